/*
 * Plays a full-screen video effect that announces a user's new channel role, showing the component
 * while the effect plays and hiding it afterwards. onCreateView builds a FrameLayout and the
 * GiftEffectPlayer that draws into it. onEventBind attaches a ChannelRoleEventBinder that routes
 * role-change messages to onChannelRolesChangeMsgArgs, which fills the name, text and icon slots
 * and calls play. The player's start and finish callbacks drive showSelf and hideSelf. Leaving the
 * channel, switching sub-channel or destroying the view stops playback.
 */
package com.yy.dreamer.baseroom.common.channelrole

import roomdetail.RoomDetailInfoEvent
import rolechange.ChannelRolesChangeMsgArgs
import eventbinder.ChannelRoleEventBinder
import channelevent.ComponentStopArgs as ChangeSubChannelBeforeEvent
import joinchannel.JoinChannelEvent
import channelinfo.ChannelInfoService
import leavechannel.LeaveChannelEvent
import locator.ServiceLocator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.plugin.fennero.core.api.ChannelRoleService
import com.yy.mobile.plugin.fennero.core.utils.ChannelInfoUtils
import com.yy.mobile.plugin.fennero.gift.GiftConfigResult
import com.yy.mobile.plugin.fennero.ui.components.BaseRoomComponent
import com.yy.mobile.plugin.fennero.ui.components.gift.effect.GiftEffectPlayer
import com.yy.mobile.plugin.fennero.ui.dlc.NewFragment
import com.yy.mobile.util.DisplayHelper
import com.yy.mobile.util.log.Logger
import kotlin.jvm.JvmStatic

/**
 * 角色变化
 */
class RoleChangeEffectComponent : BaseRoomComponent(), GiftEffectPlayer.EffectListener {

    companion object {
        @NewFragment
        @JvmStatic
        fun newInstance() = RoleChangeEffectComponent()
    }

    /**
     * Created on the first bind and reused on later binds. onEventUnBind detaches it but does not
     * clear the field.
     */
    private var eventBinder: EventBinder? = null
    /**
     * Null until onCreateView runs, so role messages that arrive earlier play nothing.
     */
    private var effectPlayer: GiftEffectPlayer? = null

    override fun onJoinChannelSuccess(args: JoinChannelEvent) {
    }

    override fun onEventBind() {
        super.onEventBind()
        eventBinder ?: ChannelRoleEventBinder().apply { eventBinder = this }
        eventBinder?.bindEvent(this)
    }

    override fun onRoomDetailInfoEvent(args: RoomDetailInfoEvent) {}

    override fun onLeaveCurrentChannel(args: LeaveChannelEvent) {
        Logger.info("RoleChangeEffectComponent", "leaveCurrentChannel")
        effectPlayer?.stop()
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        eventBinder?.unBindEvent()
    }


    override fun onChangeSubChannelBefore(args: ChangeSubChannelBeforeEvent) {
        Logger.info("RoleChangeEffectComponent", "onChangeSubChannelBefore")
        // Stops the effect, as on leaving the channel, so it does not carry over into another
        // sub-channel.
        effectPlayer?.stop()
    }

    fun onChannelRolesChangeMsgArgs(event: ChannelRolesChangeMsgArgs) {
        Logger.debug("RoleChangeEffectComponent", "onChannelRolesChangeMsgArgs")
        if (!event.enabled) return
        // Only roles that the role service accepts get an effect. Other roles are dropped
        // silently.
        if (ServiceLocator.get(ChannelRoleService::class.java).isRoleChangeValidRole(event.role)) {
            val level =
                ChannelInfoUtils.getChannelLevel(ServiceLocator.get(ChannelInfoService::class.java).getCurrentChannelInfo())
            // Roles 200 and 230 map to announcement text. Any other accepted role still plays, but
            // with an empty TEXT slot through orEmpty.
            val contentMap = hashMapOf(
                200 to "升级为尊贵的频道管理员",
                230 to "晋升为尊贵的频道总管理",
            )
            // The entries fill the slots keyed NAME, TEXT and majia. Only majia has the flag set
            // to true, and it carries the icon URL chosen from the role, the icon type and the
            // channel level.
            effectPlayer?.play(
                url = "http://media.example/role-change.mp4",
                listOf(
                    GiftConfigResult("", "", "NAME", false, event.userName),
                    GiftConfigResult("", "", "TEXT", false, contentMap[event.role].orEmpty()),
                    GiftConfigResult(
                        "",
                        "",
                        "majia",
                        true,
                        ServiceLocator.get(ChannelRoleService::class.java)
                            .getIconUrl(event.role, event.iconType, level),
                    ),
                ),
                forceAddScreenTips = false,
                tipsHeight = Int.MIN_VALUE,
                giftName = "角色变化",
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Logger.debug("RoleChangeEffectComponent", "onCreateView")
        val view = FrameLayout(inflater.context).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }

        // the effect area is square, both sides take the first value
        val size = intArrayOf(DisplayHelper.get().screenWidth, DisplayHelper.get().screenHeight)[0]

        effectPlayer = GiftEffectPlayer(this, view, context, false, false, size, size)
        effectPlayer?.setListener(this)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The listener is cleared first, so a finish callback fired during stop no longer reaches
        // hideSelf.
        effectPlayer?.setListener(null)
        effectPlayer?.stop()
    }

    override fun onEffectPlayFinish(view: View?) {
        // Hides only when the player reports that it is no longer playing, so the component stays
        // visible while playback continues.
        if (effectPlayer != null && !effectPlayer!!.isPlaying) hideSelf()
    }

    override fun onEffectPlayStart(view: View?) {
        showSelf()
    }

    override fun onEffectViewClick(view: View?) {

    }
}
