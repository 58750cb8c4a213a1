// Stand-in for the host's room UI extra area (activity pendants under the seats): a room component that shows a plain view naming its area and
// follows the host channel's events (BaseRoomComponent). A subclass with its own layout hands its
// pendant containers (share-all, birthday, gift show) to initContainers, and the activity presenter
// it makes shows the pendants in the area.
package com.yy.mobile.plugin.fennero.ui.components.extra

import android.view.ViewGroup
import com.yy.mobile.plugin.fennero.ui.components.BaseRoomComponent
import com.yy.mobile.plugin.fennero.ui.components.extra.presenter.ActiveExtraPresenter

open class BaseExtraComponent : BaseRoomComponent() {
    override val areaName: String? = "extra"

    var shareAllContainer: ViewGroup? = null
    var birthdayContainer: ViewGroup? = null
    var giftShowContainer: ViewGroup? = null

    /** The container the activity pendants go into: the first pendant container given. */
    var extraContainer: ViewGroup? = null
    var extraPresenter: ActiveExtraPresenter? = null

    /** Before a subclass inflates its own layout: the containers of an earlier view are dropped. */
    fun onPreCreateView() {
        shareAllContainer = null
        birthdayContainer = null
        giftShowContainer = null
        extraContainer = null
    }

    fun initContainers() {
        extraContainer = shareAllContainer ?: birthdayContainer ?: giftShowContainer
    }
}
