// Stand-in for the host's room dispatcher: told when the room's layout changes.
package com.duowan.mobile.dispatcher.schedule

import com.duowan.mobile.dispatcher.model.LayoutConfig

interface GameTypeListener {
    fun onLayoutConfigChanged(layoutConfig: LayoutConfig?)
}
