// Stand-in for the host's room UI: the base of a room component. While it lives, it hands the host
// channel's events from the default EventCenter to its open handlers (join, leave, room detail,
// room entered, room-detail broadcast, sub-channel about to change),
// and, when the host's subclass names an area, shows a plain view saying which area it is. It
// is set up (onInit) as it is made; it keeps a main-thread handler, the subscriptions a component
// adds (disposed when it ends) and the dialog manager of its screen; isReady says whether its view
// is made; it shows a loading text while asked; it sends a logged-out user to the login page; it
// shows or hides itself. It is
// released (onRelease) as the fragment is destroyed.
package com.yy.mobile.plugin.fennero.ui.components

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.yy.mobile.EventCenter
import com.yy.mobile.ylink.bridge.coreapi.DreamerNavigationUtilApi
import com.yy.peiwan.baseui.widget.dialog.DialogManager
import com.yy.mobile.ui.basicchanneltemplate.component.ChannelComponent
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import joinchannel.JoinChannelEvent
import leavechannel.LeaveChannelEvent
import locator.ServiceLocator
import roomdetail.ChannelEnterArgs
import channelevent.ComponentStopArgs
import roomdetail.RoomDetailInfoBroadCastEvent
import roomdetail.RoomDetailInfoEvent
import roomevent.FastInputConfigService

open class BaseRoomComponent : ChannelComponent() {

    private val channelEvents = CompositeDisposable()

    private val disposables = CompositeDisposable()

    protected val handler = Handler(Looper.getMainLooper())

    /** The component's context (null before it is attached). */
    protected val mContext: Context? get() = context

    private var dialogManager: DialogManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onInit()
    }

    /** The component is set up as it is made. */
    open fun onInit() {}

    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    fun removeDisposable(disposable: Disposable): Boolean = disposables.remove(disposable)

    fun clearDisposables() = disposables.clear()

    fun requestLogin() {
        ServiceLocator.get(DreamerNavigationUtilApi::class.java)?.toLogin(activity, true, false)
    }

    private var loadingView: TextView? = null

    /** Shows the host's loading text over the component's view (a frame layout). */
    fun showLoading() {
        val root = view as? ViewGroup ?: return
        if (loadingView == null) {
            loadingView = TextView(root.context).apply { text = "加载中…" }
            root.addView(loadingView)
        }
    }

    fun hideLoading() {
        loadingView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        loadingView = null
    }

    /** Whether the component's view is made. */
    fun isReady(): Boolean = view != null

    fun getDialogManager(): DialogManager = dialogManager ?: DialogManager(requireActivity()).also { dialogManager = it }

    /** The area the host's component stands for; null shows no view. */
    protected open val areaName: String? = null

    /** The plain view of the area, once created. */
    var areaView: TextView? = null
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val name = areaName ?: return null
        return TextView(inflater.context).apply {
            text = name
            areaView = this
        }
    }

    override fun onDestroyView() {
        areaView = null
        disposables.clear()
        super.onDestroyView()
    }

    /** Shows or hides the component's view. */
    fun showSelf() {
        view?.visibility = View.VISIBLE
    }

    fun hideSelf() {
        view?.visibility = View.GONE
    }

    /** The component is released with its fragment: what it holds goes. */
    open fun onRelease() {}

    override fun onDestroy() {
        onRelease()
        super.onDestroy()
    }

    override fun onEventBind() {
        super.onEventBind()
        val bus = EventCenter.getInstance()
        channelEvents.add(bus.observe(JoinChannelEvent::class.java).subscribe { onJoinChannelSuccess(it) })
        channelEvents.add(bus.observe(LeaveChannelEvent::class.java).subscribe { onLeaveCurrentChannel(it); onRoomLeave(it) })
        channelEvents.add(bus.observe(RoomDetailInfoEvent::class.java).subscribe { onRoomDetailInfoEvent(it) })
        channelEvents.add(bus.observe(ChannelEnterArgs::class.java).subscribe { onRoomDetailChanged(it) })
        channelEvents.add(bus.observe(RoomDetailInfoBroadCastEvent::class.java).subscribe { onRoomDetailInfoBroadCastEvent(it) })
        channelEvents.add(bus.observe(ComponentStopArgs::class.java).subscribe { onChangeSubChannelBefore(it) })
    }

    override fun onEventUnBind() {
        channelEvents.clear()
        super.onEventUnBind()
    }

    /** The host's default: the area's view names the channel joined. */
    open fun onJoinChannelSuccess(args: JoinChannelEvent) {
        val name = areaName ?: return
        areaView?.text = "$name · ${args.channelInfo.topSid}/${args.channelInfo.subSid}"
    }

    open fun onLeaveCurrentChannel(args: LeaveChannelEvent) {
        val name = areaName ?: return
        areaView?.text = name
    }

    /** The room was left (the channel left). */
    open fun onRoomLeave(args: LeaveChannelEvent) {}

    open fun onRoomDetailInfoEvent(args: RoomDetailInfoEvent) {}

    open fun onRoomDetailChanged(args: ChannelEnterArgs) {}

    open fun onRoomDetailInfoBroadCastEvent(args: RoomDetailInfoBroadCastEvent) {}

    open fun onChangeSubChannelBefore(args: ComponentStopArgs) {}

    /** The host's base-room event; this host posts none. */
    open fun onBaseRoomEvent(args: FastInputConfigService) {}

    /** Asked by the room screen on a back press; true when the component took it. */
    open fun onBackPressed(): Boolean = false

    open fun onHandleBackPressed(): Boolean = false
}
