/*
 * Hosts an in-room game inside a child fragment slot and keeps channel swiping in step with the
 * local player's game state. When the view is created, or when room detail arrives before
 * initialization has succeeded, the room's gameSp picks the path: 1 loads the mini game engine's
 * container fragment, and any other value loads a web game fragment whose URL carries the game id,
 * gameSp and the available size. Leaving the channel, switching sub-channel, pre-selecting another
 * slide and destroying the view all clear the slot and reset mCurrentGameId to 0. Player-list,
 * game-state and seat events each recompute whether swiping is allowed.
 */
package com.yy.dreamer.minigame.middle

import roomdetail.RoomDetailInfoEvent

import roomseat.RoomSeatListEvent

import minigameapi.PlayerGameStateApi

import minigameevent.MiniGamePlayerListEvent
import minigameevent.MiniGameStateEvent

import channelevent.ComponentStopArgs as ChangeSubChannelBeforeEvent
import joinchannel.JoinChannelEvent

import leavechannel.LeaveChannelEvent

import locator.ServiceLocator

import eventbinder.MiniGameMiddleWrapperComponentEventBinder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf

import com.duowan.mobile.basemedia.api.template.LiveSlideListener
import com.duowan.mobile.basemedia.api.template.LiveSlideManager
import com.duowan.mobile.basemedia.watchlive.newslide.LiveSlideModel
import com.duowan.mobile.dispatcher.RoomInfoListener as GameCenterDataListener
import com.duowan.mobile.dispatcher.GameCenterDispatcher
import com.duowan.mobile.dispatcher.model.RoomInfoResp as GameInfoResponse
import com.duowan.mobile.dispatcher.model.RoomInfoUpdateCast
import com.yy.android.sniper.api.event.EventBinder
import com.yy.core.channelslip.SwipeStateEvent
import com.yy.core.minigame.MiniGameState
import com.yy.dreamer.minigame.hongyun.HongYunWebGameFragment
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.dreamer.statisticmonitor.StatisticMonitorService
import com.yy.dreamer.statisticmonitor.biz.completionrate.sampling.RoomMiniGameLoadedSampling
import com.yy.mobile.EventCenter
import com.yy.mobile.bizmodel.login.LoginManager
import com.yy.mobile.plugin.fennero.core.utils.GameUrls
import com.yy.mobile.plugin.fennero.ui.components.BaseRoomComponent
import com.yy.mobile.plugin.fennero.ui.dlc.NewFragment
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.DimensionUtil
import com.yy.peiwan.util.FragmentHelper

/**
 * Log tag shared by every log call in this component.
 */
private const val tag = "MiniGameMiddleWrapperComponent"

/**
 * 小游戏容器
 */
class MiniGameMiddleWrapperComponent : BaseRoomComponent() ,
        LiveSlideListener, GameCenterDataListener{

    //小游戏子view容器，从小游戏引进fragment
    private var gameContainer: ViewGroup? = null

    /**
     * The parent passed to onCreateView; only its measured size is read, to build the web game's
     * size parameter.
     */
    private var rootContainer: ViewGroup? = null

    //是否进入房间，进入房间时候只需要触发一次就可以
    private var isInitPlugin = false

    //当前已加载游戏
    private var mCurrentGameId = 0

    /**
     * Created on the first bind and reused, so rebinding after unbind goes through the same binder
     * instance.
     */
    private var mEventBinder: EventBinder? = null

    /**
     * 根据当前玩家游戏状态更新是否允许滑动
     */
    private fun updateSwipeState() {
        // The event that triggered the update is never read; the state is always queried fresh for
        // the logged-in uid.
        var gameState = ServiceLocator.get(PlayerGameStateApi::class.java).getCurrentPlayerGameState(LoginManager.getUid())
        if (gameState == MiniGameState.PLAYING || gameState == MiniGameState.PREPARING || gameState == MiniGameState.IDLE) {
            //游戏进行中、准备中或空闲时禁止滑动
            EventCenter.getDefault().post(SwipeStateEvent(false))
        } else {
            // Any state other than the three listed, including any new enum value, re-enables
            // swiping.
            EventCenter.getDefault().post(SwipeStateEvent(true))
        }
    }

    /** The game container is in place but stays hidden until the engine is ready. */
    private fun attachGameContainer(container: ViewGroup?) {
        container?.visibility = View.INVISIBLE
    }

    private fun showGameContainer(container: ViewGroup?) {
        container?.visibility = View.VISIBLE
    }

    private fun releaseResources() {
        gameContainer = null
        rootContainer = null
    }

    private fun clearGameComponent() {
        // Used on every teardown path; zeroing mCurrentGameId afterwards lets the same web game id
        // load again later.
        Logger.i(tag, "clearGameComponent")
        //移除游戏容器
        FragmentHelper.clearFragment(
            activity,
            childFragmentManager,
            R.id.dvr_mini_game_fl
        )
        mCurrentGameId = 0
    }

    /**
     * 初始化，动态游戏容器
     */
    private fun initializeGameContainer() {
        // Read on each call rather than cached, so a retry from onRoomDetailInfoEvent sees
        // whatever the dispatcher holds by then.
        val roomDetailInfo = GameCenterDispatcher.getDispatcher().roomSubInfo
        // The flag is set only once roomSubInfo is there, so a room whose game arrives later is
        // initialized by onRoomDetailInfoEvent.
        isInitPlugin = roomDetailInfo != null
        //根据gameSp判断加载小游戏还是鸿运游戏
        val isMiniGamePluginActive = ServiceLocator.get(PlayerGameStateApi::class.java).isPluginActive
        Logger.i(tag, "initializeGameContainer isPluginActive=$isMiniGamePluginActive, roomSubInfo:$roomDetailInfo")
        roomDetailInfo?.let {
            // Any gameSp other than 1, such as 0 or 2, takes the web game branch.
            if (it.gameSp == 1) { //gameSp为1表示小游戏
                //加载小游戏组件
                if (isMiniGamePluginActive) {
                    loadMiniGameComponent()
                } else {
                    // Runs when the engine is not active yet; the container becomes visible and
                    // the fragment is added only inside the init callback, so the isAdded check in
                    // loadMiniGameComponent covers a view that was torn down before init finished.
                    attachGameContainer(gameContainer)
                    //加载小游戏引擎
                    ServiceLocator.get(PlayerGameStateApi::class.java).init {
                        Logger.i(tag, "initializeGameContainer init success")
                        showGameContainer(gameContainer)
                        //加载小游戏组件
                        loadMiniGameComponent()
                    }
                }
            } else {
                loadHongYunGameComponent(it.gameId, it.gameSp)
            }
        } ?: Logger.e(tag, "initializeGameContainer roomSubInfo is null !")

    }

    /**
     * 加载小游戏组件
     */
    private fun loadMiniGameComponent() {
        // childFragmentManager throws if the fragment is not attached, so both loaders return
        // early instead.
        if (!isAdded) {
            Logger.e(tag, "loadMiniGameComponent -> parent Fragment has not been attached yet !")
            return
        }
        val clazz = ServiceLocator.get(PlayerGameStateApi::class.java).getContainer()
        val findFragment = FragmentHelper.findFragment(
            context,
            childFragmentManager,
            R.id.dvr_mini_game_fl
        )
        // The match is by exact class, so an existing web game fragment in the slot does not stop
        // the engine container from being added.
        if (findFragment != null && findFragment.javaClass == clazz) {
            Logger.e(tag, "loadMiniGameComponent -> container has exist cacheFragment:$findFragment")
            return
        }
        try {
            Logger.i(tag, "#UI路径#自建房，小游戏引擎加载")
            //清除间距
            gameContainer?.setPadding(0, 0, 0, 0)
            clazz?.let {
                Logger.i(tag, "loadMiniGameComponent success")
                val bundle = Bundle()
                FragmentHelper.addFragment(context, R.id.dvr_mini_game_fl, childFragmentManager, bundle, it, it.name)
            }
            StatisticMonitorService.get(RoomMiniGameLoadedSampling::class.java).addEvent("event2")
        } catch (e: Exception) {
            Logger.e(tag, "loadMiniGameComponent exception-> $e")
        }
    }

    /**
     * 加载鸿运小游戏组件
     */
    private fun loadHongYunGameComponent(gameId: Int, gameSp: Int) {
        if (!isAdded) {
            Logger.e(tag, "loadHongYunGameComponent -> parent Fragment has not been attached yet !")
            return
        }
        if (gameId <= 0) {
            Logger.e(tag, "loadHongYunGameComponent -> gameId is doest not exist !")
            return
        }
        // The same game id is not loaded twice in a row; clearGameComponent is what makes a repeat
        // load possible.
        if (mCurrentGameId == gameId) {
            Logger.e(tag, "loadHongYunGameComponent -> gameId is repeat ! , not need load !")
            return
        }
        try {
            mCurrentGameId = gameId
            // Each side loses dp(20), matching the 10dp top plus 10dp bottom padding set below.
            // For example, with a 1080x600 root and dp(20) giving 60 pixels, the string is
            // "1020x540".
            val wh = "${(rootContainer?.width?:0) - DimensionUtil.dp(20).toInt()}x${(rootContainer?.height?:0) - DimensionUtil.dp(20).toInt()}"
            // Arguments are filled in this order: game id, gameSp, then the size string.
            val gameUrl = String.format(GameUrls.URL_HONG_YUN_WEB_GAME, mCurrentGameId, gameSp, wh)
            Logger.i(tag, "#UI路径#自建房，鸿运小游戏加载")
            Logger.i(tag, "loadHongYunGameComponent success targetUrl:$gameUrl")
            gameContainer?.setPadding(0, DimensionUtil.dp(10).toInt(),0,DimensionUtil.dp(10).toInt())
            FragmentHelper.addFragment(
                    context, R.id.dvr_mini_game_fl, childFragmentManager, bundleOf(
                    "yyweburl" to gameUrl,
                    "transparent" to true,
                    "webviewFeature" to 145
            ), HongYunWebGameFragment::class.java, HongYunWebGameFragment.TAG
            )
            StatisticMonitorService.get(RoomMiniGameLoadedSampling::class.java).addEvent("event2")
        } catch (e: Exception) {
            Logger.e(tag, "loadHongYunGameComponent exception-> $e")
        }
    }

    /**
     * 切换子频道前调用，重置初始化状态并移除游戏容器
     */
    override fun onChangeSubChannelBefore(args: ChangeSubChannelBeforeEvent) {
        super.onChangeSubChannelBefore(args)
        Logger.d(tag, "onChangeSubChannelBefore")
        // Resetting the flag lets the next onRoomDetailInfoEvent build the game for the new
        // sub-channel.
        isInitPlugin = false
        clearGameComponent()
    }

    override fun onJoinChannelSuccess(args: JoinChannelEvent) {
    }

    override fun onLeaveCurrentChannel(args: LeaveChannelEvent) {
        Logger.d(tag, "onLeaveCurrentChannel")
        // Same reset as the sub-channel switch, so re-entering a room initializes again.
        isInitPlugin = false
        clearGameComponent()
    }

    /**
     * 收到房间详情后初始化游戏容器，只执行一次
     */
    override fun onRoomDetailInfoEvent(args: RoomDetailInfoEvent) {
        Logger.d(tag, "onRoomDetailInfoEvent isInitPlugin:$isInitPlugin")
        // Initialization runs here only until it has seen a non-null roomSubInfo; after that, room
        // detail events are ignored.
        if (!isInitPlugin) {
            initializeGameContainer()
        }
    }

    fun onMiniGamePlayerListUpdateEvent(args: MiniGamePlayerListEvent) {
        //游戏状态更新
        Logger.i(tag, " onMiniGamePlayerListUpdateEvent $args")
        // All three game and seat handlers share this call and differ only in their log line.
        updateSwipeState()
    }

    fun onMiniGamePlayerStateUpdateEvent(args: MiniGameStateEvent) {
        //游戏状态更新
        Logger.i(tag, "onMiniGamePlayerStateUpdateEvent $args")
        updateSwipeState()
    }

    /**
     * 座位麦收到
     */
    fun onRoomSeatListUpdateEvent(args: RoomSeatListEvent) {
        //游戏状态更新
        Logger.i(tag, "#seatgame# onRoomSeatListUpdateEvent $args")
        updateSwipeState()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Pairs with the "event2" sample added after a game fragment is added, marking the start
        // of a load.
        StatisticMonitorService.get(RoomMiniGameLoadedSampling::class.java).addEvent("event1")
        // Not attached to the parent here; the fragment framework attaches the returned view
        // itself.
        return inflater.inflate(R.layout.drbase_fragment_mini_game_wrapper_layout, container, false).also {
            gameContainer = it.findViewById(R.id.dvr_mini_game_fl)
            rootContainer = container
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Logger.d(tag, "onDestroyView")
        // Undoes the two registrations made in onViewCreated, before the slot is cleared and the
        // view references are dropped.
        ServiceLocator.get(LiveSlideManager::class.java)?.removeLiveSlideListener(this)
        GameCenterDispatcher.unregisterListener(this)
        //移除游戏容器
        clearGameComponent()
        // Runs after clearGameComponent so the clear still works against the current view.
        releaseResources()
    }

    override fun onEventBind() {
        super.onEventBind()
        if (mEventBinder == null) {
            mEventBinder = MiniGameMiddleWrapperComponentEventBinder()
        }
        mEventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        mEventBinder?.unBindEvent()
    }


    override fun onLiveAttach(container: ViewGroup, model: LiveSlideModel, isNext: Boolean) {
    }

    override fun onLiveDeselect(container: ViewGroup) {
    }

    override fun onLiveDetach(container: ViewGroup) {
    }

    override fun onLivePreSelect(model: LiveSlideModel) {
        Logger.i(tag, "onLivePreSelect")
        // Clears the slot but leaves isInitPlugin as it is, so a later room detail event does not
        // reinitialize unless a channel event has reset the flag.
        clearGameComponent()
    }

    override fun onLiveSelect(container: ViewGroup, model: LiveSlideModel) {
    }

    override fun onLiveSelectFirst(container: ViewGroup, model: LiveSlideModel) {
    }

    /**
     * Both game-info callbacks only log; the game is chosen from the dispatcher's roomSubInfo
     * instead.
     */
    override suspend fun onReceiveGameInfo(response: GameInfoResponse?) {
        Logger.d(tag, "onReceiveGameInfo rsp")
    }

    override suspend fun onReceiveGameInfo(cast: RoomInfoUpdateCast?) {
        Logger.d(tag, "onReceiveGameInfo broadcast")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ServiceLocator.get(LiveSlideManager::class.java)?.addLiveSlideListener(this)
        // Listeners are registered before initialization so callbacks raised during the first load
        // reach this instance.
        GameCenterDispatcher.registerListener(this)
        Logger.i(tag, "#UI路径#自建房，小游戏组件加载")
        initializeGameContainer()
        // Sets the swipe state once up front, since no game or seat event may have arrived yet.
        updateSwipeState()
    }

    companion object {
        @JvmStatic
        @NewFragment
        fun newInstance(): MiniGameMiddleWrapperComponent {
            // Returns a fresh instance with no arguments; all setup happens in the view lifecycle
            // callbacks.
            return MiniGameMiddleWrapperComponent()
        }
    }


}
