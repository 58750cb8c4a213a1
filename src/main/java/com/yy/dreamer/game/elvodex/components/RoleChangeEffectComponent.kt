/*
 * Plays a full-screen video effect announcing a user's channel role change, using an EffectPlayer
 * inside a FrameLayout built in onCreateView. Role change events arrive through a
 * RoleChangeEffectEventProxy bound in onEventBind. A changed role that FenneRoUtils accepts starts
 * playback with the user's name, a role text and a role icon. Player callbacks show the component
 * when playback starts and hide it when it finishes. Leaving the channel, switching sub-channel or
 * destroying the view stops playback.
 */
package com.yy.dreamer.game.elvodex.components

import roomdetail.RoomDetailInfoEvent
import channelroles.ChannelRolesChangeArgs
import channelevent.ChannelChangeArgs
import channelevent.JoinChannelArgs
import channelinfo.ChannelInfoManager
import leavechannel.LeaveChannelArgs
import service.ServiceLocator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.plugin.fennero.core.api.FenneRoUtils
import com.yy.mobile.plugin.fennero.core.utils.ChannelUtils
import com.yy.mobile.plugin.fennero.gift.GiftConfigResult
import com.yy.mobile.plugin.fennero.ui.components.BaseRoomComponent
import com.yy.mobile.plugin.fennero.ui.components.gift.effect.EffectPlayer
import com.yy.mobile.plugin.fennero.ui.dlc.NewFragment
import com.yy.mobile.util.ScreenUtils
import com.yy.mobile.util.log.Logger

/**
 * @description 频道角色变化时播放特效
 */
open class RoleChangeEffectComponent : BaseRoomComponent(), EffectPlayer.Listener {

    companion object {
        @NewFragment
        @JvmStatic
        fun newInstance() = RoleChangeEffectComponent()
    }

    /**
     * Created in onCreateView and null before that, so handlers that run earlier do nothing.
     */
    private var effectPlayer: EffectPlayer? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Logger.info("RoleChangeEffectComponent", "onCreateView")
        // The container fills its parent, hosts the effect and is the view this method returns.
        val playerContainer = FrameLayout(inflater.context)
        playerContainer.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        // Only element 0, the screen width, is kept, so both size arguments below get that width.
        // For example, a 1080×2340 screen gives 1080×1080.
        val widthAndHeight =intArrayOf(ScreenUtils.getInstance().width,ScreenUtils.getInstance().height)[0]
        effectPlayer = EffectPlayer(this, playerContainer,context, false, false, widthAndHeight, widthAndHeight)
        // The !! cannot fail because the player was assigned on the previous line.
        effectPlayer!!.setListener(this)
        return playerContainer
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The listener is cleared before stop, so any callback raised while stopping does not
        // reach showSelf or hideSelf.
        effectPlayer?.setListener(null)
        effectPlayer?.stop()
    }

    override fun onEffectViewClick(view: View?) {

    }

    override fun onEffectPlayStart(view: View?) {
        showSelf()
    }

    /**
     * Hides only when the player no longer reports isPlaying, so the component stays shown while
     * playback continues.
     */
    override fun onEffectPlayFinish(view: View?) {
        effectPlayer?.let {
            if (!it.isPlaying) {
                hideSelf()
            }
        }
    }

    private var eventBinder: EventBinder? = null


    override fun onEventBind() {
        super.onEventBind()
        // The proxy is made once and reused on later binds; onEventUnBind keeps it.
        val b0 = eventBinder ?: RoleChangeEffectEventProxy().also {
            eventBinder = it
        }
        b0.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        eventBinder?.unBindEvent()
    }

    /**
     * Empty and without a super call, so the base class's handling of this event is not run.
     */
    override fun onJoinChannelSuccess(args: JoinChannelArgs) {
    }

    override fun onLeaveCurrentChannel(args: LeaveChannelArgs) {
        Logger.debug("RoleChangeEffectComponent", "leaveCurrentChannel")
        effectPlayer?.stop()
    }

    /**
     * Stops before the sub-channel switch so an effect started in the old channel does not keep
     * playing.
     */
    override fun onChangeSubChannelBefore(args: ChannelChangeArgs) {
        Logger.debug("RoleChangeEffectComponent", "onChangeSubChannelBefore")
        effectPlayer?.stop()
    }

    /**
     * Likewise replaces the base handler with an empty body.
     */
    override fun onRoomDetailInfoEvent(args: RoomDetailInfoEvent) {

    }


    fun onChannelRolesChange(event: ChannelRolesChangeArgs) {
        Logger.info("RoleChangeEffectComponent", "onChannelRolesChangeMsgArgs")
        // Plays only when the event marks an actual change and the role passes
        // isRoleChangeValidRole.
        if (event.changed && ServiceLocator.get(FenneRoUtils::class.java).isRoleChangeValidRole(event.role)) {
           val type = ChannelUtils.getChannelType(ServiceLocator.get(ChannelInfoManager::class.java).currentChannelInfo)
            // Message text by role code. Only 200 and 230 have entries; any other role gets an
            // empty string through the elvis below.
            val map = hashMapOf(200 to "升级为尊贵的频道管理员",230 to "晋升为尊贵的频道总管理")
            // Three entries fill the effect: NAME with the user name, TEXT with the role message,
            // and majia with an icon URL from getIconUrl for the role, uid and channel type.
            effectPlayer?.play("http://media.example/role-change.mp4", listOf(GiftConfigResult("","","NAME",false,event.userName),
                GiftConfigResult("","","TEXT",false,map[event.role] ?: ""),
                GiftConfigResult("","","majia",true,ServiceLocator.get(FenneRoUtils::class.java).getIconUrl(event.role,event.uid,type))),false,Int.MIN_VALUE,"角色变化")
        }

    }

}
