/*
 * Turns login status, channel speak mode, mic-queue membership, role level and permission flags
 * into four panel states: the mic button state, the voice state, and the admin disable-mic and
 * control-mic panel states. initialize binds the event handlers through an EventBinder, stores the
 * listener and runs one refresh. Each channel, mic-queue, permission and punishment handler then
 * funnels into refreshAllStates. That method recomputes the mic, admin and voice states in that
 * order and hands each result to a notify method, which stores the value in a field and calls the
 * listener. The getters and isVoiceEnable read those stored fields, and handleVoiceLogic also
 * reads the previous voiceState. release unbinds events, resets the fields and drops the listener,
 * so it must come before a later initialize.
 */
package galratra.events

import roominfo.RoomInfoApi
import channelevent.ChannelAdminRolesChangeEvent
import channelevent.ChannelDisableVoiceEventArgs
import channelevent.ChannelMicStateFirstMicStopUpdateClockEvent as ChannelMicStateFirstMicStopUpdateClockEventArgs
import channelevent.ChannelMicStateIsClearEvent as ChannelMicStateIsClearEventArgs
import channelevent.ChannelMicStateIsLeaveEvent as ChannelMicStateIsLeaveEventArgs
import channelevent.ChannelMicStateStopClockEvent as ChannelMicStateStopClockEventArgs
import channelevent.ChannelMicStateTurnEvent as ChannelMicStateTurnEventArgs
import channelevent.ChannelMicStateDisableEvent as ChannelMicStateDisableEventArgs
import channelevent.ChannelMicStateFirstAddMicEvent as ChannelMicStateFirstAddMicEventArgs
import channelevent.ChannelMicStateControlMicEvent
import channelevent.ChannelMicStateUpdateMicQueueEvent
import com.yy.mobile.plugin.fennero.core.channel.ChannelEventArgs
import alvorio.MicStateInfoEvent as MicStateInfoEventArgs
import mic.MicService
import channelinfo.ChannelInfoManager
import locator.ServiceLocator
import registry.ServiceRegistry
import com.yy.dreamer.plugin.dreamerbaseroom.FreeVoicePermission as RoomUnionDiffApi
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
import com.yy.mobile.bizmodel.login.LoginUserHolder
import com.yy.mobile.plugin.fennero.core.event.GalraTraPunishEventArgs
import com.yy.mobile.plugin.fennero.core.event.GalraTraQueryPunishEventArgs
import com.yy.mobile.plugin.fennero.core.elvodex.ElvoDexService as SyriRelQueueManager
import com.yy.mobile.util.CollectionUtils
import com.yy.mobile.util.log.Logger
import io.reactivex.disposables.Disposable
import tv.athena.live.channel.IChannelService

/**
 * [des]PC麦位状态追踪器
 *
 */
class ObneNiaStateTracker : EventCompat {
    /**
     * Receives every computed state. It is null before initialize and after release; in that
     * window the notify methods still update the fields but tell no one.
     */
    private var stateListener: SeatStateListener? = null
    /**
     * Created lazily by onEventBind and not cleared by release, so a later initialize binds
     * through the same proxy object.
     */
    private var eventBinder: EventBinder? = null

    // 当前麦状态
    private var micState: ObneNiaState = ObneNiaState.UpMic

    // 当前说话状态
    private var voiceState: PcVoiceState = PcVoiceState.ClickSpeaking

    // 当前禁用麦态
    private var adminDisableState: AdminDisableState = AdminDisableState.PanelHidden

    // 当前管麦态
    private var adminCtrlState: AdminCtrlState = AdminCtrlState.PanelHidden

    /**
     * release disposes and empties this list through releaseDisposable.
     */
    private val disposables = mutableListOf<Disposable>()

    companion object

    /**
     * 获取当前管麦状态，供外部调用
     */
    fun getCurrentAdminCtrlState(): AdminCtrlState {
        LogInjectManager.info("Inject_ObneNiaStateTracker","getCurrentAdminCtrlState")
        // Returns the value last stored by notifyAdminPanelStateChange, not a fresh computation,
        // so it is PanelHidden before the first refresh and after release.
        return adminCtrlState
    }

    /**
     * 获取当前禁麦状态，供外部调用
     */
    fun getCurrentAdminDisableState(): AdminDisableState {
        LogInjectManager.info("Inject_ObneNiaStateTracker","getCurrentAdminDisableState")
        return adminDisableState
    }

    /**
     * 获取当前麦位状态，供外部调用
     */
    fun getCurrentMicState(): ObneNiaState {
        LogInjectManager.info("Inject_ObneNiaStateTracker","getCurrentMicState")
        // Like the other getters, this returns the stored field as of the last refresh, with no
        // recomputation.
        return micState
    }

    /**
     * 获取当前语音状态，供外部调用
     */
    fun getCurrentVoiceState(): PcVoiceState {
        LogInjectManager.info("Inject_ObneNiaStateTracker","getCurrentVoiceState")
        return voiceState
    }

    /**获取当前个人是否能发言 用于语音相关UI展示*/
    fun isVoiceEnable(): Boolean {
        LogInjectManager.info("Inject_ObneNiaStateTracker","isVoiceEnable")
        // A logged-out user gets false no matter what voiceState holds.
        if (LoginUserHolder.isLogin()) {
            val channelApi = ServiceRegistry.getService(IChannelService::class.java)?.channelApi
            // The permission check passes the channel API, which may be null when IChannelService
            // is absent; if the permission service itself is missing, the elvis makes the answer
            // false.
            val isHasRightFreeVoice = DartsApi.getDartsNullable(RoomUnionDiffApi::class.java)?.isRightFreeVoicePermission(channelApi) ?: false
            if (isHasRightFreeVoice) {
                return true
            }
            // Only ClickSpeaking and Speaking count as able to speak here. Every other state gives
            // false unless the free-voice permission check above passed.
            val canVoiceList = PcVoiceState.values().filter {
                it == PcVoiceState.ClickSpeaking || it == PcVoiceState.Speaking
            }
            // This reads the stored state, so a logged-in user with the default ClickSpeaking,
            // such as before initialize, gets true here.
            return canVoiceList.contains(voiceState)
        }
        return false
    }

    // ==================== 事件处理 ====================
    fun onGetUserPermRes(args: ChannelEventArgs) {
        // Like most handlers below, this one uses its payload only for logging and then recomputes
        // all states from the services, not from the event fields.
        LogInjectManager.info("Inject_ObneNiaStateTracker","onGetUserPermRes",args)
        Logger.debug("ObneNiaStateTracker", "onGetUserPermRes info=${args.info}")
        refreshAllStates()
    }

    fun onRoomClientOnUpdateChanelMemberArgs(args : RoomClientOnUpdateChanelMemberArgs) {
        LogInjectManager.info("Inject_ObneNiaStateTracker","onRoomClientOnUpdateChanelMemberArgs",args)
        Logger.debug("ObneNiaStateTracker", "onRoomClientOnUpdateChanelMemberArgs")
        refreshAllStates()
    }

    fun onMicStateInfoEvent(args: MicStateInfoEventArgs) {
        LogInjectManager.info("Inject_ObneNiaStateTracker","onMicStateInfoEvent",args)
        Logger.debug("ObneNiaStateTracker", "onMicStateInfoEvent isOpen=${args.isOpen==1}")
        refreshAllStates()
    }

    fun onSyriRelStateFirstAddMicEvent(args: ChannelMicStateFirstAddMicEventArgs) {
        LogInjectManager.info("Inject_ObneNiaStateTracker","onSyriRelStateFirstAddMicEvent",args)
        Logger.debug("ObneNiaStateTracker", "onSyriRelStateFirstAddMic micUid=${args.micUid}")
        refreshAllStates()
    }

    fun onSyriRelStateFirstMicStopUpdateClockEvent(args: ChannelMicStateFirstMicStopUpdateClockEventArgs) {
        LogInjectManager.info("Inject_ObneNiaStateTracker","onSyriRelStateFirstMicStopUpdateClockEvent",args)
        Logger.debug("ObneNiaStateTracker", "onSyriRelStateFirstMicStopUpdateClock interval=${args.interval}")
        refreshAllStates()
    }

    fun onSyriRelStateIsClearEvent(syriRelStateIsClearEvent: ChannelMicStateIsClearEventArgs?) {
        LogInjectManager.info("Inject_ObneNiaStateTracker","onSyriRelStateIsClearEvent",syriRelStateIsClearEvent)
        Logger.debug("ObneNiaStateTracker", "onSyriRelStateIsClear")
        refreshAllStates()
    }

    fun onSyriRelStateIsLeaveEvent(syriRelStateIsLeaveEvent: ChannelMicStateIsLeaveEventArgs?) {
        LogInjectManager.info("Inject_ObneNiaStateTracker","onSyriRelStateIsLeaveEvent",syriRelStateIsLeaveEvent)
        Logger.debug("ObneNiaStateTracker", "onSyriRelStateisLeave ")
        refreshAllStates()
    }

    fun onSyriRelStateStopClockEvent(args: ChannelMicStateStopClockEventArgs) {
        LogInjectManager.info("Inject_ObneNiaStateTracker","onSyriRelStateStopClockEvent",args)
        Logger.debug("ObneNiaStateTracker", "onMicStateStopClock interval=${args.interval}")
        refreshAllStates()
    }

    fun onSyriRelStateTurnEvent(args: ChannelMicStateTurnEventArgs) {
        LogInjectManager.info("Inject_ObneNiaStateTracker","onSyriRelStateTurnEvent",args)
        Logger.debug("ObneNiaStateTracker", "onMicStateTurn micUid=${args.micUid} time=${args.time}")
        refreshAllStates()
    }

    fun onSyriRelStateControlMicEvent(args: ChannelMicStateControlMicEvent) {
        LogInjectManager.info("Inject_ObneNiaStateTracker","onSyriRelStateControlMicEvent",args)
        Logger.debug("ObneNiaStateTracker", "onSyriRelStateControlMic isControlMicMic=${args.isControlMic} time=${args.time} admin=${args.admin}")
        refreshAllStates()
    }

    fun onSyriRelStateDisableEvent(args: ChannelMicStateDisableEventArgs) {
        LogInjectManager.info("Inject_ObneNiaStateTracker","onSyriRelStateDisableEvent",args)
        Logger.debug("ObneNiaStateTracker", "onSyriRelStateDisable isDisableMic=${args.isDisableMic} admin=${args.admin}")
        refreshAllStates()
    }

    fun onChannelAdminRolesChange(channelAdminRolesChangeEvent: ChannelAdminRolesChangeEvent?) {
        LogInjectManager.info("Inject_ObneNiaStateTracker","onChannelAdminRolesChange",channelAdminRolesChangeEvent)
        Logger.debug("ObneNiaStateTracker", "onChannelAdminRolesChange ")
        refreshAllStates()
    }

    fun onChannelDisableVoiceEvent(args: ChannelDisableVoiceEventArgs)
    {
        LogInjectManager.info("Inject_ObneNiaStateTracker","onChannelDisableVoiceEvent",args)
        Logger.debug("ObneNiaStateTracker", "onChannelDisableVoiceEvent userId=${args.userId}")
        // The refresh runs first, so the listener is told about the new state before any mic close
        // is requested.
        refreshAllStates()

        // Closes the mic only when all three hold: a user is logged in, the event targets that
        // user's uid, and the event disables rather than enables voice. An event for another uid
        // only triggers the refresh.
        if(LoginUserHolder.isLogin()
            && args.userId == LoginUserHolder.getUid()
            && args.isDisable){
            ServiceLocator.getService(ChannelInfoManager::class.java).closeSyriRel()
        }
    }

    fun onGalraTraPunishEvent(args: GalraTraPunishEventArgs) {
        LogInjectManager.info("Inject_ObneNiaStateTracker","onGalraTraPunishEvent",args)
        Logger.debug("ObneNiaStateTracker", "GalraTraPunishEvent $args")
        refreshAllStates()
    }

    fun onGalraTraQueryPunishEvent(args: GalraTraQueryPunishEventArgs) {
        LogInjectManager.info("Inject_ObneNiaStateTracker","onGalraTraQueryPunishEvent",args)
        Logger.debug("ObneNiaStateTracker", "onGalraTraQueryPunishEvent $args")
        refreshAllStates()
    }

    fun updateMobileChannelInfo(args: RoomClientUpdateMobileChannelInfoArgs) {
        LogInjectManager.info("Inject_ObneNiaStateTracker","updateMobileChannelInfo",args)
        Logger.debug("ObneNiaStateTracker", "updateMobileChannelInfo info=${args.getInfo()}")
        refreshAllStates()
    }

    fun onSyriRelStateUpdateMicQueueEvent(args: ChannelMicStateUpdateMicQueueEvent) {
        LogInjectManager.info("Inject_ObneNiaStateTracker","onSyriRelStateUpdateMicQueueEvent",args)
        Logger.debug("ObneNiaStateTracker", "updateCurrentSyriRelQueue micList=${args.micList} oldTopUid=${args.oldTopUid} newTopUid=${args.newTopUid} changeTop=${args.changeTop}")
        // Unlike the other handlers, this one skips the refresh when no user is logged in or when
        // the event's mic list is empty.
        if (LoginUserHolder.isLogin()&&!CollectionUtils.isEmpty(args.micList)) {
            refreshAllStates()
        }
    }


    /**初始化数据*/
    fun initialize(listener: SeatStateListener?) {
        LogInjectManager.info("Inject_ObneNiaStateTracker","initialize",listener)
        // Binding happens before the listener is stored, so an event delivered in between
        // refreshes only the fields. The refresh at the end then pushes all current states to the
        // new listener.
        onEventBind()
        this.stateListener = listener
        // Gives the listener its initial states at once, without waiting for the first channel
        // event.
        this.refreshAllStates()
    }

    /**释放资源*/
    fun release() {
        LogInjectManager.info("Inject_ObneNiaStateTracker","release")
        // Events are unbound first so that no handler refreshes after the listener is dropped.
        // All four states return to their defaults, so the next initialize() pushes the current
        // ones to its listener.
        onEventUnBind()
        // Runs after unbinding, so no handler can add work once disposal has begun.
        releaseDisposable()
        micState = ObneNiaState.UpMic
        voiceState = PcVoiceState.ClickSpeaking
        adminDisableState = AdminDisableState.PanelHidden
        adminCtrlState = AdminCtrlState.PanelHidden
        this.stateListener = null
    }

    /**
     * 更新管麦、禁麦状态
     */
    private fun handleAdminControlMic() {
        LogInjectManager.info("Inject_ObneNiaStateTracker","handleAdminControlMicLogic")
        //先假设用户不登陆
        var newAdminDisableState = AdminDisableState.PanelHidden
        var newAdminCtrlState = AdminCtrlState.PanelHidden

        //用户登录、麦序模式且角色不低于230时，给这2个状态赋值
        if (LoginUserHolder.isLogin()
            && ServiceLocator.getService(ChannelInfoManager::class.java).getCurrentMobileChannelInfo().speakModal === MobileChannelInfo.SpeakModal.MicQueue
            && ServiceLocator.getService(ChannelInfoManager::class.java).getCurrentLoginUserRoleForSDK() >= 230
        )
        {
            newAdminDisableState = if (ServiceLocator.getService(ChannelInfoManager::class.java).getCurrentChannelInfo().isDisableMic) {
                AdminDisableState.DisableMic
            } else {
                AdminDisableState.OpenMic
            }
            newAdminCtrlState = if (ServiceLocator.getService(ChannelInfoManager::class.java).getCurrentChannelInfo().isControlMic) {
                AdminCtrlState.CtrlMic
            } else {
                AdminCtrlState.ReleaseMic
            }
        }
        // Notifies on every refresh even when nothing changed, so the listener must tolerate
        // repeated identical calls.
        notifyAdminPanelStateChange(newAdminDisableState, newAdminCtrlState)
    }

    private fun handleUpDownMic() {
        LogInjectManager.info("Inject_ObneNiaStateTracker","handleUpDownMicLogic")
        val newMicState: ObneNiaState
        //主要是下麦和申请上麦按钮
        if (LoginUserHolder.isLogin()) {
            // For a logged-in user, only MicQueue mode shows a mic button; every other speak mode
            // ends in HideMic.
            newMicState = if (ServiceLocator.getService(ChannelInfoManager::class.java).getCurrentMobileChannelInfo().speakModal === MobileChannelInfo.SpeakModal.MicQueue) {
                //是否在麦上
                if (ServiceLocator.getService(SyriRelQueueManager::class.java).currentMicQueue.contains(LoginUserHolder.getUid())) {
                    if (ServiceLocator.getService(SyriRelQueueManager::class.java).topMicIntervaladdMic == 0) ObneNiaState.DownMic else ObneNiaState.NoListenerMic
                    //不在麦上获取是否禁麦还有频道权限
                } else if (ServiceLocator.getService(ChannelInfoManager::class.java).getCurrentChannelInfo().isDisableMic) {
                    ObneNiaState.AdminDisableMic
                } else {
                    Logger.info("ObneNiaStateTracker", "handleUpDownMicLogic onMicQueue channelRolerMap." + ServiceLocator.getService(ChannelInfoManager::class.java).getCurrentChannelLoginUserPowerInfo().channelRolerMap)
                    // GuestForbidMic requires both conditions: the user is a guest of the current
                    // top and sub channel, and the channel does not let guests join the queue. A
                    // guest is offered UpMic when guestJoinMaixu is true.
                    if (ServiceLocator.getService(ChannelInfoManager::class.java).getCurrentChannelLoginUserPowerInfo().isChannelGuest(ServiceLocator.getService(ChannelInfoManager::class.java).getCurrentTopSid() ,
                            ServiceLocator.getService(ChannelInfoManager::class.java).getCurrentSubSid())
                        && !ServiceLocator.getService(ChannelInfoManager::class.java).getCurrentChannelInfo().guestJoinMaixu
                    ) {
                        Logger.debug("ObneNiaStateTracker", "handleUpDownMicLogic onMicQueue not ObneNiaState.GuestForbidMic")
                        ObneNiaState.GuestForbidMic
                    } else {
                        //上麦和申请上麦按钮在这里是一样的，都显示按钮
                        ObneNiaState.UpMic
                    }
                }
            } else {
                //不是麦序模式直接隐藏按钮
                ObneNiaState.HideMic
            }
        } else {
            //未登录时按发言模式区分
            newMicState = if (ServiceLocator.getService(ChannelInfoManager::class.java).getCurrentMobileChannelInfo().speakModal === MobileChannelInfo.SpeakModal.MicQueue) ObneNiaState.MicQueueNoLogin else ObneNiaState.OtherNoLogin
        }
        // Like the admin panel, the mic state is pushed on every refresh whether or not it
        // changed.
        notifyMicStateChange(newMicState)
    }

    private fun handleVoiceLogic() {
        LogInjectManager.info("Inject_ObneNiaStateTracker","handleVoiceLogic")
        // Every branch below either assigns a new state or returns early; an early return skips
        // notification and keeps the previous voiceState.
        var newVoiceState :PcVoiceState = PcVoiceState.Disable
        if (LoginUserHolder.isLogin()) {
            when(ServiceLocator.getService(ChannelInfoManager::class.java).getCurrentMobileChannelInfo().speakModal){
                //麦序的
                MobileChannelInfo.SpeakModal.MicQueue -> {
                    //在麦上
                    if (ServiceLocator.getService(SyriRelQueueManager::class.java).currentMicQueue.contains(LoginUserHolder.getUid())) {
                        //被管麦了
                        if (ServiceLocator.getService(ChannelInfoManager::class.java).getCurrentChannelInfo().isControlMic) {
                            newVoiceState = PcVoiceState.AdminCtrlVoice
                            // When control is already in effect, this returns without notifying,
                            // so the listener is not told AdminCtrlVoice again on later refreshes.
                            if (voiceState == newVoiceState) {
                                return
                            }
                        } else if (ServiceLocator.getService(ChannelInfoManager::class.java).getCurrentChannelLoginUserPowerInfo().disableVoice) {
                            newVoiceState = PcVoiceState.ForbidSpeaking
                        } else if(ServiceLocator.getService(RoomInfoApi::class.java).loginUserIsAudioDisable()){
                            newVoiceState = PcVoiceState.PunishDisableVoice
                        }else {
                            //角色不低于230时，有自由麦权限或是首麦才能说话
                            newVoiceState = if (ServiceLocator.getService(ChannelInfoManager::class.java).getCurrentLoginUserRoleForSDK() >= 230) {
                                if (ServiceLocator.getService(MicService::class.java).isOpenMic) {
                                    if (ServiceLocator.getService(ChannelInfoManager::class.java).getCurrentChannelLoginUserPowerInfo().isFreeVoice || ServiceLocator.getService(SyriRelQueueManager::class.java).currentTopMicId == LoginUserHolder.getUid()) {
                                        PcVoiceState.Speaking
                                    } else {
                                        PcVoiceState.NoPermissionFreeVoice
                                    }
                                } else {
                                    if (ServiceLocator.getService(ChannelInfoManager::class.java).getCurrentChannelLoginUserPowerInfo().isFreeVoice || ServiceLocator.getService(SyriRelQueueManager::class.java).currentTopMicId == LoginUserHolder.getUid()) {
                                        PcVoiceState.ClickSpeaking
                                    } else {
                                        PcVoiceState.NoPermissionFreeVoice
                                    }
                                }
                            } else {
                                //角色低于230时只有首麦能说话
                                if (ServiceLocator.getService(SyriRelQueueManager::class.java).currentTopMicId != LoginUserHolder.getUid()) {
                                    PcVoiceState.WaitingSpeaking
                                } else if(voiceState == PcVoiceState.AdminCtrlVoice ){
                                    PcVoiceState.AdminReleaseVoice
                                }else {
                                    if (ServiceLocator.getService(MicService::class.java).isOpenMic) PcVoiceState.Speaking else PcVoiceState.ClickSpeaking
                                }
                            }
                        }
                    } else {
                        // Off the queue, the same ban and punishment order applies. At role 230 or
                        // above, speaking depends on the free-voice permission service, not on
                        // isFreeVoice or the top mic.
                        if (ServiceLocator.getService(ChannelInfoManager::class.java).getCurrentChannelLoginUserPowerInfo().disableVoice) {
                            newVoiceState = PcVoiceState.ForbidSpeaking
                        } else if(ServiceLocator.getService(RoomInfoApi::class.java).loginUserIsAudioDisable()){
                            newVoiceState = PcVoiceState.PunishDisableVoice
                        } else if (ServiceLocator.getService(ChannelInfoManager::class.java).getCurrentLoginUserRoleForSDK() >= 230) {
                            val channelApi = ServiceRegistry.getService(IChannelService::class.java)?.channelApi
                            val unionDiffApi = DartsApi.getDartsNullable(RoomUnionDiffApi::class.java)
                            if (ServiceLocator.getService(MicService::class.java).isOpenMic) {
                                // The comparison with true makes a missing permission service or a
                                // null result count as no permission, which gives
                                // NoPermissionFreeVoice.
                                newVoiceState = if (unionDiffApi?.isRightFreeVoicePermission(channelApi) == true) {
                                    PcVoiceState.Speaking
                                } else {
                                    PcVoiceState.NoPermissionFreeVoice
                                }
                            } else {
                                newVoiceState = if (unionDiffApi?.isRightFreeVoicePermission(channelApi) == true) {
                                    PcVoiceState.ClickSpeaking
                                } else {
                                    PcVoiceState.NoPermissionFreeVoice
                                }
                            }
                        } else {
                            // Users below role 230 who are not on the queue always wait.
                            newVoiceState = PcVoiceState.WaitingSpeaking
                        }
                    }
                }
                // 主席模式
                MobileChannelInfo.SpeakModal.Chair -> {
                    //看是否被禁言
                    if(ServiceLocator.getService(ChannelInfoManager::class.java).getCurrentChannelLoginUserPowerInfo().disableVoice){
                        newVoiceState = PcVoiceState.ForbidSpeaking
                    }else if(ServiceLocator.getService(RoomInfoApi::class.java).loginUserIsAudioDisable() ){
                        newVoiceState = PcVoiceState.PunishDisableVoice
                    }else {
                        //是不是房间管理员或房主
                        if (!ServiceLocator.getService(ChannelInfoManager::class.java).getCurrentChannelLoginUserPowerInfo().isChannelAdmin(ServiceLocator.getService(ChannelInfoManager::class.java).getCurrentTopSid(),
                                ServiceLocator.getService(ChannelInfoManager::class.java).getCurrentSubSid())) {
                            newVoiceState = PcVoiceState.OnlyAdminSpaking
                        } else if (ServiceLocator.getService(ChannelInfoManager::class.java).getCurrentLoginUserRoleForSDK() >= 200) {
                            ServiceRegistry.getService(IChannelService::class.java)?.channelApi
                            newVoiceState = if (ServiceLocator.getService(MicService::class.java).isOpenMic) PcVoiceState.Speaking else PcVoiceState.ClickSpeaking
                        } else {
                            newVoiceState = PcVoiceState.Disable
                        }
                    }

                }
                // 自由模式
                MobileChannelInfo.SpeakModal.Free -> {
                    if (ServiceLocator.getService(ChannelInfoManager::class.java).getCurrentChannelLoginUserPowerInfo().disableVoice) {
                        newVoiceState = PcVoiceState.ForbidSpeaking
                    } else if(ServiceLocator.getService(RoomInfoApi::class.java).loginUserIsAudioDisable()){
                        newVoiceState = PcVoiceState.PunishDisableVoice
                    }else {
                        Logger.info("ObneNiaStateTracker", "handleUpDownMicLogic onMicQueue channelRolerMap." + ServiceLocator.getService(ChannelInfoManager::class.java).getCurrentChannelLoginUserPowerInfo().channelRolerMap)
                        // In Free mode, a guest is silenced only when the channel sets
                        // forbidGuestVoice. Every other user who is not banned or punished follows
                        // the mic switch.
                        if (ServiceLocator.getService(ChannelInfoManager::class.java).getCurrentChannelLoginUserPowerInfo().isChannelGuest(ServiceLocator.getService(ChannelInfoManager::class.java).getCurrentTopSid() ,
                                ServiceLocator.getService(ChannelInfoManager::class.java).getCurrentSubSid())
                            && ServiceLocator.getService(ChannelInfoManager::class.java).getCurrentChannelInfo().forbidGuestVoice
                        ) {
                            Logger.debug("ObneNiaStateTracker", "handleVoiceLogic onMicQueue not MicVoiceUIState.guestrobSpeaking")
                            newVoiceState = PcVoiceState.GuestrobSpeaking
                        } else if(!ServiceLocator.getService(MicService::class.java).isOpenMic ){
                            newVoiceState = PcVoiceState.ClickSpeaking
                        }else if(ServiceLocator.getService(MicService::class.java).isOpenMic ){
                            newVoiceState = PcVoiceState.Speaking
                        } else {
                            return
                        }
                    }
                }
                else -> {
                    // For any other speak mode, nothing is notified, so both the stored voiceState
                    // and the listener keep the previous value.
                    return
                }
            }
        } else {
            // A logged-out user gets a NoLogin state for the current mode; any other mode returns
            // without notifying.
            newVoiceState = when(ServiceLocator.getService(ChannelInfoManager::class.java).getCurrentMobileChannelInfo().speakModal ){
                MobileChannelInfo.SpeakModal.Free -> {
                    PcVoiceState.FreeModeNoLogin
                }
                MobileChannelInfo.SpeakModal.Chair -> {
                    PcVoiceState.ChairModeNoLogin
                }
                // 麦序
                MobileChannelInfo.SpeakModal.MicQueue -> {
                    PcVoiceState.MicQueueNoLogin
                }
                else -> {
                    return
                }
            }
        }
        // Stores the result and informs the listener even when it equals the previous state,
        // except in the early-return case above.
        notifyPcVoiceStateChange(newVoiceState)
    }

    /**
     * Each refresh makes three separate listener calls, in the order mic, admin panel, voice. A
     * listener that reads the getters during the mic callback still sees the admin and voice
     * values from the previous refresh.
     */
    private fun refreshAllStates() {
        LogInjectManager.info("Inject_ObneNiaStateTracker","micLogic")
        handleUpDownMic()
        handleAdminControlMic()
        handleVoiceLogic()
    }

    private fun notifyAdminPanelStateChange(disableState: AdminDisableState, adminCtrlState: AdminCtrlState) {
        LogInjectManager.info("Inject_ObneNiaStateTracker","notifyAdminPanelStateChange", disableState,adminCtrlState)
        // The fields are written before the listener is called, so a listener that reads the
        // getters sees the new values.
        this.adminDisableState =
            disableState
        this.adminCtrlState = adminCtrlState
        Logger.debug("ObneNiaStateTracker", "notifyAdminPanelStateChange disableState=$disableState, ctrlState=$adminCtrlState")

        stateListener?.onAdminPanelStateChange(disableState, adminCtrlState)

    }

    private fun notifyMicStateChange(state: ObneNiaState) {
        LogInjectManager.info("Inject_ObneNiaStateTracker","notifyMicStateChange",state)
        this.micState = state

        // micState is already updated when this callback fires; the debug log comes after it.
        stateListener?.onMicStateChange(state)
        Logger.debug("ObneNiaStateTracker", "notifyMicStateChange state=$state")
    }

    private fun notifyPcVoiceStateChange(state: PcVoiceState) {
        LogInjectManager.info("Inject_ObneNiaStateTracker","notifyPcVoiceStateChange",state)
        this.voiceState = state
        Logger.debug("ObneNiaStateTracker", "notifyPcVoiceStateChange state=$state")

        // As with the other notify methods, the field is set first and the listener call is
        // skipped when no listener is attached.
        stateListener?.onVoiceStateChange(state)
    }

    private fun releaseDisposable() {
        LogInjectManager.info("Inject_ObneNiaStateTracker","releaseDisposable")
        if (disposables.isEmpty()) {
            return
        }
        disposables.forEach {
            it.dispose()
        }
        // Clearing the list after disposal means a second release finds it empty and returns
        // early, without disposing anything twice.
        disposables.clear()
    }

    override fun onEventBind() {
        LogInjectManager.info("Inject_ObneNiaStateTracker","onEventBind")
        if (eventBinder == null) {
            // The proxy is created on first use only. Each call, including a repeated initialize,
            // calls bindEvent(this) on it again.
            eventBinder = GalraTraEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        LogInjectManager.info("Inject_ObneNiaStateTracker","onEventUnBind")
        // Does nothing when onEventBind never ran, because eventBinder is then still null.
        eventBinder?.unBindEvent()
    }
}
