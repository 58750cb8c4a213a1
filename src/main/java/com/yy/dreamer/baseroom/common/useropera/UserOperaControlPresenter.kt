/*
 * Decides which mic-queue button the user sees and what tapping it does. updateUpDownState reads
 * login state, the channel's speak mode, the mic queue and channel permissions from services found
 * through ServiceLocator, and picks one UpDownUIState. setUpDownUiState then stores that state and
 * redraws the UserOperaControlView. The event handlers here funnel into refresh, so the button is
 * recomputed from current data on each change. The shared upDownState field tells the click
 * listener which action to take. setActivity binds events and onEventUnBind clears the activity,
 * after which refreshes draw nothing.
 */
package com.yy.dreamer.baseroom.common.useropera

import micconfig.MicConfigCore

import channelevent.ChannelAdminRolesChangeEvent as ChannelAdminRolesEventArgs
import channelevent.ChannelDisableVoiceEventArgs
import channelevent.ChannelMicStateUpdateMicQueueEvent as SyriRelQueueArgs
import channelevent.ChannelMicStateControlMicEvent as SyriRelStateControlMicArgs
import channelevent.ChannelMicStateDisableEvent as SyriRelStateDisableArgs
import channelevent.ChannelMicStateFirstAddMicEvent as SyriRelStateFirstAddMicArgs
import channelevent.ChannelMicStateFirstMicStopUpdateClockEvent as SyriRelStateFirstMicStopUpdateClockArgs
import channelevent.ChannelMicStateIsClearEvent as SyriRelStateIsClearArgs
import channelevent.ChannelMicStateIsLeaveEvent as SyriRelStateIsLeaveArgs
import channelevent.ChannelMicStateStopClockEvent as MicStateStopClockArgs
import channelevent.ChannelMicStateTurnEvent as MicStateTurnArgs

import userperm.UserPermInfo

import channelinfo.ChannelInfoManager as ChannelService

import alvorio.MicStateInfoEvent as MicStateInfoEventArgs

import android.view.View

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.yy.android.sniper.api.event.EventBinder
import com.yy.core.channel.MobileChannelInfo
import com.yy.core.ent.peiwan.function.RoomClientUpdateMobileChannelInfoArgs
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.plugin.fennero.core.IChannelNavigator
import com.yy.mobile.plugin.fennero.core.event.GalraTraPunishEventArgs
import com.yy.mobile.plugin.fennero.core.event.GalraTraQueryPunishEventArgs
import com.yy.mobile.plugin.fennero.core.elvodex.ElvoDexService as MicQueueCore
import com.yy.mobile.plugin.fennero.core.utils.ChannelStat
import com.yy.mobile.plugin.fennero.ui.presenter.BasePresenter
import com.yy.mobile.plugin.fennero.ui.widget.UpDownButtonState
import com.yy.mobile.plugin.fennero.ui.widget.UserOperaControlView
import com.yy.mobile.util.CollectionUtils
import com.yy.mobile.util.log.MLog
import com.yy.mobile.ylink.bridge.coreapi.DreamerNavigationUtilApi
import com.yy.peiwan.baseui.BaseActivity
import com.yy.peiwan.baseui.BaseCompatActivity
import com.yy.peiwan.baseui.widget.dialog.DefaultDialogManager
import com.yy.peiwan.baseui.widget.toast.ToastUtil

import locator.ServiceLocator

import dialogapi.IDialogManager

class UserOperaControlPresenter : BasePresenter() {
    private var controlView: UserOperaControlView? = null
    private var activity: FragmentActivity? = null
    private var eventBinder: EventBinder? = null
    /**
     * Holds the last state that was stored. The click listener acts on this value, and it starts
     * as noMic so a tap does nothing until the first refresh succeeds.
     */
    private var upDownState = UpDownUIState.noMic

    /**
     * Returns false after onEventUnBind, which nulls the activity, or once the activity is
     * finishing or destroyed. setUpDownUiState draws nothing in that case.
     */
    fun isActivityAlive(): Boolean {
        return (activity != null) && !activity!!.isFinishing && !activity!!.isDestroyed
    }

    /**
     * Also binds events, so calling it is what starts this presenter receiving updates.
     * setControlView should come first so those updates can draw.
     */
    fun setActivity(activity: FragmentActivity) {
        this.activity = activity
        onEventBind()
    }

    // Prefers the host activity's dialog manager, falling back to a standalone one.
    private fun getDialogManager2(): IDialogManager? {
        return if (activity == null) {
            DefaultDialogManager(activity)
        } else when (activity) {
            is BaseCompatActivity -> {
                (activity as BaseCompatActivity).dialogManager
            }
            is BaseActivity -> {
                (activity as BaseActivity).dialogManager as IDialogManager
            }
            else -> {
                DefaultDialogManager(activity)
            }
        }
    }

    private fun toLogin2() {
        ServiceLocator.getCore(DreamerNavigationUtilApi::class.java).toLogin(activity, false, false)
    }

    /**
     * Confirming the dialog sends the leave request through DownMicConfirmListener; cancelling
     * does nothing.
     */
    private fun showDownMicConfirm() {
        val dialogManager: IDialogManager? = getDialogManager2()
        dialogManager?.showOkCancelDialog("是否下麦?", "确定", "取消", DownMicConfirmListener())
    }

    private fun closeMic() {
        MLog.info(TAG, "closeMic")
        ServiceLocator.getCore(ChannelService::class.java).closeSyriRel()
    }

    /**
     * A nested, non-inner class with no outer reference, so onOk reaches the mic queue service
     * directly rather than through this presenter.
     */
    class DownMicConfirmListener : IDialogManager.OkCancelListener {
        override fun onCancel() {
        }

        override fun onOk() {
            ServiceLocator.getCore(MicQueueCore::class.java).sessMicLeaveReq()
        }
    }

    /**
     * The handlers below call this. It recomputes the state from current service data rather than
     * from the event's payload.
     */
    fun refresh() {
        updateUpDownState()
    }

    /**
     * Several states look alike but differ in what a tap does. For example, guestrobMic and
     * adminCtrlMic draw like upMic but only show a toast.
     */
    enum class UpDownUIState {
        upMic,
        downMic,
        noLintenerMic,
        noMic,
        adminCtrlMic,
        guestrobMic,
        micQueueNoLogin,
        otherNoLogin,
        inMicWaiting
    }

    fun onChannelAdminRolesChange(args: ChannelAdminRolesEventArgs?) {
        MLog.info(TAG, "onChannelAdminRolesChange ")
        refresh()
    }

    fun onChannelDisableVoiceEvent(args: ChannelDisableVoiceEventArgs) {
        MLog.info(TAG, "onChannelDisableVoiceEvent userId=${args.userId}")
        refresh()

        // The local mic is closed only when the disabled user is the logged-in user; other users'
        // changes just refresh the button.
        if (LoginHelper.isLoggedIn() && (args.userId == LoginHelper.currentUid())) {
            if (args.isDisable) {
                ServiceLocator.getCore(ChannelService::class.java).closeSyriRel()
            }
        }
    }

    fun onSyriRelStateControlMic(args: SyriRelStateControlMicArgs) {
        MLog.info(TAG, "onSyriRelStateControlMic isControlMicMic=${args.isControlMic} time=${args.time} admin=${args.admin}")
        refresh()

    }

    fun onSyriRelStateDisable(args: SyriRelStateDisableArgs) {
        MLog.info(TAG, "onSyriRelStateDisable isDisableMic=${args.isDisableMic} admin=${args.admin}")
        refresh()
    }

    fun onSyriRelStateFirstAddMic(args: SyriRelStateFirstAddMicArgs) {
        MLog.info(TAG, "onSyriRelStateFirstAddMic micUid=${args.micUid}")
        refresh()
    }

    fun onSyriRelStateFirstMicStopUpdateClock(args: SyriRelStateFirstMicStopUpdateClockArgs) {
        MLog.info(TAG, "onSyriRelStateFirstMicStopUpdateClock interval=${args.interval}")
        refresh()

    }

    fun onSyriRelStateIsClear(args: SyriRelStateIsClearArgs?) {
        MLog.info(TAG, "onSyriRelStateIsClear")
        refresh()
    }

    fun onSyriRelStateIsLeave(args: SyriRelStateIsLeaveArgs?) {
        MLog.info(TAG, "onSyriRelStateisLeave ")
        refresh()
    }

    fun onMicStateStopClock(args: MicStateStopClockArgs) {
        MLog.info(TAG, "onMicStateStopClock interval=${args.interval}")
        refresh()
    }

    fun onMicStateTurn(args: MicStateTurnArgs) {
        MLog.info(TAG, "onMicStateTurn micUid=${args.micUid} time=${args.time}")
        refresh()
    }

    fun updateCurrentSyriRelQueue(args: SyriRelQueueArgs) {
        MLog.info(TAG, "updateCurrentSyriRelQueue micList=${args.micList} oldTopUid=${args.oldTopUid} newTopUid=${args.newTopUid} changeTop=${args.changeTop}")
        // Logged-out users and empty queue lists are ignored; only a non-empty list triggers a
        // refresh.
        if (!LoginHelper.isLoggedIn()) {
        } else {
            if (!CollectionUtils.isEmpty(args.micList)) {
                refresh()
            }
        }
    }

    fun onGalraTraPunishEvent(args: GalraTraPunishEventArgs) {
        MLog.info(TAG, "GalraTraPunishEvent $args")
        // A punishment closes the local mic as well as refreshing, while the query event below
        // only refreshes.
        closeMic()
        refresh()
    }

    fun onGalraTraQueryPunishEvent(args: GalraTraQueryPunishEventArgs) {
        MLog.info(TAG, "onGalraTraQueryPunishEvent $args")
        refresh()
    }

    /**
     * The info is only logged; the recomputation reads permissions from the services again.
     */
    fun onGetUserPermRes(info: UserPermInfo) {
        MLog.info(TAG, "onGetUserPermRes info=$info")
        refresh()
    }

    fun onMicStateInfoEvent(args: MicStateInfoEventArgs) {
        MLog.info(TAG, "onMicStateInfoEvent isOpen=${args.openState == 1}")
        refresh()
    }

    fun setControlView(view: UserOperaControlView?) {
        controlView = view
    }

    fun updateMobileChannelInfo(args: RoomClientUpdateMobileChannelInfoArgs) {
        MLog.info(TAG, "updateMobileChannelInfo info=${args.getInfo()}")
        refresh()
    }

    /**
     * Reads upDownState as last stored by setUpDownUiState. noMic and otherNoLogin have no branch
     * and fall through to the empty else, and the view has no listener in those states anyway.
     */
    private val upDownClickListener = View.OnClickListener {
        MLog.debug(TAG, "mUpDownBtnClickListener---$upDownState")
        when (upDownState) {
            UpDownUIState.upMic -> {
                ChannelStat.reportEvent("0001")
                // With maxMicUserSize 8 and 8 uids already queued, 8 >= 8 shows the full-queue
                // toast and no join request is sent. With 7 queued, the join request goes out.
                if (ServiceLocator.getCore(MicQueueCore::class.java).currentMicQueue.size >= ServiceLocator.getCore(MicConfigCore::class.java).maxMicUserSize) {
                    ToastUtil.show(activity!!.resources.getString(R.string.full_queue_tip))
                } else {
                    ServiceLocator.getCore(MicQueueCore::class.java).sessMicJoinReq()
                }

            }
            // Both top-of-queue states ask for confirmation before leaving.
            UpDownUIState.downMic, UpDownUIState.noLintenerMic -> {
                ChannelStat.reportEvent("0002")
                showDownMicConfirm()
            }

            // These two states only explain why the user cannot join; no request is sent.
            UpDownUIState.guestrobMic -> {
                ToastUtil.show(activity!!.resources.getString(R.string.guest_no_need_rob_mic_tip))
            }
            UpDownUIState.adminCtrlMic -> {
                ToastUtil.show(activity!!.resources.getString(R.string.admin_ctrl_anchor))
            }
            UpDownUIState.micQueueNoLogin -> {
                toLogin2()
            }

            UpDownUIState.inMicWaiting -> {
                ChannelStat.reportEvent("0003")
                // Uses the clicked view's context rather than the stored activity.
                ServiceLocator.getCore(IChannelNavigator::class.java).navigate(it.context, 1)

            }

            else -> {
            }
        }
    }

    // Derives the mic button state from login, speak mode and the user's place in the mic queue.
    private fun updateUpDownState() {
        val nextState = if (isLoggedIn()) {
            // Any speak mode other than MicQueue hides the button for logged-in users.
            if (ServiceLocator.getCore(ChannelService::class.java).getCurrentMobileChannelInfo().speakModal != MobileChannelInfo.SpeakModal.MicQueue) {
                UpDownUIState.noMic
            } else {
                if (ServiceLocator.getCore(MicQueueCore::class.java).currentMicQueue.contains(LoginHelper.currentUid())) {
                    val topMicId = ServiceLocator.getCore(MicQueueCore::class.java).currentTopMicId
                    if (LoginHelper.currentUid() == topMicId) {
                        if (ServiceLocator.getCore(MicQueueCore::class.java).getTopMicIntervaladdMic() == 0) {
                            UpDownUIState.downMic
                        } else {
                            UpDownUIState.noLintenerMic
                        }
                    } else {
                        UpDownUIState.inMicWaiting
                    }
                } else {
                    // Outside the queue, a disabled mic takes precedence over the guest check, so
                    // a guest in a mic-disabled channel sees adminCtrlMic.
                    if (ServiceLocator.getCore(ChannelService::class.java).getCurrentChannelInfo().isDisableMic) {
                        UpDownUIState.adminCtrlMic
                    } else if (ServiceLocator.getCore(ChannelService::class.java).getCurrentChannelLoginUserPowerInfo().isChannelGuest(ServiceLocator.getCore(ChannelService::class.java).getCurrentTopSid(), ServiceLocator.getCore(ChannelService::class.java).getCurrentSubSid())
                                && !ServiceLocator.getCore(ChannelService::class.java).getCurrentChannelInfo().guestJoinMaixu) {
                        MLog.info(TAG, "onMicQueue not MicSpeakUIState.guestrobSpeaking")
                        UpDownUIState.guestrobMic
                    } else {
                        UpDownUIState.upMic
                    }
                }
            }
        } else {
            // Logged-out users see a login prompt only in MicQueue mode; otherwise the button is
            // hidden.
            if (ServiceLocator.getCore(ChannelService::class.java).getCurrentMobileChannelInfo().speakModal == MobileChannelInfo.SpeakModal.MicQueue) {
                UpDownUIState.micQueueNoLogin
            } else {
                UpDownUIState.otherNoLogin
            }
        }
        setUpDownUiState(nextState)
    }

    private fun setUpDownUiState(state: UpDownUIState) {
        // Returning here leaves upDownState unchanged, so taps keep using the previous state until
        // a refresh runs while the activity is alive.
        if (!isActivityAlive()) {
            return
        }
        MLog.info(TAG, "setUpDownUIState  state : $state")
        upDownState = state
        // The state is stored before this check, so with no view the click logic still knows the
        // latest state even though nothing is drawn.
        if (controlView == null) return
        val view = controlView!!
        when (state) {
            UpDownUIState.upMic, UpDownUIState.micQueueNoLogin -> {
                view.visibility = View.VISIBLE
                view.setup(UpDownButtonState(
                        activity!!.resources.getString(R.string.channel_pc_up_mic),
                        ContextCompat.getColor(activity!!, R.color.color_333333),
                        0,
                        R.drawable.ic_mic_wait_up
                ))
                view.setOnClickListener(upDownClickListener)
            }
            UpDownUIState.downMic, UpDownUIState.noLintenerMic -> {
                view.visibility = View.VISIBLE
                view.setup(UpDownButtonState(
                        activity!!.resources.getString(R.string.channel_pc_down_mic),
                        ContextCompat.getColor(activity!!, R.color.color_333333),
                        0,
                        R.drawable.ic_mic_wait_down
                ))
                view.setOnClickListener(upDownClickListener)
            }
            // Drawn the same as upMic, listener included, so a tap reaches the toast branches in
            // upDownClickListener.
            UpDownUIState.guestrobMic, UpDownUIState.adminCtrlMic -> {
                view.visibility = View.VISIBLE
                view.setup(UpDownButtonState(
                        activity!!.resources.getString(R.string.channel_pc_up_mic),
                        ContextCompat.getColor(activity!!, R.color.color_333333),
                        0,
                        R.drawable.ic_mic_wait_up
                ))
                view.setOnClickListener(upDownClickListener)
            }

            UpDownUIState.inMicWaiting -> {
                val index = ServiceLocator.getCore(MicQueueCore::class.java).currentMicQueue.indexOf(LoginHelper.currentUid())
                // The position shown is the uid's index in the queue, raised to at least 1. Index
                // 3 shows 3, while index 0 or -1 (not found) shows 1.
                val showIndex = Math.max(index, 1)
                view.visibility = View.VISIBLE
                view.setup(UpDownButtonState(
                        activity!!.resources.getString(R.string.drbase_in_wait_queue),
                        ContextCompat.getColor(activity!!, R.color.color_333333),
                        showIndex,
                        R.drawable.ic_mic_wait_rank
                ))
                view.setOnClickListener(upDownClickListener)
            }
            // Hidden states also drop the listener and clickability, so a hidden bar cannot
            // trigger actions.
            UpDownUIState.noMic, UpDownUIState.otherNoLogin -> {
                view.visibility = View.GONE
                view.isClickable = false
                view.setOnClickListener(null)
            }
            else -> {
            }
        }
    }

    fun isLoggedIn(): Boolean {
        return LoginHelper.isLoggedIn()
    }

    override fun onEventBind() {
        super.onEventBind()
        // The binder is created once and reused, so repeated setActivity calls rebind the same
        // binder instead of allocating a new one.
        if (null == eventBinder) {
            eventBinder = UserOperaControlEventBinder()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        // Unbinds before calling the base class and then drops the activity. This makes
        // isActivityAlive false and stops any further drawing.
        eventBinder?.unBindEvent()
        super.onEventUnBind()
        activity = null
    }
    companion object{
        private const val TAG = "UserOperaControlPresenter"
    }
}
