/*
 * A bottom-bar button that shows one of three icons and click actions, chosen from the user's
 * seat, wait-list, manager and mic-power state. On attach it subscribes to ZensaTraService streams
 * and EventBus events, and starts powerTracker. Every change ends in handleStateChange, which
 * derives a UserStateNew and passes it to onStateChange. onStateChange sets the icon and click
 * listener and posts a MicStateChangeEvent. All subscriptions share the disposables composite,
 * which is cleared on detach. Power updates arrive through onUpdatePowerBy on an executor and are
 * posted back to the view's thread before the refresh.
 */
package com.yy.dreamer.zensatra.ui.components.button

import zensatra.ZensaTraService
import micevent.MicStateChangeEvent
import micevent.RoomOpenMicEvent
import channelevent.MicOpenedEvent
import alvorio.MicStateInfoEvent
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.zensatra.userstate.SkillStateHandler
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.core.auth.LoginChecker
import com.yy.core.media.channel.MicMediaState
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.dreamer.zensatra.core.ZensaTraFeatures
import com.yy.dreamer.zensatra.ui.components.waitlist.SkillWaitListComponent
import com.yy.dreamer.zensatra.userstate.UserStateNew
import com.yy.mobile.EventBus
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.plugin.fennero.core.api.IChannelSeltaDexApi
import com.yy.mobile.plugin.fennero.core.media.MediaService
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.base.ChannelBottomButtonBase
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.mic.state.PowerStateListener as MicStateCallback
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.mic.state.PowerStateItem
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.mic.tracker.ChannelChatPresenter
import com.yy.mobile.plugin.fennero.ui.presenter.bottom.RoomOpenMicHelper
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.peiwan.util.ClickUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import locator.ServiceLocator

@Deprecated(message ="已下线")
class SkillOperationButton @JvmOverloads constructor(
    var mainScope: CoroutineScope,
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ChannelBottomButtonBase(context, attrs, defStyleAttr),
    SkillStateHandler, MicStateCallback {

    /**
     * Started on attach and destroyed on detach; handleStateChange and onStateChange both read
     * hasPower() from it. It receives this button, which implements the power-state callback
     * onUpdatePowerBy.
     */
    private val powerTracker = ChannelChatPresenter(this@SkillOperationButton)

    init {
        Logger.debug("SkillOperationButton", "init")
    }

    override fun onRelease() {
        // clear() rather than dispose() keeps the composite usable, so a later re-attach can add
        // new subscriptions to it.
        disposables.clear()
    }

    override fun handleStateChange() {
        // With no ZensaTraService the button keeps its last icon and listener.
        val core = DartsApi.getDartsNullable<ZensaTraService>(ZensaTraService::class.java) ?: return
        val meIsManager = core.meIsManager()
        val meInSeatWaitList = core.meInSeatWaitList()
        val meInSeat = core.meInSeat()
        val hasPower = powerTracker.hasPower()

        Logger.info(
            "SkillOperationButton",
            "handleStateChange " +
                            "meIsManager=$meIsManager " +
                            "meInSeatWaitList=$meInSeatWaitList " +
                            "meInSeat=$meInSeat"
        )
        //判断麦权限
        val userState = if (hasPower) {
            UserStateNew.MIC_STATUS
        } else {
            // Mic power outranks every other state, and a manager is never shown as waiting:
            // hasPower=false, meInSeatWaitList=true, meIsManager=true gives UP_TO_SEAT.
            if (meInSeatWaitList && !meIsManager) UserStateNew.IN_WAIT_LIST else UserStateNew.UP_TO_SEAT
        }
        // onStateChange re-reads the service, mic state and power itself instead of reusing the
        // values read here.
        onStateChange(userState)
    }

    /**
     * Returning true makes watchSateChange also subscribe to manager-role changes.
     */
    override fun isHandleManagerRoleState() = true

    override fun logClick() {
        Logger.debug("SkillOperationButton", "onClick")
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Logger.debug("SkillOperationButton", "onAttachedToWindow")
        // watchSateChange ends with a handleStateChange call, so the icon is set once before any
        // stream or event emits.
        watchSateChange()
        registerEvents()
        powerTracker.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Logger.debug("SkillOperationButton", "onDetachedFromWindow")
        // The power tracker is stopped before onRelease clears the Rx subscriptions.
        powerTracker.onDestroy()
        onRelease()
    }

    override fun onStateChange(state: UserStateNew) {
        val core = DartsApi.getDartsNullable<ZensaTraService>(ZensaTraService::class.java) ?: return
        // A missing MicMediaState counts as mic closed.
        val isOpenMic = DartsApi.getDartsNullable<MicMediaState>(MicMediaState::class.java)?.isOpenMic ?: false
        val isOnSeat = DartsApi.getDartsNullable<ZensaTraService>(ZensaTraService::class.java)?.meInSeat() ?: false
        val mHasPower = powerTracker.hasPower()
        Logger.info(
            "SkillOperationButton",
            "onStateChange =$state  mHasPower=$mHasPower isOpenMic=$isOpenMic "
        )
        when (state) {
            UserStateNew.MIC_STATUS -> {
                // Both conditions must hold: power=true with the mic closed still gives the no-mic
                // icon.
                val iconRes = if (mHasPower && isOpenMic) {
                    R.drawable.dreamerbaseroom_ic_operation_button_mic
                } else {
                    R.drawable.dreamerbaseroom_ic_operation_button_no_mic
                }

                setBtnIcon(iconRes)
                // Each state change replaces the listener, so only the latest state's action is
                // bound to a click.
                this.setOnClickListener { openSeltaDex(it) }
            }

            UserStateNew.IN_WAIT_LIST -> {
                setBtnIcon(R.drawable.dreamerbaseroom_ic_operation_button_wait)
                this.setOnClickListener { openWaitList(it) }
            }

            UserStateNew.UP_TO_SEAT -> {
                // A missing ZensaTraFeatures gives null, which is not equal to true, so the
                // up-seat icon is used.
                val iconRes = if (isOnSeat && DartsApi.getDartsNullable(ZensaTraFeatures::class.java)?.isSupportOpenCloseMic() == true) {
                    R.drawable.drbase_ic_mic_diabled
                } else {
                    R.drawable.drbase_ic_up_seat
                }

                setBtnIcon(iconRes)
                // isOnSeat and core are captured when the state changes, not read again at click
                // time.
                this.setOnClickListener { v -> onSeatClick(isOnSeat, core, v) }
            }
        }

        // Posted on every state change, even when nothing differs from last time. Login is checked
        // first, so a logged-out user gets notLoggedIn whatever the seat state.
        val msg = if (LoginHelper.isLogin()) {
            if (isOnSeat) {
                if (mHasPower && isOpenMic) {
                    MicStateChangeEvent(MicStateChangeEvent.MicState.onSeatOpenMic())
                } else {
                    MicStateChangeEvent(MicStateChangeEvent.MicState.onSeatMicOff())
                }
            } else {
                MicStateChangeEvent(MicStateChangeEvent.MicState.notOnSeat())
            }
        } else {
            MicStateChangeEvent(MicStateChangeEvent.MicState.notLoggedIn())
        }
        EventBus.getDefault().post(msg)
    }

    private fun onSeatClick(isOnSeat: Boolean, core: ZensaTraService, v: View) {
        // Both branches run inside LoginChecker.checkLogin. On seat, a click opens the same
        // component as the MIC_STATUS click; off seat, it asks the service to seat the user in
        // mainScope.
        LoginChecker.checkLogin {
            if (isOnSeat) {
                openSeltaDex(v)
            } else {
                core.selfUpToSeat(mainScope, null)
            }
        }
    }

    private fun openSeltaDex(v: View) {
        (context as? FragmentActivity)?.apply {
            CoreApiManager.getInstance().getApi(IChannelSeltaDexApi::class.java)?.showSeltaDexComponent(
                this,
                supportFragmentManager, Bundle()
            )
        }
    }

    /**
     * 打开等待列表
     */
    private fun openWaitList(v: View) {
        (context as? FragmentActivity)?.apply {
            // The component class is shown under the string tag "SkillWaitListComponent".
            ClickUtils.showFragment(
                this,
                supportFragmentManager,
                SkillWaitListComponent::class.java,
                "SkillWaitListComponent",
            )
        }
    }

    override fun watchSateChange() {
        // The service is looked up again for each stream, and a missing service silently skips
        // that subscription. Work is subscribed on io and delivered on the main thread, so the
        // handlers can update the view.
        DartsApi.getDartsNullable<ZensaTraService>(ZensaTraService::class.java)
            ?.watchSeatWaitListChange()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe { onSeatWaitListChanged(it) }
            ?.let {
                disposables.add(it)
            }


        DartsApi.getDartsNullable<ZensaTraService>(ZensaTraService::class.java)
            ?.watchSeatListInfoChange()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe { onSeatListChanged(it) }
            ?.let {
                disposables.add(it)
            }


        if (isHandleManagerRoleState()) {
            //管理
            DartsApi.getDartsNullable<ZensaTraService>(ZensaTraService::class.java)
                ?.watchManagerRoleChangeChange()
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe { onManagerRoleChanged(it) }
                ?.let {
                    disposables.add(it)
                }
        }


        // Refreshes once right away instead of waiting for a stream to emit.
        handleStateChange()
    }


    /**
     * 更新麦权限状态
     */
    override fun onUpdatePowerBy(element: PowerStateItem) {
        // YYTaskExecutor runs updateMicPower as a task, so its view refresh has to be posted back
        // to the view's thread.
        YYTaskExecutor.execute {
            updateMicPower(element)
        }
    }

    private fun updateMicPower(element: PowerStateItem) {
        // Only a loss of power acts on the media layer, by closing mic publishing. Gaining power
        // does not open the mic here.
        if (!element.isPowerOn) {
            ServiceLocator.getCore(MediaService::class.java).getMicControlCenter().closeMicPublish()
        }
        // post queues handleStateChange on the view's thread, because this code runs on the
        // executor.
        post { handleStateChange() }
    }

    /**
     * Holds all six Rx subscriptions, three from watchSateChange and three from registerEvents;
     * onRelease clears it on detach.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()

    private fun registerEvents() {

        // EventBus events are delivered on the main thread; each handler either refreshes the
        // button or opens the mic.
        EventBus
            .getDefault()
            .observe(MicStateInfoEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { it: MicStateInfoEvent ->
                onMicStateInfo(
                    it
                )
            })?.apply { disposables.add(this) }

        EventBus
            .getDefault()
            .observe(MicOpenedEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { it: MicOpenedEvent ->
                onMuteChanged(
                    it
                )
            })
            ?.apply { disposables.add(this) }

        EventBus
            .getDefault()
            .observe(RoomOpenMicEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { it: RoomOpenMicEvent ->
                onRoomOpenMic(
                    it
                )
            })
            ?.apply { disposables.add(this) }
    }

    /**
     * 麦状态改变
     */
    private fun onMicStateInfo(info: MicStateInfoEvent) {
        Logger.info("SkillOperationButton", "registMicStateInfoEvent args=${info.info}")
        handleStateChange()
    }

    /**
     * 静麦改变
     */
    private fun onMuteChanged(event: MicOpenedEvent) {
        Logger.info("SkillOperationButton", "ChannelZensaTraMuteArgs ")
        handleStateChange()
    }

    /**
     * 房间开麦
     */
    private fun onRoomOpenMic(event: RoomOpenMicEvent) {
        Logger.info("SkillOperationButton", "RoomOpenMicEventArgs ")
        // Unlike the other handlers, this one opens the mic through RoomOpenMicHelper and does not
        // call handleStateChange itself.
        RoomOpenMicHelper().openMic()
    }

    /**
     * 成为或者取消管理员
     */
    private fun onManagerRoleChanged(result: Boolean) {
        // The emitted Boolean is ignored; any role change reruns the full state derivation.
        Logger.debug("SkillOperationButton", "watchManagerRoleChangeChange")
        handleStateChange()
    }

    private fun onSeatWaitListChanged(result: Boolean) {
        // The result flag is ignored; handleStateChange reads fresh wait-list state from the
        // service.
        Logger.debug("SkillOperationButton", "watchSeatWaitListChange")
        handleStateChange()
    }

    private fun onSeatListChanged(result: ConcurrentHashMap<*, *>?) {
        // The emitted map, which may be null, is never read; any seat-list change triggers a full
        // refresh.
        Logger.debug("SkillOperationButton", "watchSeatListChange")
        handleStateChange()
    }


    private fun setBtnIcon(id: Int) {
        // If buttonImageView is null the icon stays unchanged, while the click listener set
        // alongside it still changes.
        this.buttonImageView?.setImageResource(id)
    }

    companion object
}
