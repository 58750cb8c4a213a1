// Stand-in for the host's room UI top pendant area (QuaviDex): a room component that shows a plain
// view naming its area, or the subclass's layout, and follows the host channel's events
// (BaseRoomComponent) and the room slide. Once its view is made it shows both pendant sides and says
// so (SeatQuaviDexEvent). Its pendant player tells the listeners in layoutManager.items of the
// activity pendants; the host's activity service is not here, so none come.
package com.yy.mobile.plugin.fennero.ui.components.quavidex

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.duowan.mobile.basemedia.api.template.LiveSlideListener
import com.duowan.mobile.basemedia.api.template.LiveSlideManager
import com.duowan.mobile.basemedia.watchlive.newslide.LiveSlideModel
import com.yy.mobile.EventCenter
import com.yy.mobile.plugin.fennero.ui.components.BaseRoomComponent
import com.yy.mobile.plugin.fennero.ui.components.pendant.LTPendantItem
import com.yy.mobile.plugin.fennero.ui.components.pendant.PendantItemListener
import locator.ServiceLocator

open class BaseQuaviDexComponent : BaseRoomComponent(), LiveSlideListener {
    override val areaName: String? = "quavidex"

    class PendantPlayer {
        val layoutManager = LayoutManager()
    }

    class LayoutManager {
        val items = mutableListOf<PendantItemListener>()
    }

    val pendantPlayer: PendantPlayer? = PendantPlayer()

    /** The area's layout; 0 shows the plain view. */
    open fun getLayoutId(): Int = 0

    open fun getLeftPendantContainerId(): Int = 0

    open fun getLeftPendantPlayContainerId(): Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        if (getLayoutId() != 0) inflater.inflate(getLayoutId(), container, false) else super.onCreateView(inflater, container, savedInstanceState)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ServiceLocator.get(LiveSlideManager::class.java)?.addLiveSlideListener(this)
        EventCenter.getDefault().post(SeatQuaviDexEvent(QuaviDexType.LeftQuaviDex, true))
        EventCenter.getDefault().post(SeatQuaviDexEvent(QuaviDexType.RightQuaviDex, true))
    }

    override fun onDestroyView() {
        ServiceLocator.get(LiveSlideManager::class.java)?.removeLiveSlideListener(this)
        super.onDestroyView()
    }

    open fun onQuaviDexShowEvent(args: SeatQuaviDexEvent) {}

    /** A pendant is expanded for duration (ms) and shown for showTime (ms); onFinish when it is done. */
    open fun onExpand(item: LTPendantItem, duration: Long?, showTime: Long?, onFinish: () -> Unit) {}

    override fun onLiveAttach(container: ViewGroup, model: LiveSlideModel, nextAvailable: Boolean) {}

    override fun onLiveDetach(container: ViewGroup) {}

    override fun onLivePreSelect(model: LiveSlideModel) {}

    override fun onLiveSelect(container: ViewGroup, model: LiveSlideModel) {}

    override fun onLiveSelectFirst(container: ViewGroup, model: LiveSlideModel) {}

    override fun onLiveDeselect(container: ViewGroup) {}
}
