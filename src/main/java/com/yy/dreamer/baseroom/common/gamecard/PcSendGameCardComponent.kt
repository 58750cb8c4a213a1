/*
 * Shows the game-card button and game action buttons for a PC room, and is hidden whole when
 * IFunApi turns the PC game card off. Events arrive through a lazily created EventBinder. The
 * handlers update chatInputActive or the card's cooldown look, then call showStateIfNeed. That
 * method rebuilds the visibility of the card, join-queue, local-game and cloud-play buttons from
 * network state, cached room detail, switch config and IFunApi. Views are bound in onViewCreated,
 * and the handlers skip work until isReady() holds.
 */
package com.yy.dreamer.baseroom.common.gamecard

import roomdetail.RoomDetailInfoEvent

import roominfo.RoomInfoApi as CachedRoomInfoService

import chatemotion.ChannelChatEmotionStateEvent

import roomswitch.SwitchKeys

import switchevent.RoomSwitchUpdateEvent

import channelevent.ChatInputBtnClickEvent

import channelevent.CloudGameRequest

import roomtype.RoomTypeChangeEvent

import joinchannel.JoinChannelEvent

import gamequeue.GameQueuePlugin

import leavechannel.LeaveChannelEvent

import locator.ServiceLocator

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.view.children
import androidx.fragment.app.FragmentActivity

import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.common.util.NetworkUtil
import com.yy.core.auth.LoginChecker
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.mobile.EventCenter
import com.yy.mobile.plugin.fennero.core.FunApi
import roominfo.RoomDetailInfo
import com.yy.mobile.plugin.fennero.core.plugins.gameplugin.GamePlugin
import com.yy.mobile.plugin.fennero.core.plugins.switchplugin.SwitchPlugin
import com.yy.mobile.plugin.fennero.core.utils.StatReporter
import com.yy.mobile.plugin.fennero.ui.components.BaseRoomComponent
import com.yy.mobile.plugin.fennero.ui.dlc.NewFragment
import com.yy.mobile.plugin.fennero.ui.game.ChannelSendGameCardComponent
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.visibleIf
import com.yy.peiwan.baseui.widget.toast.ToastUtils
import com.yy.peiwan.util.FragmentHelper
import com.yy.peiwan.util.GamePackageUtil

import gamecard.SendDormeBexEvent

import funapi.IFunApi

import kotlin.jvm.JvmStatic

/**
 * PC 房间的游戏名片及游戏按钮组件
 */
class PcSendGameCardComponent: BaseRoomComponent() {

    // 聊天输入活跃时隐藏所有游戏按钮
    private var chatInputActive = false

    private var sendGameCardView: TextView? = null
    private var playZennoRioView: TextView? = null
    private var joinZennoRioView: TextView? = null
    private var localGameView: TextView? = null

    // 游戏按钮列表（container）
    private var gameButtonList: ViewGroup? = null

    /**
     * Created once on first bind and reused, so each onEventBind/onEventUnBind pair binds and
     * unbinds the same instance.
     */
    private var eventBinder: EventBinder? = null

    companion object{
        private const val TAG = "PcSendGameCardComponent"

        @NewFragment
        @JvmStatic
        fun newInstance(): PcSendGameCardComponent {
            return PcSendGameCardComponent()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.drbase_fragment_pc_send_game, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onEventBind() {
        super.onEventBind()
        if (eventBinder == null) {
            // Keeping the same binder means unBindEvent in onEventUnBind releases exactly what
            // this call bound.
            eventBinder = PcSendGameCardEventBinder()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        eventBinder?.unBindEvent()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        gameButtonList = view.findViewById(R.id.pc_game_btn_list)
        sendGameCardView = view.findViewById(R.id.pc_send_game_card)
        joinZennoRioView = view.findViewById(R.id.pc_join_cloud_game)
        playZennoRioView = view.findViewById(R.id.pc_play_cloud_game)
        localGameView = view.findViewById(R.id.pc_local_game)

        // Applies the cooldown state GamePlugin already holds, so the card shows its current
        // cooldown without waiting for the next event.
        ServiceLocator.getService(GamePlugin::class.java).sendDormeBex?.also { state ->
            // 若已有状态，则主动触发初始状态
            onSendDormeBexEvent(state)
        }

        // 按配置在PC基础房间隐藏游戏名片
        DartsApi.getDartsNullable(IFunApi::class.java)?.let { funApi ->
            if (!funApi.isShowGameCardInPcDorlaNia) {
                // Hides the component's root view; showStateIfNeed never touches the root, so the
                // buttons stay hidden whatever their own visibility becomes.
                this.view?.visibility = View.GONE
            }
        }

        // Reported on every view creation, separately from the report in showStateIfNeed, which
        // fires only when the card goes from not visible to visible.
        StatReporter.report("0001")
    }

    @Suppress("UNUSED_PARAMETER")
    override fun onJoinChannelSuccess(args: JoinChannelEvent) {
    }

    override fun onLeaveCurrentChannel(args: LeaveChannelEvent) {
        Logger.info(TAG, "onLeaveCurrentChannel")
        // Clears the chat flag so the buttons are allowed again in the next channel;
        // showStateIfNeed is not called here.
        chatInputActive = false
    }

    @Suppress("UNUSED_PARAMETER")
    override fun onRoomDetailInfoEvent(args: RoomDetailInfoEvent) {
    }

    fun onChannelChatEmotionStateChangeEventArgs(args: ChannelChatEmotionStateEvent) {
        if (!isReady()) {
            return
        }
        Logger.info(TAG, "onChannelChatEmotionStateChangeEventArgs_show: ${args.isChatting}")
        // isChatting true hides every button; false lets showStateIfNeed restore them.
        chatInputActive = args.isChatting
        showStateIfNeed()
    }

    fun onChannelChatInputBtnClickEvent(args: ChatInputBtnClickEvent) {
        if (!isReady()) {
            return
        }
        Logger.info(TAG, "onChannelChatInputBtnClickEvent")
        // Only a later emotion event with isChatting false, or leaving the channel, clears this
        // flag again.
        chatInputActive = true
        showStateIfNeed()
    }

    fun onGalraTraTypeAndPluginTypeChangeEvent(args: RoomTypeChangeEvent?) {
        // The room tag group type is only logged; the event argument is not read, and unlike the
        // other handlers this one has no isReady check.
        Logger.debug(
            TAG,
            "onGalraTraTypeAndPluginTypeChangeEvent currentRoomTagGroupType = %s",
            DartsApi.getDartsNullable(CachedRoomInfoService::class.java)?.currentZWRoomTagGroupType
        )
        showStateIfNeed()
    }

    fun onRoomSwitchUpdateEventArgs(args: RoomSwitchUpdateEvent) {
        if (!isReady()) {
            return
        }

        Logger.info(TAG, "onRoomSwitchUpdateEventArgs")
        showStateIfNeed()

    }

    fun onSendDormeBexEvent(args: SendDormeBexEvent) {
        // Logged before the isReady check, so events that arrive before the view is ready are
        // still recorded.
        Logger.info(TAG, "SendDormeBexEvent $args")
        if (!isReady()) {
            return
        }
        // sendGameCardView stays null until onViewCreated binds it; in that case the event is
        // dropped with a warning.
        val tv = sendGameCardView ?: run {
            Logger.warn(TAG, "SendDormeBexEvent sendGameCardTv:$sendGameCardView")
            return
        }

        // Example: isCardAvailable false with cooldownSeconds 30 gives the text "游戏名片 30s" at
        // alpha 0.15, and a click shows the wait toast. Each event replaces the click listener, so
        // the click target always follows the latest state.
        if (args.isCardAvailable) {
            tv.alpha = 1f
            tv.text = "游戏名片"
            tv.setOnClickListener(this::onSendGameCardClick)
        } else {
            tv.text = "游戏名片 ${args.cooldownSeconds}s"
            tv.alpha = 0.15f
            tv.setOnClickListener(this::onSendGameCardCooldownClick)
        }
    }

    private fun onSendGameCardClick(view: View) {
        // The fragment-opening block and a tag string are passed to LoginChecker.checkLogin; if
        // activity is null when the block runs, nothing happens.
        LoginChecker.checkLogin({
            activity?.also { activity ->
                StatReporter.report("0002")
                FragmentHelper.showFragment(
                    activity,
                    activity.supportFragmentManager,
                    ChannelSendGameCardComponent::class.java,
                    "ChannelSendGameCardComponent"
                )
            }
        }, "10731_0002")
    }

    private fun onSendGameCardCooldownClick(view: View) {
        ToastUtils.show("发送太快啦，请等待一会后重试")
    }

    private fun showStateIfNeed() {
        // 非活跃中，且可显示游戏名片，才允许显示
        val oldState = sendGameCardView?.visibility
        sendGameCardView?.visibleIf(
            !chatInputActive && ServiceLocator.getService(GamePlugin::class.java).canShowSendGameCardSwitch()
        )
        if (sendGameCardView != null && sendGameCardView!!.visibility == View.VISIBLE && oldState != sendGameCardView?.visibility) {
            // 从不显示到显示，进行上报
            StatReporter.report("0001")
        }
        // All three game buttons are reset to GONE first, so buttons from an earlier room or
        // switch state do not linger when their conditions no longer hold.
        joinZennoRioView?.visibility = View.GONE
        playZennoRioView?.visibility = View.GONE
        localGameView?.visibility = View.GONE

        // When offline or while chatting, the three game buttons stay hidden; the card has already
        // been handled above.
        if (NetworkUtil.getInstance().isConnected && !chatInputActive) {
            val gameInfo = ServiceLocator.getService(CachedRoomInfoService::class.java).cachedRoomDetailInfo
            // The queue button needs a positive game id, appStatus 1, type 1 and the zennoRio
            // switch off. Otherwise the local game branch is tried.
            if (gameInfo?.gameProps != null && gameInfo.gameProps.id > 0 && gameInfo.gameProps.appStatus == 1 && gameInfo.gameProps.type == 1
                && !ServiceLocator.getService(SwitchPlugin::class.java).getSwitchConfig(SwitchKeys.zennoRio())) {
                // If the queue conditions pass but IFunApi is missing or isShowZennoRio is false,
                // no button appears from this if/else, because the local-game branch is then
                // skipped.
                DartsApi.getDartsNullable(IFunApi::class.java)?.also { funApi ->
                    if (funApi.isShowZennoRio) {
                        // 加入排队
                        joinZennoRioView?.visibility = View.VISIBLE
                        joinZennoRioView?.setOnClickListener {
                            joinGameQueue(gameInfo, it)
                        }
                    }
                }

            } else if (gameInfo?.gameProps != null
                && !gameInfo.gameProps.androidPackage.isNullOrEmpty()
                && gameInfo.gameProps.showEnterGame && ServiceLocator.getService(SwitchPlugin::class.java).getSwitchConfig(SwitchKeys.enterGame())) {
                // 本地游戏
                localGameView?.visibility = View.VISIBLE
                localGameView?.setOnClickListener {
                    onEnterGameClick(this, gameInfo, it)
                }
            }
            // Evaluated independently of the branches above. It needs the zennoRio switch on,
            // while the join-queue branch needs it off, so within one call the two conditions use
            // opposite values of that switch.
            val funApi = ServiceLocator.getService(IFunApi::class.java)
            if (funApi != null && funApi.isShowZennoRio
                && ServiceLocator.getService(SwitchPlugin::class.java).getSwitchConfig(SwitchKeys.zennoRio())) {
                // 启动云游戏，不限制游戏id与状态
                playZennoRioView?.visibility = View.VISIBLE
                playZennoRioView?.setOnClickListener {
                    onZennoRioClick(it)
                }

            }
        }

        // 有可见按钮时才显示按钮列表
        val visibleItem = gameButtonList?.children?.firstOrNull { it.visibility == View.VISIBLE }
        if (visibleItem != null) {
            gameButtonList?.visibility = View.VISIBLE
        } else {
            gameButtonList?.visibility = View.GONE
        }
    }

    private fun joinGameQueue(gameInfo: RoomDetailInfo, view: View) {

        // 跳转加入排队
        ServiceLocator.getService(GameQueuePlugin::class.java).joinQueue(gameInfo.gameProps.id, gameInfo.gameProps.name, 10)
    }

    private fun onEnterGameClick(component: PcSendGameCardComponent, gameInfo: RoomDetailInfo, view: View) {
        // 已安装则启动游戏，否则打开频道游戏组件
        if (component.context == null) {
            return
        }
        if (GamePackageUtil.isInstalled(component.context, gameInfo.gameProps.androidPackage)) {
            val activity = component.context
            // A null androidPackage falls back to "" here, although the button is only shown when
            // the package is non-empty.
            GamePackageUtil.launch(activity!!, gameInfo.gameProps.androidPackage ?: "")
        } else {
            val activity = component.context
            // A context that is not a FragmentActivity opens nothing, yet the click is still
            // reported below.
            if (activity is FragmentActivity) {
                ServiceLocator.getService(FunApi::class.java).showChannelOpenGameComponent(
                    activity,
                    activity.supportFragmentManager, null
                )
            }
        }
        // Reached after either branch, so both launching and opening the component count as one
        // click.
        StatReporter.reportClick("0022")
    }

    private fun onZennoRioClick(view: View) {
        // 发送云游戏请求事件
        val permissionRequest = CloudGameRequest()
        // Only posts the request through EventCenter; whatever subscribes to CloudGameRequest
        // starts the cloud game.
        EventCenter.getInstance().sendEvent(permissionRequest)
    }
}
