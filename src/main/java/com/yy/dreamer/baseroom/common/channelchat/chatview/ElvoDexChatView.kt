/*
 * Adjusts the chat list's margins when activity-bar visibility changes, choosing the behaviour by
 * the current room tag group type. Visibility events go into a BehaviorSubject, which onCreate
 * subscribes to with a 300 ms throttle on the main thread. For PC_MINI_GAME or an unknown (null)
 * type, the view sets its own margins. Otherwise it zeroes the top and bottom margins and hands
 * the event to the superclass. The chat adapter is registered in onCreate and unregistered in
 * onDestroy, and emotion-state events are ignored in PC_MINI_GAME rooms.
 */
package com.yy.dreamer.baseroom.common.channelchat.chatview

import roominfo.RoomInfoApi as CachedRoomInfoService
import chatemotion.ChannelChatEmotionStateEvent
import chatregistry.ChannelChatEventBinder
import app.room.chatEvent.ChatAdapterHolder as ChatAdapterRegistry
import showmore.ShowMoreBtnClickEvent
import locator.ServiceLocator
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.api.event.EventBinder
import com.yy.dreamer.lanririo.biz.ui.ChannelChatViewImpl
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import com.yy.mobile.ui.activitybar.ActViewVisibleEvent
import com.yy.mobile.ui.utils.DensityUtil
import com.yy.mobile.util.log.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

open class ElvoDexChatView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ChannelChatViewImpl(context, attrs, defStyleAttr) {

    private val TAG = "ElvoDexChatView"
    /**
     * A BehaviorSubject replays its latest value, so an event pushed before onCreate subscribes is
     * still applied.
     */
    private var layoutSubject: BehaviorSubject<ActViewVisibleEvent> =
        BehaviorSubject.create()
    private var layoutDisposable: Disposable? = null

    /**
     * This does not handle the event at once; it only queues it for the throttled subscriber
     * created in onCreate.
     */
    override fun onActViewVisibleChange(e: ActViewVisibleEvent) {
            LogInjectManager.info("Inject_ElvoDexChatView", arrayOf<Any>("onActViewVisibleChange", e))
        layoutSubject.onNext(e)
    }

    override fun onChannelChatEmotionStateChangeEvent(event: ChannelChatEmotionStateEvent) {
            LogInjectManager.info("Inject_ElvoDexChatView", arrayOf<Any>("onChannelChatEmotionStateChangeEvent", event))
        // Any other type, null included, lets the superclass react to emotion state.
        if (ServiceLocator.getService(CachedRoomInfoService::class.java).currentZWRoomTagGroupType != ZWRoomTagGroupType.PC_MINI_GAME) {
            super.onChannelChatEmotionStateChangeEvent(event)
        }
    }

    fun onChannelChatShowMoreBtnClickEvent(event: ShowMoreBtnClickEvent) {
            LogInjectManager.info("Inject_ElvoDexChatView", arrayOf<Any>("onChannelChatShowMoreBtnClickEvent", event))
        Logger.debug(TAG , "onChannelChatShowMoreBtnClickEvent")
        // Does nothing while mChatView is null.
        mChatView?.onShowMoreBtnClick()
    }

    override fun onCreate() {
            LogInjectManager.info("Inject_ElvoDexChatView", arrayOf<Any>("onCreate"))
        super.onCreate()
        // Paired with unregister in onDestroy.
        ChatAdapterRegistry.register(mAdapter)
        //300ms 内只处理最后一次布局变化
        layoutDisposable?.dispose()
        // throttleLast emits only the newest event of each 300 ms window; for example, events at
        // 0, 100 and 250 ms yield just the 250 ms one. The work is moved to the main thread
        // because layout params are changed there.
        layoutDisposable = layoutSubject
            .throttleLast(300, TimeUnit.MILLISECONDS)
            .onTerminateDetach()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ e: ActViewVisibleEvent ->
                    LogInjectManager.info("Inject_ElvoDexChatView", arrayOf<Any>("onCreate\$lambda-0", this, e))
                val zwRoomTagGroupType = ServiceLocator.getService(CachedRoomInfoService::class.java).currentZWRoomTagGroupType
                Logger.debug(TAG, "notifyChangeLayoutSubject success zwRoomTagGroupType:" + zwRoomTagGroupType)
                // A null type, for example before room info is known, is treated like a mini-game
                // room.
                if (zwRoomTagGroupType == null || zwRoomTagGroupType == ZWRoomTagGroupType.PC_MINI_GAME) {
                    // All three casts read the same layoutParams object, which sets 8 dp
                    // (converted to px) on the right and 0 on the top and bottom. If the params
                    // are not FrameLayout.LayoutParams, each cast gives null and nothing changes.
                    val layoutParam =
                        mChatView?.layoutParams as? FrameLayout.LayoutParams
                    layoutParam?.rightMargin = DensityUtil.dip2px(context, 8f)
                    val layoutParam1 =
                        mChatView?.layoutParams as? FrameLayout.LayoutParams
                    layoutParam1?.topMargin = 0
                    val layoutParam2 =
                        mChatView?.layoutParams as? FrameLayout.LayoutParams
                    layoutParam2?.bottomMargin = 0
                    mChatView?.requestLayout()
                } else {
                    // Top and bottom margins are zeroed before the superclass handles the event,
                    // so its handling starts from zero margins.
                    val layoutParam =
                        mChatView?.layoutParams as? FrameLayout.LayoutParams
                    layoutParam?.topMargin = 0
                    val layoutParam1 =
                        mChatView?.layoutParams as? FrameLayout.LayoutParams
                    layoutParam1?.bottomMargin = 0
                    super.onActViewVisibleChange(e)
                }
                val layoutParam3 =
                    mChatView?.layoutParams as? FrameLayout.LayoutParams
                Logger.debug(TAG, "bottomMargin: " + layoutParam3?.bottomMargin)
            }, { e: Throwable ->
                    LogInjectManager.info("Inject_ElvoDexChatView", arrayOf<Any>("onCreate\$lambda-1", this, e))
                Logger.debug(TAG, "notifyChangeLayoutSubject   failed")
            })
    }

    override fun onDestroy() {
            LogInjectManager.info("Inject_ElvoDexChatView", arrayOf<Any>("onDestroy"))
        super.onDestroy()
        ChatAdapterRegistry.unregister()
        // Clearing the field afterwards lets a later onCreate start a fresh subscription.
        if (layoutDisposable != null && !layoutDisposable!!.isDisposed) {
            layoutDisposable!!.dispose()
        }
        layoutDisposable = null
    }

    private var eventBinder: EventBinder? = null
    override fun onEventBind() {
            LogInjectManager.info("Inject_ElvoDexChatView", arrayOf<Any>("onEventBind"))
        super.onEventBind()
        // The binder is created once and reused for later bind calls.
        if (eventBinder == null) {
            eventBinder = ChannelChatEventBinder()
        }
        eventBinder!!.bindEvent(this)
    }

    override fun onEventUnBind() {
            LogInjectManager.info("Inject_ElvoDexChatView", arrayOf<Any>("onEventUnBind"))
        super.onEventUnBind()
        eventBinder?.unBindEvent()
    }
}
