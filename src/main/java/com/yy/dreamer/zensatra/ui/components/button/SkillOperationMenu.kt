/*
 * Bottom-menu item whose icon, title and click behaviour follow the user's seat state in the room.
 * The seat wait-list, seat-list and manager-role streams, and three EventBus events, all lead into
 * refreshState. refreshState picks a UserStateNew and hands it to applyState, which rewrites the
 * shared MenuInfo, swaps onClickAction and posts a MicStateChangeEvent. Subscriptions stay in
 * disposables from onCreate until onDestroy, which also drops the click and listener callbacks.
 */
package com.yy.dreamer.zensatra.ui.components.button

import bottommenu.BaseMenuItem
import bottommenu.MenuClickCallback

import channelevent.MicOpenedEvent

import micevent.MicStateChangeEvent
import micevent.RoomOpenMicEvent

import alvorio.MicStateInfoEvent

import zensatra.ZensaTraService

import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.core.auth.LoginChecker
import com.yy.core.media.channel.MicMediaState
import com.yy.dreamer.bottomsheet.model.MenuInfo
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.dreamer.zensatra.core.ZensaTraFeatures
import com.yy.dreamer.zensatra.ui.components.waitlist.SkillWaitListComponent
import com.yy.dreamer.zensatra.userstate.UserStateNew
import com.yy.mobile.EventBus
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.plugin.fennero.core.api.IChannelSeltaDexApi
import com.yy.mobile.plugin.fennero.core.media.MediaService
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.mic.state.PowerStateItem
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.mic.state.PowerStateListener
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.mic.tracker.ChannelChatPresenter
import com.yy.mobile.plugin.fennero.ui.presenter.bottom.RoomOpenMicHelper
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.peiwan.util.ClickUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.MainScope

import locator.ServiceLocator

class SkillOperationMenu : BaseMenuItem(), PowerStateListener {
    /**
     * The work runs on the main thread, as the other refresh paths do, since they observe on
     * AndroidSchedulers.mainThread(). When power is off, the mic publish is closed first, so the
     * refresh that follows builds its mic event after that close.
     */
    override fun onUpdatePowerBy(element: PowerStateItem) {
        YYTaskExecutor.postToMainThread {
            if (!element.isPowerOn) {
                ServiceLocator.getCore(MediaService::class.java).micControlCenter().closeMicPublish()
            }
            refreshState()
        }
    }

    /**
     * Only applyState sets this, with one lambda per state. It is null before the first refresh
     * and after releaseCallbacks.
     */
    private var onClickAction: ((activity: FragmentActivity?, clickCallback: MenuClickCallback?) -> Unit)? = null

    /**
     * If no action has been chosen yet, the click just completes, so the caller is not left
     * waiting on the callback.
     */
    override fun onClick(activity: FragmentActivity?, callback: MenuClickCallback) {
        if (onClickAction != null) {
            onClickAction?.invoke(activity, callback)
        } else {
            callback.onClickFinished(true)
        }
    }

    private fun refreshState() {
        val zensaTraService = DartsApi.getDartsNullable(ZensaTraService::class.java)
                ?: return

        val meIsManager = zensaTraService.meIsManager()
        val meInWaitList = zensaTraService.meInSeatWaitList()
        val meInSeat = zensaTraService.meInSeat()
        Logger.info("SkillOperationButton", "handleStateChange meIsManager=$meIsManager, meInSeatWaitList=$meInWaitList, meInSeat=$meInSeat, mHasPower=${powerChecker.hasPower()}")
        // Being in a seat takes priority over everything. The wait list counts only for
        // non-managers, so a manager in the wait list falls to UP_TO_SEAT, as does anyone in
        // neither.
        val state = when {
            meInSeat -> {
                //meInSeat
                UserStateNew.MIC_STATUS
            }
            meInWaitList && !meIsManager -> {
                UserStateNew.IN_WAIT_LIST
            }
            else -> {
                UserStateNew.UP_TO_SEAT
            }
        }
        applyState(state)
    }

    /**
     * Holds every Rx subscription made in onCreate. clear() in releaseCallbacks disposes them but
     * leaves the container usable.
     */
    private val disposables = CompositeDisposable()

    /**
     * Receives the same MenuInfo object each time setMenuItem changes it.
     */
    private var menuInfoListener: ((MenuInfo?) -> Unit)? = null

    /**
     * 设置菜单信息变化的监听
     */
    fun listenerMenuInfo(adapter: BaseQuickAdapter<*, *>?, listener: ((MenuInfo?) -> Unit)?) {
        this.menuInfoListener = listener
    }

    init {
        Logger.debug("SkillOperationButton", "init")
        val info = MenuInfo()
        data = info

    }

    /**
     * Property initializers and init run in declaration order, so this is created after the init
     * block. refreshState and applyState read it, and they are only reached after construction.
     */
    private val powerChecker = ChannelChatPresenter(this)


    override fun onCreate() {
        super.onCreate()
        Logger.info("SkillOperationButton", "onCreate")
        // The power checker starts before the seat streams, because their setup ends in a
        // refreshState that reads hasPower().
        powerChecker.start()
        observeSeatChanges()
        subscribeEvents()
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.debug("SkillOperationButton", "onDestroy")
        powerChecker.onDestroy()
        releaseCallbacks()
    }

    /**
     * Always true, so the manager-role stream is always subscribed in observeSeatChanges.
     */
    private fun shouldWatchManagerRole(): Boolean {
        return true
    }

    private fun releaseCallbacks() {
        disposables.clear()
        onClickAction = null
        menuInfoListener = null
    }

    /**
     * If ZensaTraService is missing, this returns before touching the menu, leaving the previous
     * icon, action and mic event in place.
     */
    private fun applyState(state: UserStateNew) {
        val zensaTraService = DartsApi.getDartsNullable(ZensaTraService::class.java)
                ?: return

        val isOpenMic = DartsApi.getDartsNullable(MicMediaState::class.java)?.isOpenMic ?: false
        // This reads meInSeat() a second time. refreshState picks UP_TO_SEAT only when its own
        // read was false, so inSeat is true there only if seating changed between the two reads.
        val inSeat = DartsApi.getDartsNullable(ZensaTraService::class.java)?.meInSeat() ?: false
        val hasPower = powerChecker.hasPower()
        Logger.info("SkillOperationButton", "onStateChange =$state  mHasPower=$hasPower isOpenMic=$isOpenMic ")
        var scanMicStateChangeEvent: MicStateChangeEvent? = null
        when (state) {
            UserStateNew.MIC_STATUS -> {
                setMenuItem(R.drawable.drbase_ic_seat_yes, "上座设置")
                // A seated user gets the seat-settings component. With no activity or no
                // IChannelSeltaDexApi, the click still reports finished.
                onClickAction = { fragmentActivity, clickCallback ->
                    fragmentActivity?.let { activity ->
                        CoreApiManager.getInstance().getApi(IChannelSeltaDexApi::class.java)?.let {
                            it.showSeltaDexComponent(activity, activity.supportFragmentManager, Bundle())
                        }
                    }
                    clickCallback?.onClickFinished(true)
                }
            }
            // The icon and the click use different tests. The seat-settings look also needs
            // isSupportOpenCloseMic(), while the click branch checks only inSeat, which was
            // captured when this state was applied rather than at click time.
            UserStateNew.UP_TO_SEAT -> {
                //权限控制 普通玩家在麦上才有
                if (inSeat && DartsApi.getDartsNullable(ZensaTraFeatures::class.java)?.isSupportOpenCloseMic() == true) {
                    setMenuItem(R.drawable.drbase_ic_seat_yes, "上座设置")
                } else {
                    setMenuItem(R.drawable.drbase_ic_seat_no, "申请上座")
                }
                //权限控制
                onClickAction = { fragmentActivity, clickCallback ->
                    LoginChecker.ensureLogin {
                        if (inSeat) {
                            fragmentActivity?.let { activity ->
                                CoreApiManager.getInstance().getApi(IChannelSeltaDexApi::class.java)?.let {
                                    it.showSeltaDexComponent(activity, activity.supportFragmentManager, Bundle())
                                }
                            }
                        } else {
                            // When not seated, this requests a seat through the service, creating
                            // a new MainScope on each click.
                            zensaTraService.selfUpToSeat(MainScope(), null)
                        }
                        // This is reported inside the ensureLogin block, so it runs only if
                        // LoginChecker invokes that block.
                        clickCallback?.onClickFinished(true)
                    }
                }
            }
            // Users on the wait list open SkillWaitListComponent, tagged with its class name.
            UserStateNew.IN_WAIT_LIST -> {
                setMenuItem(R.drawable.ic_waiting, "候场中")
                onClickAction = { fragmentActivity, clickCallback ->
                    fragmentActivity?.let { activity ->
                        ClickUtils.showComponent(activity, activity.supportFragmentManager, SkillWaitListComponent::class.java, "SkillWaitListComponent")
                    }
                    clickCallback?.onClickFinished(true)
                }
            }
            else -> {
            }
        }
        // The mic event depends on the login, seat, power and open-mic flags. For example, logged
        // in, seated, hasPower true and isOpenMic false gives onSeatMicOff. Logged out gives
        // notLoggedIn whatever the seat.
        scanMicStateChangeEvent = if (LoginHelper.isLoggedIn()) {
            if (inSeat) {
                if (hasPower && isOpenMic) {
                    //上麦开麦
                    MicStateChangeEvent(MicStateChangeEvent.MicState.onSeatOpenMic())
                } else {
                    //上麦闭麦
                    MicStateChangeEvent(MicStateChangeEvent.MicState.onSeatMicOff())
                }
            } else {
                //未上麦状态
                MicStateChangeEvent(MicStateChangeEvent.MicState.notOnSeat())
            }
        } else {
            //未登录
            MicStateChangeEvent(MicStateChangeEvent.MicState.notLoggedIn())
        }
        // Posted on every apply that gets past the service check, even when nothing changed.
        EventBus.getDefault().post(scanMicStateChangeEvent)
    }

    private fun subscribeEvents() {
        // Each EventBus stream is observed on the main thread, and its disposable is kept so
        // onDestroy can stop it.
        val d: Disposable = EventBus.getDefault().observe(MicStateInfoEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    onMicStateInfoEventArgs(it)
                }
        disposables.add(d)
        val micOpenedDisposable: Disposable = EventBus.getDefault().observe(MicOpenedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    onZensaTraMuteArgs(it)
                }
        disposables.add(micOpenedDisposable)
        val roomOpenMicDisposable: Disposable = EventBus.getDefault().observe(RoomOpenMicEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    onRoomOpenMicEventArgs(it)
                }
        disposables.add(roomOpenMicDisposable)
    }

    /**
     * This edits data in place. If data were null, both writes are skipped and the listener
     * receives null.
     */
    private fun setMenuItem(icon: Int, title: String) {
        this.data?.resId = icon
        this.data?.menuName = title
        this.menuInfoListener?.invoke(this.data)
    }

    /**
     * A missing ZensaTraService skips that stream without error. Each stream is subscribed on io
     * and delivered on the main thread.
     */
    private fun observeSeatChanges() {
        val seatWaitListDisposable: Disposable? = DartsApi.getDartsNullable(ZensaTraService::class.java)
                ?.watchSeatWaitListChange()
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe {
                    onSeatWaitListChangedArgs(
                           it)
                }
        seatWaitListDisposable?.apply { disposables.add(this) }

        val seatListDisposable: Disposable? = DartsApi.getDartsNullable(ZensaTraService::class.java)
                ?.watchSeatListInfoChange()
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe {
                    onSeatListChangeArgs(
                            it
                    )
                }
        seatListDisposable?.apply {
            disposables.add(this)
        }

        if (shouldWatchManagerRole()) {
            val managerRoleDisposable: Disposable? = DartsApi.getDartsNullable(ZensaTraService::class.java)
                    ?.watchManagerRoleChangeChange()
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe {
                        managerRoleChangeChangeArgs(
                               it)
                    }
            managerRoleDisposable?.apply {
                disposables.add(this)
            }
        }
        // Sets the initial state right away instead of waiting for the first change from any
        // stream.
        refreshState()
    }


    /**
     * The stream payloads are ignored. Each change triggers a full re-read in refreshState.
     */
    private fun onSeatWaitListChangedArgs(args: Boolean?) {
        Logger.debug("SkillOperationButton", "watchSeatWaitListChange")
        refreshState()
    }

    private fun onSeatListChangeArgs(args: ConcurrentHashMap<*, *>?) {
        Logger.debug("SkillOperationButton", "watchSeatListChange")
        refreshState()
    }

    private fun managerRoleChangeChangeArgs(args: Boolean?) {
        Logger.debug("SkillOperationButton", "watchManagerRoleChangeChange")
        refreshState()
    }

    private fun onMicStateInfoEventArgs(args: MicStateInfoEvent) {
        Logger.info("SkillOperationButton", "registMicStateInfoEvent args=" + args.info)
        refreshState()
    }

    private fun onZensaTraMuteArgs(args: MicOpenedEvent) {
        Logger.info("SkillOperationButton", "ChannelZensaTraMuteArgs ")
        refreshState()
    }

    /**
     * Unlike the other handlers, this does not call refreshState. It opens the mic through a new
     * RoomOpenMicHelper.
     */
    private fun onRoomOpenMicEventArgs(args: RoomOpenMicEvent) {
        Logger.info("SkillOperationButton", "RoomOpenMicEventArgs ")
        RoomOpenMicHelper().openMic()
    }

    companion object


}
