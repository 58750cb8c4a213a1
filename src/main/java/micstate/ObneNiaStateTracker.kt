/*
 * Tracks the logged-in user's mic-seat state, voice-button state and admin mic-panel state for the
 * current channel, and reports each change to one listener. initialize binds events, stores the
 * listener and runs micLogic. Almost every event handler simply runs micLogic again. micLogic
 * calls handleUpDownMicLogic, handleAdminControlMicLogic and handleVoiceLogic, in that order, and
 * each reads channel, queue, mic and login data fresh from ServiceLocator. Each result is stored
 * in one of four fields through a notify method and then forwarded to the listener. The getters
 * return those stored fields, and release unbinds events, restores the defaults and drops the
 * listener.
 */
package micstate

import audio.AudioDisableChecker

import micevents.ChannelAdminRolesArgs
import micevents.SyriRelTurnArgs
import micevents.SyriRelQueueUpdateArgs
import micevents.ChannelDisableVoiceArgs
import micevents.SyriRelControlArgs
import micevents.SyriRelDisableArgs
import micevents.ChannelFirstAddMicArgs
import micevents.ChannelFirstMicStopClockArgs
import micevents.SyriRelClearArgs
import micevents.SyriRelLeaveArgs
import micevents.ChannelStopClockArgs

import permevents.UserPermissionResArgs

import alvorio.MicStateEvent

import mic.MicManager

import channel.ChannelModel

import locator.ServiceLocator

import service.ChannelServiceHolder

import freevoice.FreeVoicePermissionApi

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.core.channel.MobileChannelInfo
import com.yy.core.ent.peiwan.function.RoomClientOnUpdateChanelMemberArgs
import com.yy.core.ent.peiwan.function.RoomClientUpdateMobileChannelInfoArgs
import com.yy.dreamer.plugin.dreamerbaseroom.ui.components.channelseat.state.AdminCtrlState
import com.yy.dreamer.plugin.dreamerbaseroom.ui.components.channelseat.state.AdminDisableState
import com.yy.dreamer.plugin.dreamerbaseroom.ui.components.channelseat.state.ObneNiaState
import com.yy.dreamer.plugin.dreamerbaseroom.ui.components.channelseat.state.PcVoiceState
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.plugin.fennero.core.event.GalraTraPunishEventArgs
import com.yy.mobile.plugin.fennero.core.event.GalraTraQueryPunishEventArgs
import com.yy.mobile.plugin.fennero.core.elvodex.ElvoDexMicQueueProvider
import com.yy.mobile.util.MicListUtils
import com.yy.mobile.util.log.Logger

import io.reactivex.disposables.Disposable

import tv.athena.live.channel.IChannelService

/**
 * PC端麦位状态管理
 *
 */
class ObneNiaStateTracker : EventCompat {
    companion object {
    }

    /**
     * Receives every notify callback. While it is null (before initialize and after release), the
     * state fields still update but no one is told.
     */
    private var listener: ObneNiaStateListener? = null
    /**
     * Created on the first onEventBind and reused afterwards. release only unbinds it, so a later
     * initialize binds the same instance again.
     */
    private var eventBinder: EventBinder? = null
    /**
     * Holds the last state pushed by notifyMicStateChange. UpMic is what the getter returns before
     * the first micLogic run.
     */
    private var micState: ObneNiaState = ObneNiaState.UpMic
    /**
     * This field is both an output and an input of handleVoiceLogic. An AdminCtrlVoice value
     * suppresses repeat notifications while control is on. It also turns the non-admin
     * top-of-queue result into AdminReleaseVoice once control ends.
     */
    private var voiceState: PcVoiceState = PcVoiceState.ClickSpeaking
    /**
     * Written only by notifyAdminPanelStateChange, always together with adminCtrlState.
     */
    private var adminDisableState: AdminDisableState = AdminDisableState.PanelHidden
    private var adminCtrlState: AdminCtrlState = AdminCtrlState.PanelHidden
    /**
     * Disposed and emptied by releaseDisposable during release.
     */
    private val disposables = mutableListOf<Disposable>()

    /**
     * 管理员管理麦逻辑
     */
    private fun handleAdminControlMicLogic() {
        // Shows the panel only when three things hold: the user is logged in, the channel is in
        // MicQueue mode and the role is 230 or higher. Any other case hides both buttons. Example:
        // a logged-in user with role 230 in MicQueue, with isDisableMic true and isControlMic
        // false, gets DisableMic and ReleaseMic.
        LogInjectManager.info("Inject_ObneNiaStateTracker", "handleAdminControlMicLogic")

        val currentAdminDisableState: AdminDisableState
        val currentAdminCtrlState: AdminCtrlState

        // isLogined is tested first, so when logged out the channel model is not read for mode or
        // role at all.
        if (LoginHelper.isLogined()
                && ServiceLocator.getService(ChannelModel::class.java).currentMobileChannelInfo.speakModal == MobileChannelInfo.SpeakModal.MicQueue
                && (ServiceLocator.getService(ChannelModel::class.java).currentLoginUserRoleForSDK >= 230)) {
            //记忆管理员麦位开闭麦状态
            currentAdminDisableState =
                    if (ServiceLocator.getService(ChannelModel::class.java).currentChannelInfo.isDisableMic)
                        AdminDisableState.DisableMic
                    else AdminDisableState.OpenMic

            //记忆管理员麦位接管麦按钮状态
            currentAdminCtrlState =
                    if (ServiceLocator.getService(ChannelModel::class.java).currentChannelInfo.isControlMic)
                        AdminCtrlState.CtrlMic
                    else AdminCtrlState.ReleaseMic
        } else {
            currentAdminDisableState = AdminDisableState.PanelHidden
            currentAdminCtrlState = AdminCtrlState.PanelHidden
        }

        // Notifies on every run, even if both values are unchanged, so the listener gets one
        // admin-panel call per micLogic run.
        notifyAdminPanelStateChange(currentAdminDisableState, currentAdminCtrlState)
    }

    /**
     * 上下麦逻辑
     */
    private fun handleUpDownMicLogic() {
        // Resolves in a fixed order. Logged out gives MicQueueNoLogin or OtherNoLogin, depending
        // on mode. Logged in outside MicQueue gives HideMic. In MicQueue the checks are: queue
        // membership, then the mic being disabled, then the guest rule, and finally UpMic.
        LogInjectManager.info("Inject_ObneNiaStateTracker", "handleUpDownMicLogic")
        val currentMicState: ObneNiaState
        if (LoginHelper.isLogined()) {
            if (ServiceLocator.getService(ChannelModel::class.java).currentMobileChannelInfo.speakModal == MobileChannelInfo.SpeakModal.MicQueue) {
                //排麦模式
                if (ServiceLocator.getService(ElvoDexMicQueueProvider::class.java).currentMicQueue.contains(LoginHelper.getLogined())) {
                    // getTopMicIntervaladdMic() returning 0 maps to DownMic, and any other value
                    // maps to NoListenerMic. For example, 30 gives NoListenerMic. Membership is
                    // checked before isDisableMic, so a queued user never sees AdminDisableMic.
                    currentMicState =
                            if (ServiceLocator.getService(ElvoDexMicQueueProvider::class.java).getTopMicIntervaladdMic() == 0) ObneNiaState.DownMic else ObneNiaState.NoListenerMic
                    notifyMicStateChange(currentMicState)
                    return
                }
                // Reached only by users who are not in the queue. A disabled mic blocks them
                // before the guest check.
                if (ServiceLocator.getService(ChannelModel::class.java).currentChannelInfo.isDisableMic) {
                    notifyMicStateChange(ObneNiaState.AdminDisableMic)
                    return
                }
                Logger.d("ObneNiaStateTracker", "handleUpDownMicLogic onMicQueue channelRolerMap.${ServiceLocator.getService(ChannelModel::class.java).currentChannelLoginUserPowerInfo.channelRolerMap}")
                // A guest in the current top and sub sid is blocked only while guestJoinMaixu is
                // false. With guestJoinMaixu true the guest falls through to UpMic like anyone
                // else.
                if (ServiceLocator.getService(ChannelModel::class.java).currentChannelLoginUserPowerInfo.isChannelGuest(ServiceLocator.getService(ChannelModel::class.java).currentTopSid, ServiceLocator.getService(ChannelModel::class.java).currentSubSid) && !ServiceLocator.getService(ChannelModel::class.java).currentChannelInfo.guestJoinMaixu) {
                    Logger.i("ObneNiaStateTracker", "handleUpDownMicLogic onMicQueue not ObneNiaState.GuestForbidMic")
                    notifyMicStateChange(ObneNiaState.GuestForbidMic)
                    return
                }
                currentMicState = ObneNiaState.UpMic
            } else {
                // Chair, Free and any other non-MicQueue mode all collapse to HideMic for a
                // logged-in user.
                currentMicState = ObneNiaState.HideMic
            }

        } else {
            // The logged-out state depends only on the speak mode.
            currentMicState =
                    if (ServiceLocator.getService(ChannelModel::class.java).currentMobileChannelInfo.speakModal == MobileChannelInfo.SpeakModal.MicQueue) {
                        ObneNiaState.MicQueueNoLogin
                    } else {
                        ObneNiaState.OtherNoLogin
                    }
        }
        // Reached by the paths that did not notify and return early above, so each run notifies
        // exactly once.
        notifyMicStateChange(currentMicState)
    }

    /**
     * 语音的逻辑
     */
    private fun handleVoiceLogic() { //根据模式进行判断当前语音状态
        // Branches on the speak mode first, then on bans, role and mic status. Unlike the other
        // two handlers, it can finish without notifying. That happens for speak modes other than
        // MicQueue, Chair and Free, and when control-mic is on and voiceState is already
        // AdminCtrlVoice. In those cases voiceState keeps its previous value.
        LogInjectManager.info("Inject_ObneNiaStateTracker", "handleVoiceLogic")
        val currentVoiceState: PcVoiceState
        // In every logged-in mode the channel's disableVoice outranks the punishment check from
        // AudioDisableChecker, and both outrank role and mic checks.
        if (LoginHelper.isLogined()) {
            if (ServiceLocator.getService(ChannelModel::class.java).currentMobileChannelInfo.speakModal == MobileChannelInfo.SpeakModal.MicQueue) {
                //排麦
                if (ServiceLocator.getService(ElvoDexMicQueueProvider::class.java).currentMicQueue.contains(LoginHelper.getLogined())) {
                    // For a queued user, isControlMic overrides bans and role. The state is pushed
                    // only on the transition into AdminCtrlVoice; later runs return silently.
                    if (ServiceLocator.getService(ChannelModel::class.java).currentChannelInfo.isControlMic) {
                        //有管理麦
                        if (voiceState !== PcVoiceState.AdminCtrlVoice) {
                            notifyPcVoiceStateChange(PcVoiceState.AdminCtrlVoice)
                        }
                        return
                    }

                    //当前没有管理麦
                    //被封语音
                    currentVoiceState =
                            when {
                                // A channel voice ban is reported as ForbidSpeaking even when a
                                // punishment also applies.
                                ServiceLocator.getService(ChannelModel::class.java).currentChannelLoginUserPowerInfo.disableVoice -> {
                                    PcVoiceState.ForbidSpeaking
                                }
                                //大众版处罚禁言
                                ServiceLocator.getService(AudioDisableChecker::class.java).loginUserIsAudioDisable() -> {
                                    PcVoiceState.PunishDisableVoice
                                }
                                else -> if (ServiceLocator.getService(ChannelModel::class.java).currentLoginUserRoleForSDK >= 230) { //管理员
                                    // For role 230 or higher in the queue, the state is notified
                                    // here and the method returns, bypassing currentVoiceState.
                                    // Examples: mic open, isFreeVoice false and the user is
                                    // currentTopMicId gives Speaking. The same user with the mic
                                    // closed gives ClickSpeaking. A user who is neither free-voice
                                    // nor top gets NoPermissionFreeVoice whatever the mic state.
                                    notifyPcVoiceStateChange(
                                            if (ServiceLocator.getService(MicManager::class.java).isOpenMic()) {
                                                if (ServiceLocator.getService(ChannelModel::class.java).currentChannelLoginUserPowerInfo.isFreeVoice
                                                        || ServiceLocator.getService(ElvoDexMicQueueProvider::class.java).currentTopMicId == LoginHelper.getLogined()) PcVoiceState.Speaking
                                                else PcVoiceState.NoPermissionFreeVoice
                                            } else if (ServiceLocator.getService(ChannelModel::class.java).currentChannelLoginUserPowerInfo.isFreeVoice
                                                    || ServiceLocator.getService(ElvoDexMicQueueProvider::class.java).currentTopMicId == LoginHelper.getLogined()) PcVoiceState.ClickSpeaking
                                            else PcVoiceState.NoPermissionFreeVoice
                                    )
                                    return
                                } else {
                                    // A queued non-admin can speak only while holding the top mic
                                    // id. Anyone lower in the queue gets WaitingSpeaking.
                                    if (ServiceLocator.getService(ElvoDexMicQueueProvider::class.java).currentTopMicId == LoginHelper.getLogined()) {
                                        // The previous voiceState is checked before the mic. On
                                        // the first run after control is released, this gives
                                        // AdminReleaseVoice. On the next run, voiceState is no
                                        // longer AdminCtrlVoice, so the open or closed mic decides
                                        // between Speaking and ClickSpeaking.
                                        if (voiceState == PcVoiceState.AdminCtrlVoice) {
                                            //从接管麦状态转为释放麦状态
                                            notifyPcVoiceStateChange(PcVoiceState.AdminReleaseVoice)
                                        } else if (!ServiceLocator.getService(MicManager::class.java).isOpenMic()) {
                                            notifyPcVoiceStateChange(PcVoiceState.ClickSpeaking)
                                        } else { //当前麦位
                                            notifyPcVoiceStateChange(PcVoiceState.Speaking)
                                        }
                                        return
                                    } else { //当前不在麦位
                                        PcVoiceState.WaitingSpeaking
                                    }
                                }
                            }

                    // Covers ForbidSpeaking, PunishDisableVoice and WaitingSpeaking for queued
                    // users. Every other queued path notified directly.
                    notifyPcVoiceStateChange(currentVoiceState)
                    return
                }
                //不在排麦
                //被封语音
                currentVoiceState =
                        when {
                            // Outside the queue, isControlMic is not consulted. Only bans, role
                            // and the free-voice permission decide.
                            ServiceLocator.getService(ChannelModel::class.java).currentChannelLoginUserPowerInfo.disableVoice ->
                                PcVoiceState.ForbidSpeaking
                            //大众版处罚禁言
                            ServiceLocator.getService(AudioDisableChecker::class.java).loginUserIsAudioDisable() ->
                                PcVoiceState.PunishDisableVoice
                            else -> {
                                if (ServiceLocator.getService(ChannelModel::class.java).currentLoginUserRoleForSDK >= 230) { //管理员
                                    // channelApi may be null here; it is passed as is to the
                                    // permission check.
                                    val channelApi = ChannelServiceHolder.get(IChannelService::class.java)?.channelApi
                                    // When DartsApi has no FreeVoicePermissionApi, nullable is
                                    // null. The comparison with true then fails, so the result is
                                    // NoPermissionFreeVoice.
                                    val nullable = DartsApi.getDartsNullable(FreeVoicePermissionApi::class.java) as FreeVoicePermissionApi?
                                    if (ServiceLocator.getService(MicManager::class.java).isOpenMic()) {
                                        // takeIf keeps Speaking only when the permission check
                                        // returns true. A false or null result becomes
                                        // NoPermissionFreeVoice. The closed-mic branch below does
                                        // the same with ClickSpeaking.
                                        PcVoiceState.Speaking.takeIf { nullable?.isRightFreeVoicePermission(channelApi) == true }
                                                ?: PcVoiceState.NoPermissionFreeVoice
                                    } else {
                                        PcVoiceState.ClickSpeaking.takeIf { nullable?.isRightFreeVoicePermission(channelApi) == true }
                                                ?: PcVoiceState.NoPermissionFreeVoice
                                    }
                                } else { //非管理员
                                    // A non-admin outside the queue always waits, whatever the mic
                                    // is doing.
                                    PcVoiceState.WaitingSpeaking

                                }
                            }
                        }

                notifyPcVoiceStateChange(currentVoiceState)
                return
            } else if (ServiceLocator.getService(ChannelModel::class.java).currentMobileChannelInfo.speakModal == MobileChannelInfo.SpeakModal.Chair) {
                //主持人模式
                if (ServiceLocator.getService(ChannelModel::class.java).currentChannelLoginUserPowerInfo.disableVoice) {
                    // Chair mode uses the same ban order as MicQueue, and each ban notifies and
                    // returns at once.
                    currentVoiceState = PcVoiceState.ForbidSpeaking
                    notifyPcVoiceStateChange(currentVoiceState)
                    return
                } else if (ServiceLocator.getService(AudioDisableChecker::class.java).loginUserIsAudioDisable()) {
                    currentVoiceState = PcVoiceState.PunishDisableVoice
                    notifyPcVoiceStateChange(currentVoiceState)
                    return
                }
                // isChannelAdmin for the current top and sub sid is checked before the role value.
                // Anyone failing it gets OnlyAdminSpaking, whatever their role number.
                if (!ServiceLocator.getService(ChannelModel::class.java).currentChannelLoginUserPowerInfo.isChannelAdmin(ServiceLocator.getService(ChannelModel::class.java).currentTopSid, ServiceLocator.getService(ChannelModel::class.java).currentSubSid)) {
                    currentVoiceState = PcVoiceState.OnlyAdminSpaking
                    notifyPcVoiceStateChange(currentVoiceState)
                    return
                }
                // Chair mode uses a threshold of 200 rather than 230. A channel admin with role
                // 200 or higher gets Speaking or ClickSpeaking, depending only on the mic.
                if (ServiceLocator.getService(ChannelModel::class.java).currentLoginUserRoleForSDK >= 200) { //管理员
                    ChannelServiceHolder.get(IChannelService::class.java)?.channelApi
                    notifyPcVoiceStateChange(if (ServiceLocator.getService(MicManager::class.java).isOpenMic()) PcVoiceState.Speaking else PcVoiceState.ClickSpeaking)
                    return
                }
                // Reached only by a user who passes isChannelAdmin but whose role is below 200.
                currentVoiceState = PcVoiceState.Disable
                notifyPcVoiceStateChange(currentVoiceState)
            } else if (ServiceLocator.getService(ChannelModel::class.java).currentMobileChannelInfo.speakModal == MobileChannelInfo.SpeakModal.Free) {
                //自由模式
                currentVoiceState =
                        when {
                            // Free mode checks bans first. After that, a guest is blocked only
                            // when forbidGuestVoice is set (not guestJoinMaixu), and everyone else
                            // follows the mic switch.
                            ServiceLocator.getService(ChannelModel::class.java).currentChannelLoginUserPowerInfo.disableVoice ->
                                PcVoiceState.ForbidSpeaking
                            //大众版处罚禁言
                            ServiceLocator.getService(AudioDisableChecker::class.java).loginUserIsAudioDisable() ->
                                PcVoiceState.PunishDisableVoice
                            else -> {
                                Logger.d("ObneNiaStateTracker", "handleUpDownMicLogic onMicQueue channelRolerMap.${ServiceLocator.getService(ChannelModel::class.java).currentChannelLoginUserPowerInfo.channelRolerMap}")
                                when {
                                    ServiceLocator.getService(ChannelModel::class.java).currentChannelLoginUserPowerInfo.isChannelGuest(ServiceLocator.getService(ChannelModel::class.java).currentTopSid, ServiceLocator.getService(ChannelModel::class.java).currentSubSid)
                                            && ServiceLocator.getService(ChannelModel::class.java).currentChannelInfo.forbidGuestVoice -> {
                                        Logger.i("ObneNiaStateTracker", "handleVoiceLogic onMicQueue not MicVoiceUIState.guestrobSpeaking")
                                        PcVoiceState.GuestrobSpeaking
                                    }
                                    !ServiceLocator.getService(MicManager::class.java).isOpenMic() -> PcVoiceState.ClickSpeaking
                                    ServiceLocator.getService(MicManager::class.java).isOpenMic() -> PcVoiceState.Speaking
                                    else -> return
                                }
                            }
                        }
                notifyPcVoiceStateChange(currentVoiceState)
            } else {
                // For a logged-in user in any other speak mode, nothing is notified and voiceState
                // keeps its previous value.
                return
            }

        } else {
            // Logged-out users get a per-mode NoLogin state. Modes outside the three listed leave
            // voiceState untouched.
            when (ServiceLocator.getService(ChannelModel::class.java).currentMobileChannelInfo.speakModal) {
                MobileChannelInfo.SpeakModal.MicQueue -> {
                    currentVoiceState = PcVoiceState.MicQueueNoLogin
                    notifyPcVoiceStateChange(currentVoiceState)
                }
                MobileChannelInfo.SpeakModal.Free -> {
                    currentVoiceState = PcVoiceState.FreeModeNoLogin
                    notifyPcVoiceStateChange(currentVoiceState)
                }
                MobileChannelInfo.SpeakModal.Chair -> {
                    currentVoiceState = PcVoiceState.ChairModeNoLogin
                    notifyPcVoiceStateChange(currentVoiceState)
                }
                else -> return
            }
        }


    }

    /**
     * 麦位的逻辑
     */
    private fun micLogic() {
        // One run produces callbacks in this order: onMicStateChange, onAdminPanelStateChange,
        // then zero or one onVoiceStateChange. The voice step reads the stored voiceState, not
        // micState, so this order fixes only the callback sequence.
        LogInjectManager.info("Inject_ObneNiaStateTracker", "micLogic")
        handleUpDownMicLogic()
        handleAdminControlMicLogic()
        handleVoiceLogic()
    }

    /**
     * 通知麦管理面板状态变化
     */
    private fun notifyAdminPanelStateChange(disableState: AdminDisableState, ctrlState: AdminCtrlState) {
        LogInjectManager.info("Inject_ObneNiaStateTracker", "notifyAdminPanelStateChange", disableState, ctrlState)
        // Fields are assigned before the listener call, so a listener that calls the getters from
        // its callback sees the new values. The other two notify methods follow the same order.
        adminDisableState = disableState
        adminCtrlState = ctrlState
        Logger.i("ObneNiaStateTracker", "notifyAdminPanelStateChange disableState=$disableState, ctrlState=$ctrlState")
        listener?.onAdminPanelStateChange(disableState, ctrlState)
    }

    /**
     * 通知麦位状态变化
     */
    private fun notifyMicStateChange(state: ObneNiaState) {
        LogInjectManager.info("Inject_ObneNiaStateTracker", "notifyMicStateChange", state)
        // Stored first, then the listener, then the log, so the log line appears after the
        // listener has run.
        micState = state
        listener?.onMicStateChange(state)
        Logger.i("ObneNiaStateTracker", "notifyMicStateChange state=$state")
    }

    /**
     * 通知语音状态变化
     */
    private fun notifyPcVoiceStateChange(state: PcVoiceState) {
        LogInjectManager.info("Inject_ObneNiaStateTracker", "notifyPcVoiceStateChange", state)
        // This is the only writer of voiceState besides release. handleVoiceLogic depends on the
        // value stored here on the next run.
        voiceState = state
        Logger.i("ObneNiaStateTracker", "notifyPcVoiceStateChange state=$state")
        listener?.onVoiceStateChange(state)

    }

    private fun releaseDisposable() {
        LogInjectManager.info("Inject_ObneNiaStateTracker", "releaseDisposable")
        // Returns early on an empty list, and clear() afterwards makes a second release a no-op.
        if (disposables.isEmpty()) {
            return
        }
        for (disposable in disposables) {
            disposable.dispose()
        }
        disposables.clear()
    }

    /**
     * 获取当前管理员接管麦状态
     */
    fun getCurrentAdminCtrlState(): AdminCtrlState {
        LogInjectManager.info("Inject_ObneNiaStateTracker", "getCurrentAdminCtrlState")
        // Returns the cached value from the last run; nothing is recomputed here, and the same
        // holds for the three getters below.
        return adminCtrlState
    }

    /**
     * 获取当前管理员禁麦状态
     */
    fun getCurrentAdminDisableState(): AdminDisableState {
        LogInjectManager.info("Inject_ObneNiaStateTracker", "getCurrentAdminDisableState")
        return adminDisableState
    }

    /**
     * 获取当前麦位状态
     */
    fun getCurrentMicState(): ObneNiaState {
        LogInjectManager.info("Inject_ObneNiaStateTracker", "getCurrentMicState")
        return micState
    }

    /**
     * 获取当前语音状态
     */
    fun getCurrentVoiceState(): PcVoiceState {
        LogInjectManager.info("Inject_ObneNiaStateTracker", "getCurrentVoiceState")
        // This can be older than the other three states, because handleVoiceLogic sometimes
        // returns without notifying.
        return voiceState
    }

    fun initialize(listener: ObneNiaStateListener?) {
        LogInjectManager.info("Inject_ObneNiaStateTracker", "initialize", listener)
        // Events are bound before the listener is stored. A bound event arriving in between still
        // updates the fields, but it is reported to the previous listener, which is null on first
        // use.
        onEventBind()
        this.listener = listener
        // This runs after the listener is stored, so the listener receives the full initial state
        // straight away.
        micLogic()
    }

    /**
     * True when the free-voice permission check passes, or when voiceState is ClickSpeaking or
     * Speaking.
     * Returns false when logged out.
     */
    fun isVoiceEnable(): Boolean {
        LogInjectManager.info("Inject_ObneNiaStateTracker", "isVoiceEnable")
        return if (LoginHelper.isLogined()) {
            // The permission check runs first. The cached voiceState is consulted only when the
            // check is false or FreeVoicePermissionApi is unavailable.
            val channelApi = ChannelServiceHolder.get(IChannelService::class.java)?.channelApi
            val nullable = DartsApi.getDartsNullable(FreeVoicePermissionApi::class.java) as FreeVoicePermissionApi?
            nullable?.isRightFreeVoicePermission(channelApi) == true ||
                    PcVoiceState.values().asSequence().filter { it == PcVoiceState.ClickSpeaking || it == PcVoiceState.Speaking }
                            .toMutableList().contains(voiceState)
        } else {
            false
        }
    }

    /**
     * 管理员权限变化
     * 更新麦状态
     */
    fun onChannelAdminRolesChange(args: ChannelAdminRolesArgs?) {
        // args may be null; it is only logged, and the whole state is recomputed.
        LogInjectManager.info("Inject_ObneNiaStateTracker", "onChannelAdminRolesChange", args)
        Logger.i("ObneNiaStateTracker", "onChannelAdminRolesChange ")
        micLogic()
    }

    /**
     * 禁言权限变化
     * 更新麦状态
     */
    fun onChannelDisableVoiceEvent(args: ChannelDisableVoiceArgs) {
        LogInjectManager.info("Inject_ObneNiaStateTracker", "onChannelDisableVoiceEvent", args)
        Logger.i("ObneNiaStateTracker", "onChannelDisableVoiceEvent userId=${args.userId}")
        // micLogic runs before closeSyriRel, so the states pushed in this run are computed without
        // any effect that closeSyriRel may have on the model.
        micLogic()
        // Only a ban aimed at the logged-in user's own id triggers the extra close. An unban
        // (isDisable false) or another user's ban only recomputes.
        if (LoginHelper.isLogined() && args.userId == LoginHelper.getLogined()) {
            if (args.isDisable) {
                ServiceLocator.getService(ChannelModel::class.java).closeSyriRel()
            }
        }
    }

    /**
     * 接管麦事件
     * 更新麦状态
     */
    fun onSyriRelStateControlMicEvent(args: SyriRelControlArgs) {
        LogInjectManager.info("Inject_ObneNiaStateTracker", "onSyriRelStateControlMicEvent", args)
        // The control flag, time and admin from args are logged only; micLogic reads isControlMic
        // from the channel model instead.
        Logger.i("ObneNiaStateTracker", "onSyriRelStateControlMic isControlMicMic=${args.isControlMicMic} time=${args.time} admin=${args.admin}")
        micLogic()
    }

    /**
     * 开闭麦事件
     * 更新禁麦按钮状态
     */
    fun onSyriRelStateDisableEvent(args: SyriRelDisableArgs) {
        LogInjectManager.info("Inject_ObneNiaStateTracker", "onSyriRelStateDisableEvent", args)
        Logger.i("ObneNiaStateTracker", "onSyriRelStateDisable isDisableMic=${args.isDisableMic} admin=${args.admin}")
        // isDisableMic from args is not used for the result; the channel model's isDisableMic
        // decides.
        micLogic()
    }

    /**
     * 第一次排麦
     */
    fun onSyriRelStateFirstAddMicEvent(args: ChannelFirstAddMicArgs) {
        LogInjectManager.info("Inject_ObneNiaStateTracker", "onSyriRelStateFirstAddMicEvent", args)
        Logger.i("ObneNiaStateTracker", "onSyriRelStateFirstAddMic micUid=${args.micUid}")
        // micUid is logged only; queue membership and the top mic id come from
        // ElvoDexMicQueueProvider.
        micLogic()
    }

    /**
     * 更新第一次排麦时间
     */
    fun onSyriRelStateFirstMicStopUpdateClockEvent(args: ChannelFirstMicStopClockArgs) {
        LogInjectManager.info("Inject_ObneNiaStateTracker", "onSyriRelStateFirstMicStopUpdateClockEvent", args)
        Logger.i("ObneNiaStateTracker", "onSyriRelStateFirstMicStopUpdateClock interval=${args.interval}")
        // interval is logged only. The DownMic/NoListenerMic choice reads getTopMicIntervaladdMic
        // from the queue provider.
        micLogic()
    }

    /**
     * 清麦位事件
     */
    fun onSyriRelStateIsClearEvent(args: SyriRelClearArgs?) {
        LogInjectManager.info("Inject_ObneNiaStateTracker", "onSyriRelStateIsClearEvent", args)
        Logger.i("ObneNiaStateTracker", "onSyriRelStateIsClear")
        // args may be null and is only logged.
        micLogic()
    }

    /**
     * 离麦事件
     * 更新离麦按钮状态
     */
    fun onSyriRelStateIsLeaveEvent(args: SyriRelLeaveArgs?) {
        LogInjectManager.info("Inject_ObneNiaStateTracker", "onSyriRelStateIsLeaveEvent", args)
        Logger.i("ObneNiaStateTracker", "onSyriRelStateisLeave ")
        // args may be null and is only logged; the recompute alone updates the leave button.
        micLogic()
    }

    /**
     * 更新麦停止时间
     */
    fun onSyriRelStateStopClockEvent(args: ChannelStopClockArgs) {
        LogInjectManager.info("Inject_ObneNiaStateTracker", "onSyriRelStateStopClockEvent", args)
        Logger.i("ObneNiaStateTracker", "onMicStateStopClock interval=${args.interval}")
        micLogic()
    }

    /**
     * 轮麦
     */
    fun onSyriRelStateTurnEvent(args: SyriRelTurnArgs) {
        LogInjectManager.info("Inject_ObneNiaStateTracker", "onSyriRelStateTurnEvent", args)
        Logger.i("ObneNiaStateTracker", "onMicStateTurn micUid=${args.micUid} time=${args.time}")
        // micUid and time are logged only; the new top mic id is read from the queue provider
        // during the recompute.
        micLogic()
    }

    /**
     * 更新排麦列表
     */
    fun onSyriRelStateUpdateMicQueueEvent(args: SyriRelQueueUpdateArgs) {
        LogInjectManager.info("Inject_ObneNiaStateTracker", "onSyriRelStateUpdateMicQueueEvent", args)
        Logger.i("ObneNiaStateTracker", "updateCurrentSyriRelQueue micList=${args.micList} oldTopUid=${args.oldTopUid} " +
                "newTopUid=${args.newTopUid} changeTop=${args.changeTopUid}")

        // This is the only handler that filters before recomputing. A logged-out user gets no
        // recompute on queue updates, and neither does a list for which isTopEmpty is true. In
        // those cases all four states keep their previous values.
        if (LoginHelper.isLogined()) {
            if (!MicListUtils.isTopEmpty(args.micList)) {
                micLogic()
            }
        }
    }

    /**
     * pb房间权限变化
     * 更新麦状态
     */
    fun onGalraTraPunishEvent(args: GalraTraPunishEventArgs) {
        LogInjectManager.info("Inject_ObneNiaStateTracker", "onGalraTraPunishEvent", args)
        Logger.i("ObneNiaStateTracker", "GalraTraPunishEvent $args")
        // Punishment results reach the voice state through AudioDisableChecker, which the
        // recompute reads.
        micLogic()
    }

    /**
     * pb用户权限变化
     * 更新麦状态
     */
    fun onGalraTraQueryPunishEvent(args: GalraTraQueryPunishEventArgs) {
        LogInjectManager.info("Inject_ObneNiaStateTracker", "onGalraTraQueryPunishEvent", args)
        Logger.i("ObneNiaStateTracker", "onGalraTraQueryPunishEvent $args")
        micLogic()
    }

    /**
     * 获取用户可用权限
     * 更新语音状态
     */
    fun onGetUserPermRes(args: UserPermissionResArgs) {
        LogInjectManager.info("Inject_ObneNiaStateTracker", "onGetUserPermRes", args)
        Logger.i("ObneNiaStateTracker", "onGetUserPermRes info=${args.permissionRsp}")
        // permissionRsp is logged only; the recompute reads permissions from the channel model and
        // FreeVoicePermissionApi.
        micLogic()
    }

    /**
     * mic第三方通知控制语音模块
     */
    fun onMicStateInfoEvent(args: MicStateEvent) {
        LogInjectManager.info("Inject_ObneNiaStateTracker", "onMicStateInfoEvent", args)
        // isOpen is logged only; the voice step asks MicManager whether the mic is open.
        Logger.i("ObneNiaStateTracker", "onMicStateInfoEvent isOpen=${args.isOpen == 1}")
        micLogic()
    }

    /**
     * 更新用户进业务拉取的用户信息
     */
    fun onRoomClientOnUpdateChanelMemberArgs(args: RoomClientOnUpdateChanelMemberArgs) {
        LogInjectManager.info("Inject_ObneNiaStateTracker", "onRoomClientOnUpdateChanelMemberArgs", args)
        Logger.i("ObneNiaStateTracker", "onRoomClientOnUpdateChanelMemberArgs")
        micLogic()
    }

    /**
     * micState, voiceState, adminDisableState and adminCtrlState all return to their defaults
     * here, so the getters return the defaults until the next micLogic run.
     */
    fun release() {
        LogInjectManager.info("Inject_ObneNiaStateTracker", "release")
        // Unbinding first keeps bound events from recomputing the fields after they have been
        // reset below.
        onEventUnBind()
        releaseDisposable()
        micState = ObneNiaState.UpMic
        voiceState = PcVoiceState.ClickSpeaking
        adminDisableState = AdminDisableState.PanelHidden
        adminCtrlState = AdminCtrlState.PanelHidden
        // The listener is dropped last, and the reset above does not notify it of the restored
        // defaults.
        listener = null
    }

    /**
     * RoomClient 通知频道模式变化
     * 更新麦状态
     */
    fun updateMobileChannelInfo(args: RoomClientUpdateMobileChannelInfoArgs) {
        LogInjectManager.info("Inject_ObneNiaStateTracker", "updateMobileChannelInfo", args)
        Logger.i("ObneNiaStateTracker", "updateMobileChannelInfo info=${args.info}")
        // The speak mode drives every branch in all three handlers, so a mode change can alter all
        // of them at once.
        micLogic()
    }

    override fun onEventBind() {
        LogInjectManager.info("Inject_ObneNiaStateTracker", "onEventBind")
        // The binder is created only once; repeated calls reuse it.
        if (eventBinder == null) {
            eventBinder = ObneNiaEventBinder()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        LogInjectManager.info("Inject_ObneNiaStateTracker", "onEventUnBind")
        // Before the first bind, eventBinder is null and this does nothing.
        eventBinder?.unBindEvent()
    }
}
