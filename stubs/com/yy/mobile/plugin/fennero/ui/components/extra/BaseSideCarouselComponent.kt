// Stand-in for the host's room UI side carousel (rotating activity banners): a room component that shows a plain view naming its area and
// follows the host channel's events (BaseRoomComponent).
package com.yy.mobile.plugin.fennero.ui.components.extra

import com.yy.mobile.plugin.fennero.ui.components.BaseRoomComponent

open class BaseSideCarouselComponent : BaseRoomComponent() {
    override val areaName: String? = "side carousel"
}
