/*
 * Shows a room's chat area and switches its layout to match the room's tag group type, which is
 * worked out from the plugin's tagGroupId and layoutConfig. The view is inflated, and then
 * setUpChatView picks a layout once. It picks again on each room-detail event and on each
 * game-type change. The mini-game layout gives the chat a fixed height, shows an arrow button
 * after a delay and adds an extra child fragment under a fixed tag. Every other type fills the
 * container, removes that fragment and hides the arrow.
 */
package com.yy.dreamer.zensatra.ui.components.channelchat

import gametype.RoomGameTypeChangeEventArgs

import roomdetail.RoomDetailInfoBroadCastEvent
import roomdetail.RoomDetailInfoEvent

import atmessage.AtMessageEvent

import showmore.ShowMoreBtnClickEvent

import chatbinder.ChatEventBinder

import joinchannel.JoinChannelEvent

import leavechannel.LeaveChannelEvent

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import com.duowan.mobile.dispatcher.GameCenterDispatcher
import com.yy.android.sniper.api.event.EventBinder
import com.yy.dreamer.baseroom.common.channelchat.chatview.ElvoDexChatView
import com.yy.dreamer.minigame.extra.MiniGameRoomExtraComponent
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.mobile.EventCenter
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import com.yy.mobile.plugin.fennero.core.config.RoomTagGroupConfig
import com.yy.mobile.plugin.fennero.ui.components.BaseRoomComponent
import com.yy.mobile.plugin.fennero.ui.dlc.NewFragment
import com.yy.mobile.ui.activitybar.ActiveBarView
import com.yy.mobile.ui.activitybar.ActViewVisibleEvent
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.FragmentHelper

import kotlin.jvm.JvmStatic

class ZensaTraChatComponent : BaseRoomComponent() {

    companion object {
        @JvmStatic
        @NewFragment
        fun newInstance(): ZensaTraChatComponent {
            return ZensaTraChatComponent()
        }
    }

    //聊天区
    private var chatView: ElvoDexChatView? = null

    //聊天区上方箭头
    private var arrowUpView: ImageView? = null

    /**
     * Created lazily on the first bind and then reused, so rebinding after an unbind does not
     * allocate a new binder.
     */
    private var eventBinder: EventBinder? = null

    /**
     * Posted on the base class handler by setUpChatView, and removed there and in onDestroyView,
     * so a pending show never reaches a destroyed view.
     */
    private val showArrowTask = Runnable {
        //小游戏的时候延迟1.2s出现arrow下拉选
        arrowUpView?.setVisibility(View.VISIBLE)
    }

    override fun onEventBind() {
        super.onEventBind()
        if (eventBinder == null) {
            eventBinder = ChatEventBinder()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        eventBinder?.unBindEvent()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.drbase_fragment_skill_chat, container, false)
    }

    /**
     * initView must run before initData, because setUpChatView acts on chatView and arrowUpView
     * through null-safe calls and would do nothing if they were still unset.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.info("ZensaTraChatComponent", "onViewCreated")
        initView(view)
        initData()
    }

    override fun onRelease() {
        super.onRelease()
        // The chat view is destroyed here on release rather than in onDestroyView, and the field
        // is cleared so later event callbacks skip it.
        chatView?.onDestroy()
        chatView = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        handler.removeCallbacks(showArrowTask)
        Logger.info("ZensaTraChatComponent", "onDestroyView")
    }

    private fun initView(view: View) {
        chatView = view.findViewById(R.id.chatView)
        arrowUpView = view.findViewById(R.id.iv_chat_arrow_up)
        // Passes this fragment's arguments through to the chat view, so it sees the same launch
        // parameters.
        chatView?.bindArguments(arguments)
        // The @ state is cleared before the show-more event is sent, so the panel opens with no
        // pending mention.
        arrowUpView?.setOnClickListener {
            //取消@信息
            EventCenter.getInstance().sendEvent(AtMessageEvent(false))
            //打开更多
            EventCenter.getInstance().sendEvent(ShowMoreBtnClickEvent())
        }
    }

    private fun initData() {
        val tagGroupId = GameCenterDispatcher.SwitchPlugin.getPluginInfo().tagGroupId
        val layoutConfig = GameCenterDispatcher.SwitchPlugin.getPluginInfo().layoutConfig
        setUpChatView(RoomTagGroupConfig.getTagGroupType(tagGroupId, layoutConfig))
    }

    /**
     * Join and leave channel events are deliberately ignored, because the layout follows only
     * room-detail and game-type events.
     */
    override fun onJoinChannelSuccess(args: JoinChannelEvent) {
    }

    override fun onLeaveCurrentChannel(args: LeaveChannelEvent) {
    }

    override fun onRoomDetailInfoBroadCastEvent(args: RoomDetailInfoBroadCastEvent) {
        super.onRoomDetailInfoBroadCastEvent(args)

        // Resyncs the chat view with the activity bar's current visibility, which is held in a
        // static field.
        chatView?.handleActViewVisibleEvent(ActViewVisibleEvent(ActiveBarView.visibleState))

        val tagGroupId = GameCenterDispatcher.SwitchPlugin.getPluginInfo().tagGroupId
        val layoutConfig = GameCenterDispatcher.SwitchPlugin.getPluginInfo().layoutConfig
        setUpChatView(RoomTagGroupConfig.getTagGroupType(tagGroupId, layoutConfig))
    }

    override fun onRoomDetailInfoEvent(args: RoomDetailInfoEvent) {
        val tagGroupId = GameCenterDispatcher.SwitchPlugin.getPluginInfo().tagGroupId
        val layoutConfig = GameCenterDispatcher.SwitchPlugin.getPluginInfo().layoutConfig
        setUpChatView(RoomTagGroupConfig.getTagGroupType(tagGroupId, layoutConfig))
    }

    /**
     * 切换游戏时,重新设置聊天区
     */
    fun onRoomGameTypeChangeEvent(args: RoomGameTypeChangeEventArgs) {
        val tagGroupId = GameCenterDispatcher.SwitchPlugin.getPluginInfo().tagGroupId
        val layoutConfig = GameCenterDispatcher.SwitchPlugin.getPluginInfo().layoutConfig
        val roomTagGroupType = RoomTagGroupConfig.getTagGroupType(tagGroupId, layoutConfig)
        Logger.info("ZensaTraChatComponent","onRoomGameTypeChangeEvent old: ${args.oldType},new:${args.newType}, roomTagGroupType:$roomTagGroupType")
        // A NONE result leaves the current layout as it is, unlike the room-detail handlers, which
        // send NONE on to setUpChatView and so fall into the default layout.
        if (roomTagGroupType != ZWRoomTagGroupType.NONE) {
            setUpChatView(roomTagGroupType)
        }
    }

    private fun setUpChatView(roomTagGroupType: ZWRoomTagGroupType?) {
        Logger.info("ZensaTraChatComponent", "setUpChatView roomTagGroupType: $roomTagGroupType")
        // A null or any non-mini-game type takes the else branch. For example, a NONE value resets
        // the chat to full size and hides the arrow.
        when (roomTagGroupType) {
            ZWRoomTagGroupType.PC_MINI_GAME -> {
                adjustChatViewHeightMiniGame()
                handler.removeCallbacks(showArrowTask)
                // The earlier removeCallbacks stops repeated mini-game events from stacking up
                // shows. With 1200 ms, the arrow appears about 1.2 s after the last event.
                handler.postDelayed(showArrowTask, 1200)
                addOrReplaceMiniGameExtraComponent()
            }
            else -> {
                //默认填满容器
                adjustChatViewHeightNormal()
                // Uses the same tag string as the add call, so this finds the fragment that
                // addOrReplaceMiniGameExtraComponent added.
                removeMiniGameExtraComponent()
                handler.removeCallbacks(showArrowTask)
                arrowUpView?.setVisibility(View.GONE)
            }
        }
    }

    /**
     * Only changes the params when they are LinearLayout.LayoutParams; with any other parent type,
     * nothing happens. The dimension in pixels is cut to an Int, so for example 180.6 becomes 180.
     */
    private fun adjustChatViewHeightMiniGame() {
        (chatView?.getLayoutParams() as? LinearLayout.LayoutParams)?.width =
            LinearLayout.LayoutParams.MATCH_PARENT
        (chatView?.getLayoutParams() as? LinearLayout.LayoutParams)?.height =
            resources.getDimension(R.dimen.drbase_mini_game_chat_view_height).toInt()
    }

    private fun adjustChatViewHeightNormal() {
        (chatView?.getLayoutParams() as? LinearLayout.LayoutParams)?.width =
            LinearLayout.LayoutParams.MATCH_PARENT
        (chatView?.getLayoutParams() as? LinearLayout.LayoutParams)?.height =
            LinearLayout.LayoutParams.MATCH_PARENT
    }

    private fun addOrReplaceMiniGameExtraComponent() {
        // A null host means the fragment is not attached, so there is no context or child manager
        // to add into.
        if (host == null) return
        FragmentHelper.addFragment(
            context, R.id.drbase_mini_extra_fl, childFragmentManager, Bundle(),
            MiniGameRoomExtraComponent::class.java,
            "MiniGameRoomExtraComponent"
        )
    }

    private fun removeMiniGameExtraComponent() {
        // Skipped while detached, for the same reason as the add path.
        if (host == null) return
        FragmentHelper.removeFragment(
            activity, childFragmentManager,
            "MiniGameRoomExtraComponent"
        )
    }
}
