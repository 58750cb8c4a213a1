/*
 * Works out, for the logged-in user in the current channel, a mic-queue button state, a voice
 * button state and an admin panel state, and pushes each result to one MicStateListener. The event
 * handlers ignore their payloads except for logging and call refreshAll, which reads live data
 * from ServiceLocator: channel info, speak mode, role value, power info, the ElvoDexService mic
 * queue and the MicMediaState open flag. Each notify method stores its value in the public
 * read-only property before the listener is called, so callbacks can read the tracker. attach must
 * come first: it binds events, sets the listener, resets voiceState and pushes the first states.
 * detach unbinds, disposes subscriptions and drops the listener. Only updateVoiceState depends on
 * earlier results, because it reads the previous voiceState.
 */
package app.obnenia

import room.RoomInfoApi
import micevent.AdminRolesEvent
import micevent.ChannelDisableVoiceEventArgs
import micevent.SyriRelClearEventArgs
import micevent.SyriRelControlEventArgs
import micevent.SyriRelDisableEventArgs
import micevent.SyriRelFirstAddEventArgs
import micevent.SyriRelFirstStopEventArgs
import micevent.SyriRelLeaveEventArgs
import micevent.MicQueueEvent
import micevent.MicStopClockEventArgs
import micevent.MicTurnEventArgs
import permevent.UserPermResEventArgs
import channel.ChannelLeaveApi
import micstate.MicStateInfoEvent
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.core.channel.MobileChannelInfo
import com.yy.core.ent.peiwan.function.RoomClientUpdateMobileChannelInfoArgs
import com.yy.core.media.channel.MicMediaState
import com.yy.dreamer.plugin.dreamerbaseroom.FreeVoicePermission
import com.yy.dreamer.plugin.dreamerbaseroom.ui.components.channelseat.state.AdminCtrlState
import com.yy.dreamer.plugin.dreamerbaseroom.ui.components.channelseat.state.AdminDisableState
import com.yy.dreamer.plugin.dreamerbaseroom.ui.components.channelseat.state.ObneNiaState
import com.yy.dreamer.plugin.dreamerbaseroom.ui.components.channelseat.state.PcVoiceState
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.plugin.fennero.core.event.GalraTraPunishEventArgs
import com.yy.mobile.plugin.fennero.core.event.GalraTraQueryPunishEventArgs
import com.yy.mobile.plugin.fennero.core.elvodex.ElvoDexService
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.CollectionUtils
import io.reactivex.disposables.Disposable
import services.Toast
import locator.ServiceLocator
import tv.athena.live.channel.IChannelService
import tv.athena.live.channel.api.IChannelApi

/**
 * Implements EventCompat so that onEventBind and onEventUnBind hook the handler methods below into
 * an EventBinder that attach and detach control.
 */
class ObneNiaStateTracker : EventCompat {

    /**
     * Receives every computed state. It is null before attach, after detach, or when attach was
     * given null, and the notify methods then only store and log.
     */
    private var listener: MicStateListener? = null

    /**
     * Created on the first onEventBind and reused on later attach and detach cycles. It is never
     * reset to null.
     */
    private var eventBinder: EventBinder? = null

    /**
     * Reset to UpMic by detach.
     */
    var micState: ObneNiaState = ObneNiaState.UpMic
        private set

    /**
     * Besides being published, this value is read back by updateVoiceState. The AdminCtrlVoice
     * check skips a repeat notification, and a previous AdminCtrlVoice turns into
     * AdminReleaseVoice. attach resets it to ClickSpeaking so a value left from an earlier
     * attachment cannot cause either effect.
     */
    var voiceState: PcVoiceState = PcVoiceState.ClickSpeaking
        private set

    var adminDisableState: AdminDisableState = AdminDisableState.PanelHidden
        private set

    var adminCtrlState: AdminCtrlState = AdminCtrlState.PanelHidden
        private set

    /**
     * Each entry is disposed and the list cleared in detach.
     */
    private val disposables = ArrayList<Disposable>()

    /**
     * Shows the admin panel only when all three hold: logged in, speak mode MicQueue, and a role
     * value of at least 230. In every other case both panel states stay PanelHidden.
     */
    private fun updateAdminPanelState() {
        var disableState = AdminDisableState.PanelHidden
        var ctrlState = AdminCtrlState.PanelHidden
        if (LoginHelper.isLogin()
            && ServiceLocator.get(ChannelLeaveApi::class.java).getCurrentMobileChannelInfo().speakModal == MobileChannelInfo.SpeakModal.MicQueue
            && ServiceLocator.get(ChannelLeaveApi::class.java).getCurrentLoginUserRoleForSDK() >= 230) {
                // The two flags are read independently. For example, isDisableMic true with
                // isControlMic false gives DisableMic and ReleaseMic.
                disableState = if (ServiceLocator.get(ChannelLeaveApi::class.java).getCurrentChannelInfo().isDisableMic) AdminDisableState.DisableMic else AdminDisableState.OpenMic
                ctrlState = if (ServiceLocator.get(ChannelLeaveApi::class.java).getCurrentChannelInfo().isControlMic) AdminCtrlState.CtrlMic else AdminCtrlState.ReleaseMic

        }
        // Called on every refresh, even when neither value changed, so the listener gets an admin
        // callback each time.
        this.notifyAdminPanelStateChange(disableState, ctrlState)
    }


    /**
     * Each branch publishes exactly one state. Not logged in gives MicQueueNoLogin or
     * OtherNoLogin. A logged-in user outside MicQueue mode gets HideMic. Inside MicQueue mode, the
     * order of checks decides which condition wins.
     */
    private fun updateMicState() {
        var target = ObneNiaState.UpMic
        if (LoginHelper.isLogin()) {
            if (ServiceLocator.get(ChannelLeaveApi::class.java).getCurrentMobileChannelInfo().speakModal == MobileChannelInfo.SpeakModal.MicQueue) {
                // The queue check comes first, so a queued user gets DownMic or NoListenerMic even
                // when the channel mic is disabled or guests are barred.
                if (ServiceLocator.get(ElvoDexService::class.java).getCurrentMicQueue().contains(LoginHelper.getUid())) {
                    // A value of exactly 0 from getTopMicIntervaladdMic gives DownMic. Any other
                    // value, including negatives, gives NoListenerMic.
                    target = if (ServiceLocator.get(ElvoDexService::class.java).getTopMicIntervaladdMic() == 0) {
                        ObneNiaState.DownMic
                    } else {
                        ObneNiaState.NoListenerMic
                    }
                    this.notifyMicStateChange(target)
                    return
                }
                // The user is not in the queue, so the state defaults to UpMic unless one of the
                // blocks below returns first.
                target = ObneNiaState.UpMic
                // Checked before the guest rule, so a disabled mic shows AdminDisableMic even to
                // guests.
                if (ServiceLocator.get(ChannelLeaveApi::class.java).getCurrentChannelInfo().isDisableMic) {
                    target = ObneNiaState.AdminDisableMic
                    this.notifyMicStateChange(target)
                    return
                }
                // A guest is blocked only when guestJoinMaixu is false. Non-guests, and guests who
                // are allowed to join, reach the shared notify with UpMic.
                if (ServiceLocator.get(ChannelLeaveApi::class.java).getCurrentChannelLoginUserPowerInfo().isChannelGuest(ServiceLocator.get(ChannelLeaveApi::class.java).getCurrentTopSid(),
                        ServiceLocator.get(ChannelLeaveApi::class.java).getCurrentSubSid())) {
                    if (!ServiceLocator.get(ChannelLeaveApi::class.java).getCurrentChannelInfo().guestJoinMaixu) {
                        Logger.info("ObneNiaStateTracker","onMicQueue not ObneNiaState.GuestForbidMic")
                        target = ObneNiaState.GuestForbidMic
                        this.notifyMicStateChange(target)
                        return
                    }
                }
            } else {
                // Logged in, but the speak mode is not MicQueue.
                target = ObneNiaState.HideMic
            }
        } else {
            target = if (ServiceLocator.get(ChannelLeaveApi::class.java).getCurrentMobileChannelInfo().speakModal == MobileChannelInfo.SpeakModal.MicQueue) { ObneNiaState.MicQueueNoLogin } else { ObneNiaState.OtherNoLogin }
        }
        this.notifyMicStateChange(target)
    }

    /**
     * Picks the voice state per speak mode. Every logged-in MicQueue, Chair and Free path
     * publishes its result. Logged-in users in any other speak mode, and logged-out users in any
     * mode other than MicQueue, Free or Chair, return without touching voiceState.
     */
    private fun updateVoiceState() {
        var target: PcVoiceState
        if (LoginHelper.isLogin()) {
            when (ServiceLocator.get(ChannelLeaveApi::class.java).getCurrentMobileChannelInfo().speakModal) {
                MobileChannelInfo.SpeakModal.MicQueue -> {
                    // For a queued user the priority is: admin control, then disableVoice, then
                    // audio punishment, then role value 230 or above, then "not the top mic", then
                    // "previous state was AdminCtrlVoice", then the mic open flag.
                    if (ServiceLocator.get(ElvoDexService::class.java).getCurrentMicQueue().contains(LoginHelper.getUid())) {
                        if (ServiceLocator.get(ChannelLeaveApi::class.java).getCurrentChannelInfo().isControlMic) {
                            target = PcVoiceState.AdminCtrlVoice
                            // Only this branch suppresses an unchanged value. Repeated refreshes
                            // while under control notify once, and every other branch notifies on
                            // each refresh.
                            if (voiceState != target) {
                                this.notifyPcVoiceStateChange(target)
                            }
                        } else if (ServiceLocator.get(ChannelLeaveApi::class.java).getCurrentChannelLoginUserPowerInfo().disableVoice) {
                            target = PcVoiceState.ForbidSpeaking
                            this.notifyPcVoiceStateChange(target)
                        } else if (ServiceLocator.get(RoomInfoApi::class.java).loginUserIsAudioDisable()) {
                            target = PcVoiceState.PunishDisableVoice
                            this.notifyPcVoiceStateChange(target)
                        } else if (ServiceLocator.get(ChannelLeaveApi::class.java).getCurrentLoginUserRoleForSDK() >= 230) {
                            if (ServiceLocator.get(MicMediaState::class.java).isOpenMic()) {
                                target = if (ServiceLocator.get(ChannelLeaveApi::class.java).getCurrentChannelLoginUserPowerInfo().isFreeVoice || ServiceLocator.get(ElvoDexService::class.java).getCurrentTopMicId() == LoginHelper.getUid()
                                ) { PcVoiceState.Speaking } else { PcVoiceState.NoPermissionFreeVoice }
                            } else {
                                target = if (ServiceLocator.get(ChannelLeaveApi::class.java).getCurrentChannelLoginUserPowerInfo().isFreeVoice || ServiceLocator.get(ElvoDexService::class.java).getCurrentTopMicId() == LoginHelper.getUid()
                                ) { PcVoiceState.ClickSpeaking } else { PcVoiceState.NoPermissionFreeVoice }
                            }
                            this.notifyPcVoiceStateChange(target)
                        } else if (ServiceLocator.get(ElvoDexService::class.java).getCurrentTopMicId() != LoginHelper.getUid()) {
                            target = PcVoiceState.WaitingSpeaking
                            this.notifyPcVoiceStateChange(target)
                        } else if (voiceState == PcVoiceState.AdminCtrlVoice) {
                            target = PcVoiceState.AdminReleaseVoice
                            this.notifyPcVoiceStateChange(target)
                        } else {
                            target = if (ServiceLocator.get(MicMediaState::class.java).isOpenMic()) {
                                PcVoiceState.Speaking
                            } else {
                                PcVoiceState.ClickSpeaking
                            }
                            this.notifyPcVoiceStateChange(target)
                        }
                        // Ends the queued-user path so the shared notify at the bottom does not
                        // run a second time.
                        return
                    }
                    // The user is not in the queue. The same disableVoice and punishment checks as
                    // above still come before any permission check.
                    if (ServiceLocator.get(ChannelLeaveApi::class.java).getCurrentChannelLoginUserPowerInfo().disableVoice) {
                        target = PcVoiceState.ForbidSpeaking
                        this.notifyPcVoiceStateChange(target)
                        return
                    }
                    if (ServiceLocator.get(RoomInfoApi::class.java).loginUserIsAudioDisable()) {
                        target = PcVoiceState.PunishDisableVoice
                        this.notifyPcVoiceStateChange(target)
                        return
                    }
                    // Not in the queue: speaking depends on the free voice permission
                    if (ServiceLocator.get(ChannelLeaveApi::class.java).getCurrentLoginUserRoleForSDK() >= 230) {
                        val channelService = Toast.instance.getService(IChannelService::class.java)
                        val channelApi: IChannelApi? = channelService?.channelApi
                        // The permission object comes from DartsApi and may be missing. A null
                        // object counts as no permission, and a null channelApi is passed through
                        // unchanged.
                        val freeVoicePermission: FreeVoicePermission? = DartsApi.getDartsNullable(FreeVoicePermission::class.java)
                        if (ServiceLocator.get(MicMediaState::class.java).isOpenMic()) {
                            target = if (freeVoicePermission != null && freeVoicePermission.isRightFreeVoicePermission(channelApi)
                            ) { PcVoiceState.Speaking } else { PcVoiceState.NoPermissionFreeVoice }
                        } else {
                            target = if (freeVoicePermission != null && freeVoicePermission.isRightFreeVoicePermission(channelApi)
                            ) { PcVoiceState.ClickSpeaking } else { PcVoiceState.NoPermissionFreeVoice }
                        }
                        this.notifyPcVoiceStateChange(target)
                        return
                    }
                    // Not queued and below the role value: the shared notify at the end of the
                    // method publishes WaitingSpeaking.
                    target = PcVoiceState.WaitingSpeaking
                }
                // Chair mode: a muted or punished user is blocked first, then anyone who is not a
                // channel admin for the current top and sub sid.
                MobileChannelInfo.SpeakModal.Chair -> {
                    if (ServiceLocator.get(ChannelLeaveApi::class.java).getCurrentChannelLoginUserPowerInfo().disableVoice) {
                        target = PcVoiceState.ForbidSpeaking
                        this.notifyPcVoiceStateChange(target)
                        return
                    }
                    if (ServiceLocator.get(RoomInfoApi::class.java).loginUserIsAudioDisable()) {
                        target = PcVoiceState.PunishDisableVoice
                        this.notifyPcVoiceStateChange(target)
                        return
                    }
                    if (!ServiceLocator.get(ChannelLeaveApi::class.java).getCurrentChannelLoginUserPowerInfo().isChannelAdmin(ServiceLocator.get(ChannelLeaveApi::class.java).getCurrentTopSid(),
                            ServiceLocator.get(ChannelLeaveApi::class.java).getCurrentSubSid())) {
                        target = PcVoiceState.OnlyAdminSpaking
                        this.notifyPcVoiceStateChange(target)
                        return
                    }
                    // An admin needs a role value of at least 200 to speak. Otherwise Disable
                    // falls through to the shared notify.
                    if (ServiceLocator.get(ChannelLeaveApi::class.java).getCurrentLoginUserRoleForSDK() >= 200) {
                        val channelService = Toast.instance.getService(IChannelService::class.java)
                        channelService?.channelApi
                        target = if (ServiceLocator.get(MicMediaState::class.java).isOpenMic()) {
                            PcVoiceState.Speaking
                        } else {
                            PcVoiceState.ClickSpeaking
                        }
                        this.notifyPcVoiceStateChange(target)
                        return
                    }
                    target = PcVoiceState.Disable
                }
                // Free mode: each reachable case returns after notifying, so this mode never uses
                // the shared notify at the end.
                MobileChannelInfo.SpeakModal.Free -> {
                    if (ServiceLocator.get(ChannelLeaveApi::class.java).getCurrentChannelLoginUserPowerInfo().disableVoice) {
                        target = PcVoiceState.ForbidSpeaking
                        this.notifyPcVoiceStateChange(target)
                        return
                    }
                    if (ServiceLocator.get(RoomInfoApi::class.java).loginUserIsAudioDisable()) {
                        target = PcVoiceState.PunishDisableVoice
                        this.notifyPcVoiceStateChange(target)
                        return
                    } else if (ServiceLocator.get(ChannelLeaveApi::class.java).getCurrentChannelLoginUserPowerInfo().isChannelGuest(ServiceLocator.get(ChannelLeaveApi::class.java).getCurrentTopSid(),
                            ServiceLocator.get(ChannelLeaveApi::class.java).getCurrentSubSid()) && ServiceLocator.get(ChannelLeaveApi::class.java).getCurrentChannelInfo().forbidGuestVoice) {
                        Logger.info("ObneNiaStateTracker","onMicQueue not MicVoiceUIState.guestrobSpeaking")
                        target = PcVoiceState.GuestrobSpeaking
                        this.notifyPcVoiceStateChange(target)
                        return
                    } else if (!ServiceLocator.get(MicMediaState::class.java).isOpenMic()) {
                        target = PcVoiceState.ClickSpeaking
                        this.notifyPcVoiceStateChange(target)
                        return
                    } else if (ServiceLocator.get(MicMediaState::class.java).isOpenMic()) {
                        target = PcVoiceState.Speaking
                        this.notifyPcVoiceStateChange(target)
                        return
                    }
                    return
                }
                else -> return
            }
        } else {
            // Logged out: each known speak mode maps to its own NoLogin state, and an unknown mode
            // returns without notifying.
            target = when (ServiceLocator.get(ChannelLeaveApi::class.java).getCurrentMobileChannelInfo().speakModal) {
                MobileChannelInfo.SpeakModal.MicQueue -> PcVoiceState.MicQueueNoLogin
                MobileChannelInfo.SpeakModal.Free -> PcVoiceState.FreeModeNoLogin
                MobileChannelInfo.SpeakModal.Chair -> PcVoiceState.ChairModeNoLogin
                else -> return
            }
        }
        // Publishes WaitingSpeaking, Disable and the NoLogin states computed above.
        this.notifyPcVoiceStateChange(target)
    }


    /**
     * Fixes the order of listener callbacks on every refresh: mic state first, then the admin
     * panel, then voice.
     */
    private fun refreshAll() {
        this.updateMicState()
        this.updateAdminPanelState()
        this.updateVoiceState()
    }

    /**
     * Both fields are written before the callback, so the listener reads consistent values through
     * the getters.
     */
    private fun notifyAdminPanelStateChange(disableState: AdminDisableState, ctrlState: AdminCtrlState) {
        this.adminDisableState = disableState
        this.adminCtrlState = ctrlState
        Logger.info("ObneNiaStateTracker", "notifyAdminPanelStateChange disableState=$disableState, ctrlState=$ctrlState")
        this.listener?.onAdminPanelStateChange(disableState, ctrlState)
    }

    /**
     * Stores before calling the listener. Unlike the other two notify methods, it logs after the
     * callback.
     */
    private fun notifyMicStateChange(nextState: ObneNiaState) {
        this.micState = nextState
        this.listener?.onMicStateChange(nextState)
        Logger.info("ObneNiaStateTracker", "notifyMicStateChange state=$nextState")

    }

    private fun notifyPcVoiceStateChange(nextState: PcVoiceState) {
        this.voiceState = nextState
        Logger.info("ObneNiaStateTracker", "notifyPcVoiceStateChange state=$nextState")
        this.listener?.onVoiceStateChange(nextState)
    }

    /**
     * Disposes each subscription and then empties the list, so a second call, such as a repeated
     * detach, returns at the empty check.
     */
    private fun disposeSubscriptions() {
        if (this.disposables.isEmpty()) {
            return
        }
        for (disposable in this.disposables) {
            disposable.dispose()
        }
        this.disposables.clear()
    }


    /**
     * Events are bound before the listener is set, and refreshAll then pushes all three current
     * states to the new listener straight away.
     */
    fun attach(listener: MicStateListener?) {
        onEventBind()
        this.listener = listener
        this.voiceState = PcVoiceState.ClickSpeaking
        this.refreshAll()
    }

    /**
     * Returns false when logged out. A present free voice permission returns true at once.
     * Otherwise the result is true only when voiceState equals ClickSpeaking, because the loop
     * collects only that enum value. For example, voiceState Speaking with no permission returns
     * false.
     */
    fun canSpeak(): Boolean {
        var result = false
        if (LoginHelper.isLogin()) {
            val channelService = Toast.instance.getService(IChannelService::class.java)
            val channelApi = channelService?.channelApi

            val freeVoicePermission: FreeVoicePermission? = DartsApi.getDartsNullable(FreeVoicePermission::class.java)
            if (freeVoicePermission != null && freeVoicePermission.isRightFreeVoicePermission(channelApi)) {
                return true
            }
            val speakableStates = ArrayList(mutableListOf<PcVoiceState>())
            for (pcStateType in PcVoiceState.values()) {
                if (pcStateType == PcVoiceState.ClickSpeaking) {
                    speakableStates.add(pcStateType)
                }
            }
            if (speakableStates.contains(voiceState)) {
                result = true
            }
        }
        return result
    }

    /**
     * Like most handlers below, this one only logs the event and recomputes every state from the
     * services.
     */
    fun onChannelAdminRolesChange(info: AdminRolesEvent?) {
        Logger.info("ObneNiaStateTracker","onChannelAdminRolesChange ")
        this.refreshAll()
    }

    /**
     * Recomputes first. Then, if the event disables voice for the logged-in user's own uid,
     * closeSyriRel is called. Events for other uids only trigger the refresh.
     */
    fun onChannelDisableVoiceEvent(args: ChannelDisableVoiceEventArgs) {
        Logger.info("ObneNiaStateTracker", "onChannelDisableVoiceEvent userId=${args.userId}")
        this.refreshAll()
        if (LoginHelper.isLogin()) {
            if (args.userId == LoginHelper.getUid() && args.isDisable) {
                ServiceLocator.get(ChannelLeaveApi::class.java).closeSyriRel()
            }
        }
    }

    fun onSyriRelStateControlMic(info: SyriRelControlEventArgs) {
        Logger.info("ObneNiaStateTracker","onSyriRelStateControlMic isControlMicMic=" + info.isControlMic + " time=" + info.time + " admin=" + info.admin)
        this.refreshAll()
    }

    fun onSyriRelStateDisable(info: SyriRelDisableEventArgs) {
        Logger.info("ObneNiaStateTracker","onSyriRelStateDisable isDisableMic=" + info.isDisableMic + " admin=" + info.admin)
        this.refreshAll()
    }

    fun onSyriRelStateFirstAddMic(info: SyriRelFirstAddEventArgs) {
        Logger.info("ObneNiaStateTracker","onSyriRelStateFirstAddMic micUid=" + info.micUid)
        this.refreshAll()
    }

    fun onSyriRelStateFirstMicStopUpdateClock(info: SyriRelFirstStopEventArgs) {
        Logger.info("ObneNiaStateTracker","onSyriRelStateFirstMicStopUpdateClock interval=" + info.interval)
        this.refreshAll()
    }

    fun onSyriRelStateIsClear(info: SyriRelClearEventArgs?) {
        Logger.info("ObneNiaStateTracker","onSyriRelStateIsClear")
        this.refreshAll()
    }

    fun onSyriRelStateIsLeave(info: SyriRelLeaveEventArgs?) {
        Logger.info("ObneNiaStateTracker","onSyriRelStateisLeave ")
        this.refreshAll()
    }

    fun onMicStateStopClock(info: MicStopClockEventArgs) {
        Logger.info("ObneNiaStateTracker","onMicStateStopClock interval=" + info.interval)
        this.refreshAll()
    }

    fun onMicStateTurn(info: MicTurnEventArgs) {
        Logger.info("ObneNiaStateTracker","onMicStateTurn micUid=" + info.micUid + " time=" + info.time)
        this.refreshAll()
    }

    /**
     * Recomputes only when logged in and the event's micList is not empty. Otherwise the stored
     * states and the listener are left unchanged.
     */
    fun updateCurrentSyriRelQueue(info: MicQueueEvent) {
        Logger.info("ObneNiaStateTracker","updateCurrentSyriRelQueue micList=" + info.micList + " oldTopUid=" + info.oldTopUid + " newTopUid=" + info.newTopUid + " changeTop=" + info.changeTop)
        if (LoginHelper.isLogin()) {
            if (!CollectionUtils.isEmpty(info.micList)) {
                this.refreshAll()
            }
        }
    }

    fun onGalraTraPunishEvent(info: GalraTraPunishEventArgs) {
        Logger.info("ObneNiaStateTracker","GalraTraPunishEvent " + info)
        this.refreshAll()
    }

    fun onGalraTraQueryPunishEvent(info: GalraTraQueryPunishEventArgs) {
        Logger.info("ObneNiaStateTracker","onGalraTraQueryPunishEvent " + info)
        this.refreshAll()
    }

    fun onGetUserPermRes(info: UserPermResEventArgs) {
        Logger.info("ObneNiaStateTracker","onGetUserPermRes info=" + info.info)
        this.refreshAll()
    }

    fun onMicStateInfoEvent(args: MicStateInfoEvent) {
        // An openState of 1 is logged as open. The value is not used in the refresh, which reads
        // MicMediaState instead.
        Logger.info("ObneNiaStateTracker","onMicStateInfoEvent isOpen=" + (args.openState == 1))
        this.refreshAll()
    }

    /**
     * Unbinds events and disposes subscriptions before dropping the listener. micState and
     * adminDisableState go back to their defaults, and voiceState is reset instead by the next
     * attach.
     */
    fun detach() {
        this.onEventUnBind()
        this.disposeSubscriptions()
        this.micState = ObneNiaState.UpMic
        this.adminDisableState = AdminDisableState.PanelHidden
        this.listener = null
    }

    /**
     * A speak mode change reaches all three computations through this refresh.
     */
    fun updateMobileChannelInfo(info: RoomClientUpdateMobileChannelInfoArgs) {
        Logger.info("ObneNiaStateTracker","updateMobileChannelInfo info=" + info.info)
        this.refreshAll()
    }

    /**
     * Creates the EventBinderImpl only once and calls bindEvent on each call, so every attach
     * rebinds the same binder.
     */
    override fun onEventBind() {
        if (this.eventBinder == null) {
            this.eventBinder = EventBinderImpl()
        }
        this.eventBinder?.bindEvent(this)
    }

    /**
     * Does nothing when onEventBind has never run, because eventBinder is still null.
     */
    override fun onEventUnBind() {
        this.eventBinder?.unBindEvent()
    }

    companion object

}
