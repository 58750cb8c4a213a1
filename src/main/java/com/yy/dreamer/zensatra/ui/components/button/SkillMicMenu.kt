/*
 * A bottom-menu item that toggles the local microphone, shown only to a manager who is not in a
 * seat. Mic-state events, manager-list events and the seat wait-list stream all lead to
 * refreshMenu, which sets the icon and label from the current mic state and then either notifies
 * the owner or inserts or removes the item in the shared adapter. A click closes the mic directly,
 * or opens it in a coroutine with parameters chosen by room template. listenerMenuInfo supplies
 * the adapter; onCreate binds events and subscriptions, and onDestroy, also triggered when the
 * list view detaches, releases them.
 */
package com.yy.dreamer.zensatra.ui.components.button

import bottommenu.BaseMenuItem
import bottommenu.MenuClickCallback

import channelevent.MicOpenedEvent

import zensatra.ZensaTraService

import managerevent.SkillRoomOwManagerListEvent

import alvorio.MicStateInfoEvent

import android.app.Activity
import android.view.View

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.core.media.channel.MicMediaState
import com.yy.dreamer.bottomsheet.model.MenuInfo
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.media.IMicControlCenterCreator
import com.yy.mobile.plugin.fennero.core.media.MicParams
import com.yy.mobile.plugin.fennero.core.media.defaultRoom_MicParams
import com.yy.mobile.plugin.fennero.core.media.loveRoom_MicParams
import com.yy.mobile.plugin.fennero.core.media.zensaTra_MicParams
import com.yy.mobile.plugin.fennero.core.media.lantaRen_MicParams
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.toast.Toast

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import locator.ServiceLocator

class SkillMicMenu : BaseMenuItem(), EventCompat, View.OnAttachStateChangeListener {
    private val logTag = "SkillMicMenu"

    /**
     * Created on the first onEventBind and reused on later binds.
     */
    private var eventBinder: EventBinder? = null

    /**
     * Holds the wait-list subscription; clear() disposes it but leaves the container usable for
     * the next onCreate.
     */
    private val disposables = CompositeDisposable()

    /**
     * A var because onDestroy cancels it and onCreate replaces it; openMic's coroutines run on the
     * main thread.
     */
    private var coroutineScope: CoroutineScope = MainScope()

    /**
     * Receives the updated MenuInfo when the item is already listed, so the owner can redraw it.
     */
    private var dataChangedCallback : ((MenuInfo?) -> Unit)? = null

    /**
     * Null until listenerMenuInfo is called and again after onDestroy.
     */
    private var adapter: BaseQuickAdapter<BaseMenuItem, *>? = null

    init {
        // refreshMenu writes the icon and label into data, so data must exist from construction.
        data = MenuInfo()
    }

    /**
     * The first matching template wins, so a room reporting both isLantaRen and isLoveRoom gets
     * the lantaRen params; unmatched templates fall back to the default params.
     */
    private fun selectMicParams(activity: Activity?): MicParams {
        return when {
            ServiceLocator.getCore(ITemplateManager::class.java).isLantaRen() -> {
                MicParams.lantaRen_MicParams(activity)
            }

            ServiceLocator.getCore(ITemplateManager::class.java).isLoveRoom() -> {
                MicParams.loveRoom_MicParams(activity)
            }

            ServiceLocator.getCore(ITemplateManager::class.java).isZensaTra()
                    || ServiceLocator.getCore(ITemplateManager::class.java).isKtvRoom()
                    || ServiceLocator.getCore(ITemplateManager::class.java).isMiniGameRoom() -> {
                MicParams.zensaTra_MicParams(activity)
            }

            else -> {
                MicParams.defaultRoom_MicParams(activity)
            }
        }
    }

    private fun refreshMenu() {
        // Missing services count as false, so without ZensaTraService the item is hidden.
        val isInSeat = DartsApi.getDartsNullable(ZensaTraService::class.java)?.meInSeat() ?: false;
        val isManager = DartsApi.getDartsNullable(ZensaTraService::class.java)?.meIsManager() ?: false;
        val isOpenedMic = ServiceLocator.getCore<MicMediaState>(MicMediaState::class.java)?.isOpenMic() ?: false;

        // Example: a manager who is not seated and has the mic open gets the close icon.
        if (!isInSeat && isManager) {
            if (isOpenedMic) {
                data?.resId = R.drawable.icon_skill_room_mic_close
                data?.menuName = "闭麦"
            } else {
                data?.resId = R.drawable.icon_skill_room_mic_open
                data?.menuName = "开麦"
            }
            // If the item is already listed, the change is pushed through the callback; adding it
            // again would duplicate it.
            if (this.adapter?.data?.contains(this) == true) {
                dataChangedCallback?.invoke(data)
            } else {
                // The insert at position 1 is posted to the RecyclerView queue; with no attached
                // RecyclerView, nothing is added.
                val view: RecyclerView? = adapter?.recyclerViewOrNull
                view?.post {
                    adapter?.addData(1, this)
                }
            }
        } else {
            // Removal is posted in the same way and is skipped when there is no RecyclerView.
            if (adapter?.data?.contains(this) == true) {
                val view: RecyclerView? = adapter?.recyclerViewOrNull
                view?.post {
                    adapter?.remove(this)
                }
            }
        }
    }

    /**
     * Reached through the binder created in onEventBind, not by a direct call.
     */
    @Suppress("unused")
    fun onMicStateInfoEvent(args: MicStateInfoEvent) {
        Logger.info(logTag, "onMicStateInfoEvent")

        refreshMenu()
    }

    @Suppress("unused")
    fun onZensaTraOwManagerListEvent(event: SkillRoomOwManagerListEvent) {
        Logger.info(logTag, "onZensaTraOwAndManagerListEvent")

        refreshMenu()
    }

    /**
     * Code 1 toasts success, posts MicOpenedEvent and finishes the click; -1 and -2 show fixed
     * messages; any other code shows the result's message, or a generic failure when that message
     * is blank. Only success calls onClickFinished.
     */
    private fun openMic(activity: FragmentActivity?, callback: MenuClickCallback) {
        Logger.info(logTag, "openMic click")
        //主动开麦
        coroutineScope.launch {
            // A new mic control centre is created for each open attempt.
            val micControlCenter = ServiceLocator.getCore(IMicControlCenterCreator::class.java).createMicControlCenter()

            val params = selectMicParams(activity)
            val micOpenResult = micControlCenter.openMic(params)
            Logger.info(logTag, "MicButtonCloseState onClick result $micOpenResult")
            when (micOpenResult.code) {
                1 -> {
                    Toast.show(R.string.mic_operate_open_mic_opened_success, 0)
                    //给上麦发送事件
                    EventBus.getDefault().post(MicOpenedEvent())
                    callback.onClickFinished(true)
                }

                -1 -> {
                    Toast.show(R.string.mic_operate_pull_stream_fail, 0)
                }

                -2 -> {
                    Toast.show(R.string.record_permission_tip, 0)
                }

                else -> {
                    val errMessage = micOpenResult.message
                    if (errMessage.isNullOrBlank()) {
                        Toast.show(R.string.mic_operate_open_mic_opened_fail, 0)
                    } else {
                        Toast.show(micOpenResult.message, 0)
                    }
                }
            }
        }
    }

    fun listenerMenuInfo(adapter: BaseQuickAdapter<BaseMenuItem, *>?, function: ((MenuInfo?) -> Unit)?) {
        this.adapter = adapter
        // Removing before adding keeps repeated calls from registering this listener twice on the
        // same view.
        this.adapter?.recyclerViewOrNull?.removeOnAttachStateChangeListener(this)
        this.adapter?.recyclerViewOrNull?.addOnAttachStateChangeListener(this)
        this.dataChangedCallback = function
    }

    override fun onClick(activity: FragmentActivity?, callback: MenuClickCallback) {
        // An open mic is closed synchronously and the click completes at once; the same
        // MicOpenedEvent is posted after closing.
        if (ServiceLocator.getCore<MicMediaState>(MicMediaState::class.java).isOpenMic()) { //如果麦已经打开
            ServiceLocator.getCore(IMicControlCenterCreator::class.java).createMicControlCenter().closeMic()
            Toast.show(R.string.close_mic_msg_v5, 0)
            //给上麦发送事件
            EventBus.getDefault().post(MicOpenedEvent())
            callback.onClickFinished(true)
        } else {
            openMic(activity, callback)
        }
    }

    override fun onCreate() {
        super.onCreate()

        onEventBind()

        // After onDestroy has cancelled the old scope, a new one is needed or openMic's launch
        // would not run.
        if (!coroutineScope.isActive) {
            coroutineScope = MainScope()
        }

        // Work is subscribed on IO and delivered on the main thread, where refreshMenu touches the
        // adapter; if the service is absent, nothing subscribes.
        DartsApi.getDartsNullable(ZensaTraService::class.java)?.watchSeatWaitListChange()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(Consumer {
                onWatchSeatWaitListChanged(it)
            })
            ?.let {
                disposables.add(it)
            }

        // Initial sync so the item's visibility matches the current state without waiting for an
        // event.
        refreshMenu()
    }

    override fun onDestroy() {
        super.onDestroy()
        onEventUnBind()

        // Cancels any mic-opening coroutine still in flight.
        coroutineScope.cancel()

        disposables.clear()
        dataChangedCallback = null
        // Unregisters from the view before dropping the adapter, so a later detach cannot re-enter
        // onDestroy.
        adapter?.recyclerViewOrNull?.removeOnAttachStateChangeListener(this)
        adapter = null
    }

    @Suppress("unused")
    override fun onEventBind() {
        if (eventBinder == null) {
            eventBinder = SkillMicMenuEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    @Suppress("unused")
    override fun onEventUnBind() {
        eventBinder?.unBindEvent()
    }

    /**
     * The emitted value is ignored; any emission triggers a full refresh.
     */
    private fun onWatchSeatWaitListChanged(changed: Boolean?) {
        Logger.info(logTag, "watchSeatWaitListChange")

        refreshMenu()
    }

    override fun onViewAttachedToWindow(view: View?) {
    }

    override fun onViewDetachedFromWindow(view: View?) {
        Logger.info(logTag, "onViewDetachedFromWindow")
        // After detach, updates stop until onCreate runs again.
        onDestroy()
    }
}
