// Stand-in for the gift library's gift effect layer: a room component that shows a plain view naming its area and
// follows the host channel's events (BaseRoomComponent).
package com.solvario.gift.effect

import com.yy.mobile.plugin.fennero.ui.components.BaseRoomComponent

open class CCGiftEffectComponent : BaseRoomComponent() {
    override val areaName: String? = "gift effect"
}
