// Stand-in for the host's room UI login guide (DalneLio): a room component that shows a plain view naming its area and
// follows the host channel's events (BaseRoomComponent).
package com.yy.mobile.plugin.fennero.ui.components.dalnelio

import com.yy.mobile.plugin.fennero.ui.components.BaseRoomComponent

open class DalneLioComponent : BaseRoomComponent() {
    override val areaName: String? = "login guide"
}
