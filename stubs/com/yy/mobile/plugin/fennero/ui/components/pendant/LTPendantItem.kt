// Stand-in for the host's pendant player: one top pendant (an activity's badge), and the width,
// margin and spacing in pixels that each pendant takes in the row.
package com.yy.mobile.plugin.fennero.ui.components.pendant

class LTPendantItem(val id: String, val priority: Int) {
    companion object {
        const val width = 120
        const val margin = 8
        const val spacing = 8
    }
}
