/*
 * Drives a five-seat room strip in which each seat view gets an AdminPanelController decorator and
 * one seat at a time is the checked seat. Seat clicks move that checked state, open a profile
 * panel or user card, and post seat events. Layout callbacks fill in seat names, hide charm values
 * and choose the tip text for empty seats. initView and game-center room-info callbacks push tags
 * into a BehaviorSubject that is throttled to 200 ms. On the main thread, each throttled tag loads
 * or removes the game card fragment, depending on whether the game center reports the card as
 * open. onEventBind and onEventUnBind pair the listener registrations, and onDestroyView drops the
 * subject and removes the card.
 */
package com.yy.dreamer.obbevia.seat

import funapi.IFunApi
import zensatra.ZensaTraService as ChannelDataApi
import micname.MicNameArgs
import app.model.resource.SeatIndexEvent
import seatclick.SeatClickEvent
import locator.ServiceLocator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.duowan.mobile.dispatcher.GameCenterDispatcher
import com.duowan.mobile.dispatcher.RoomInfoListener
import com.duowan.mobile.dispatcher.model.RoomInfoResp as GameCenterResponse
import com.duowan.mobile.dispatcher.model.RoomInfoUpdateCast
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.dreamer.zensatra.ui.components.channelseat.ZensaTraSeatComponent
import com.yy.dreamer.zensatra.ui.components.channelseat.widget.SkillSeatDecorator
import com.yy.dreamer.zensatra.ui.components.channelseat.widget.SkillSeatView
import com.yy.dreamer.statisticmonitor.StatisticMonitorService
import com.yy.dreamer.statisticmonitor.biz.completionrate.sampling.RoomSeatLoadedSampling
import com.yy.dreamer.statisticmonitor.biz.completionrate.sampling.RoomMidaTiaLoadedSampling
import com.yy.dreamer.obbevia.seat.gamecard.UGCLorleNoGameCardComponent
import com.yy.dreamer.obbevia.seat.widget.AdminPanelController
import com.yy.mobile.EventCenter
import com.yy.mobile.bizmodel.login.LoginManager
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.api.IChannelSeltaDexApi
import com.yy.mobile.plugin.fennero.core.zensatra.entity.SeatUser
import com.yy.mobile.plugin.fennero.core.alvoria.AlvoRiaHelper
import com.yy.mobile.plugin.fennero.core.ugcliveroom.UgcLiveRoomApi
import com.yy.mobile.plugin.fennero.core.utils.StatReporter
import com.yy.mobile.plugin.fennero.ui.components.channelseat.widget.SeatView
import com.yy.mobile.plugin.fennero.ui.dlc.NewChildFragment
import com.yy.mobile.plugin.fennero.ui.touch.BlockTouchLayout
import com.yy.mobile.util.ListUtils
import com.yy.mobile.util.log.ComponentLog
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.peiwan.util.FragmentHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

/**
 * describe: 开黑5人麦顶麦类,业务实现
 *
 */
class ObbeViaLorleNo5SeatComponent : ZensaTraSeatComponent(), RoomInfoListener {
    /**
     * Also serves as the fragment tag for the game card, so loadGameCardFragmentIfNeed and
     * clearGameCardFragment address the same fragment through it.
     */
    private val TAG = "UGCRoomKaiHei5SeatComponent"
    private var rootView: View? = null
    //事件防抖切换枢纽
    private var eventSubject: BehaviorSubject<String>? = null

    /**
     * Created lazily on the first onEventBind and reused on later binds.
     */
    private var eventBinder: EventBinder? = null

    companion object {

        @NewChildFragment
        @JvmStatic
        fun newChildInstance(): ObbeViaLorleNo5SeatComponent {
            return ObbeViaLorleNo5SeatComponent()
        }
    }

    /**
     * List order fixes the seat index, and initSeatDecoratorList uses it for the decorator
     * position, the content description and the seat event numbers.
     */
    override fun getInitSeatView(view: View): List<SkillSeatView> {
        return arrayListOf(
            view.findViewById(
                R.id.skill_room_seat_0
            ),
            view.findViewById(
                R.id.skill_room_seat_1
            ),
            view.findViewById(
                R.id.skill_room_seat_2
            ),
            view.findViewById(
                R.id.skill_room_seat_3
            ),
            view.findViewById(
                R.id.skill_room_seat_4
            )
        )
    }


    override fun initSeatDecoratorList(view: View) {
        // Decorators are appended in view order, and setDecoratorCheckedState compares list
        // positions with the click index, so the two only line up if mSeatDecoratorList is empty
        // before this loop.
        getInitSeatView(view).forEachIndexed { index, seatView ->
            val avatarDecorator = AdminPanelController(seatView)
            mSeatDecoratorList.add(avatarDecorator)

            (seatView as SeatView).contentDescription = "SkillSeat-" + index
            // Seat 0 starts checked, so before any click getCheckedDecorator returns it and the
            // game card targets that seat.
            if (index == 0) {
                avatarDecorator.isChecked = true
            }
            (avatarDecorator.seatView as SeatView).setOnClickListener {
                val uid = avatarDecorator.uid
                val cacheRoomOwInfo = DartsApi.getDartsNullable(ChannelDataApi::class.java).cacheRoomOwInfo
                val thisContext = context
                val checkState = avatarDecorator.isChecked
                ComponentLog.info(TAG, "avatar setOnItemClickListener uid:${uid} , checkState:${checkState}")
                // An empty seat or a detached fragment only moves the checked state here and posts
                // the 1-based seat number, for example index 2 posts SeatIndexEvent(3).
                if (uid <= 0 || thisContext == null) {
                    setDecoratorCheckedState(index, true)
                    EventCenter.getDefault().post(SeatIndexEvent(index + 1))
                } else {
                    // Only a click on the already checked occupied seat opens something: the
                    // user's own uid opens the panel, a cached owner who is offline gets the card
                    // with false, and anyone else gets it with true. A click on an unchecked
                    // occupied seat just selects it.
                    if (checkState) {
                        if (uid == LoginManager.getUserId()) {
                            val api = CoreApiManager.getInstance().getApi(IChannelSeltaDexApi::class.java)
                            api?.showSeltaDexComponent(thisContext, parentFragmentManager, Bundle())
                        } else if (cacheRoomOwInfo != null && cacheRoomOwInfo.uid == uid && !cacheRoomOwInfo.online) {
                            showUserCardInSeat(thisContext, uid, false)
                        } else {
                            showUserCardInSeat(thisContext, uid, true)
                        }
                    } else {
                        setDecoratorCheckedState(index, true)
                    }
                }

                // Posted after every branch, with the 0-based index and the raw uid, which may be
                // 0 or negative for an empty seat.
                EventCenter.getDefault().post(SeatClickEvent(index, uid))

                ServiceLocator.getCore(IFunApi::class.java).reportEvent(action = "show", page = "data_card")
            }
        }
    }

    override fun layoutNormalSeatUserInfo(
        micOrder: Int,
        seat: SeatUser,
        decorator: SkillSeatDecorator
    ) {
        super.layoutNormalSeatUserInfo(micOrder, seat, decorator)
        // Called after the base layout, so this online flag overrides whatever the base layout
        // set.
        decorator.setOnline(seat.online)

        // The name map is keyed by the 1-based seat number. A non-empty custom name is shown only
        // when the switch is open; otherwise seat 0 shows "1号位".
        val seatName = DartsApi.getDartsNullable(ChannelDataApi::class.java)?.cachedSeatNames?.get(micOrder + 1) ?: ""
        val isOpen = DartsApi.getDartsNullable(UgcLiveRoomApi::class.java)?.isSeatNameSwitchOpen() ?: false
        if (isOpen && !ListUtils.isEmpty(seatName)){
            decorator.setNameText(true, seatName)
        }else{
            decorator.setNameText(true, "${micOrder + 1}号位")
        }
    }

    override fun layoutSeatCharm(
        micOrder: Int,
        seat: SeatUser,
        decorator: SkillSeatDecorator
    ) {
        super.layoutSeatCharm(micOrder, seat, decorator)
        // Charm is always hidden on this layout, after the base class has laid it out.
        decorator.setCharmVisible(false)
    }

    override fun layoutSeatDecorationInfo(
        micOrder: Int,
        seat: SeatUser,
        decorator: SkillSeatDecorator
    ) {
        super.layoutSeatDecorationInfo(micOrder, seat, decorator)
        // For an offline occupant, the user info the base layout filled in is blanked.
        if (!seat.online) {
            decorator.setUserInfo("", "")
        }
    }


    override fun layoutSeatByNoUser(micOrder: Int, decorator: SkillSeatDecorator) {
        // Records the sampling event for an empty-seat layout; onCreateView records event1.
        StatisticMonitorService.get(RoomSeatLoadedSampling::class.java).addEvent("event2")
        // Seat 0 gets the room-owner string in the UGC template and another resource string
        // otherwise, and every other seat gets "我要上座".
        val seatTips = when {
            micOrder == 0 && ServiceLocator.getCore(ITemplateManager::class.java)
                .isUGC() -> resources.getString(R.string.skill_seat_room_ow)
            micOrder == 0 -> resources.getString(1057554914)
            else -> "我要上座"
        }

        // The boss check takes the 1-based seat number, while isSeatLock below is passed the
        // 0-based micOrder, as written.
        val isBossSeat = DartsApi.getDartsNullable(ChannelDataApi::class.java)?.isBoosSeat(micOrder + 1) ?: false

        // A locked seat shows the plain empty state; an unlocked one shows the tip together with
        // the boss flag.
        if (DartsApi.getDartsNullable(ChannelDataApi::class.java)?.isSeatLock(micOrder) == true) {
            decorator.showEmptySeat(seatTips)
        } else {
            decorator.showNamedSeat(seatTips, isBossSeat)
        }
        decorator.setMicOrder(micOrder)

        // Same naming rule as layoutNormalSeatUserInfo, so occupied and empty seats label the same
        // seat alike.
        val seatName = DartsApi.getDartsNullable(ChannelDataApi::class.java)?.cachedSeatNames?.get(micOrder + 1) ?: ""
        val isOpen = DartsApi.getDartsNullable(UgcLiveRoomApi::class.java)?.isSeatNameSwitchOpen() ?: false
        if (isOpen && !ListUtils.isEmpty(seatName)){
            decorator.setNameText(true, seatName)
        }else{
            decorator.setNameText(true, "${micOrder + 1}号位")
        }

        ComponentLog.info(TAG, "layoutSeatByNoUser:${micOrder} ,seatTitle:${seatTips}, seatName:${seatName}, isOpen:${isOpen} , isBoosSeat:${isBossSeat}")

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Sampling and hat statistics are recorded before inflation, marking the start of seat
        // loading.
        StatisticMonitorService.get(RoomSeatLoadedSampling::class.java).addEvent("event1")
        StatisticMonitorService.get(RoomMidaTiaLoadedSampling::class.java).addEvent("event1")
        reportHatStatisticData("event1")

        // Inflated without attaching, because the fragment framework attaches the returned view
        // itself.
        rootView = inflater.inflate(R.layout.drbase_layout_ugc_lorleno_5seat, container, false)//最上层容器
        rootView?.findViewById<BlockTouchLayout>(R.id.drbase_btl)?.apply {
            // Hands the touch-blocking container to AlvoRiaHelper once the layout exists.
            AlvoRiaHelper.bindLayout(this)
        }

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Nulling the subject stops later game-info callbacks from reaching it; the card is then
        // removed by its tag.
        eventSubject = null
        clearGameCardFragment()
    }


    override fun onEventBind() {
        super.onEventBind()
        // Reusing one binder keeps bind and unbind acting on the same instance.
        if (eventBinder == null) {
            eventBinder = SeatEventBinder()
        }
        eventBinder?.bindEvent(this)
        // Registers for room-info callbacks; onEventUnBind removes the same listener, so the two
        // calls must stay paired.
        GameCenterDispatcher.addRoomInfoListener(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        eventBinder?.unBindEvent()
        GameCenterDispatcher.removeRoomInfoListener(this)
    }

    fun onShowMicNamePanel(args: MicNameArgs) {
        ComponentLog.info(TAG, "onShowMicNamePanel")
        // Opens the mic-name manager in the child fragment manager and passes the seat position
        // from the args under "position".
        FragmentHelper.showFragment(
            context,
            childFragmentManager,
            Bundle().apply { putInt("position", args.position) },
            MicNameManagerComponent::class.java,
            "MicNameManagerComponent"
        )
    }

    override fun initView(view: View) {
        super.initView(view)
        StatReporter.report("60141444", true, mapOf("lyot_type" to "0"))
        // The guard keeps a single subscription per view. throttleLast emits only the last tag of
        // each 200 ms window, so initView followed by two game-info tags within 200 ms gives one
        // evaluation. The card decision reads the current game-center status, and the tag is only
        // logged.
        if (eventSubject == null) {
            eventSubject = BehaviorSubject.create<String>()
            eventSubject?.also {
                it.throttleLast(200, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .onTerminateDetach()
                    .subscribe({ from ->
                        val gameCardStatus = GameCenterDispatcher.getDispatcher().gameCenterStatus?.isGameCardOpen()
                            ?: false
                        ComponentLog.info(TAG, "subscribeUpdateEvent from=$from，gameCardStatus:$gameCardStatus")
                        if (gameCardStatus) {
                            loadGameCardFragmentIfNeed()
                        } else {
                            clearGameCardFragment()
                        }
                    }, { e ->
                        ComponentLog.error(TAG, "subscribeUpdateEvent error ->$e")
                    }).also { disposable ->
                        addDisposable(disposable)
                    }
            }
        }
        // Seeds one evaluation, so the card state is settled even if no room-info callback
        // arrives.
        eventSubject?.onNext("initView")
    }

    /**
     * 加载 GameCard Fragment
     */
    private fun loadGameCardFragmentIfNeed() {
        // Only logs a warning; loading still goes on when the fragment is not added.
        if (!isAdded) {
            ComponentLog.warn(TAG, "loadGameCardFragmentIfNeed -> parent Fragment has not been attached yet !")
        }
        var cacheFragment = FragmentHelper.findFragment(context, childFragmentManager, R.id.fl_lorleno_gamecard_container)
        // An existing card is kept as it is, so a later change of checked seat does not reload it,
        // and the card keeps the uid and position it was loaded with.
        if (null != cacheFragment) {
            ComponentLog.warn(TAG, "loadGameCardFragmentIfNeed -> container has exist cacheFragment:${cacheFragment}")
            return
        }
        try {
            // Defaults to the cached owner's uid and position 0, and both are replaced by the
            // checked decorator's values when a seat is checked.
            var targetUid: Long? = DartsApi.getDartsNullable(ChannelDataApi::class.java).cacheRoomOwInfo?.uid
            var targetIndex = 0
            getCheckedDecorator()?.let {
                targetUid = it.uid
            }
            getCheckedDecorator()?.let {
                targetIndex = it.position
            }
            FragmentHelper.loadFragment(
                context,
                R.id.fl_lorleno_gamecard_container,
                childFragmentManager,
                bundleOf(
                    "extra_uid" to targetUid,
                    "extra_position" to targetIndex
                ),
                UGCLorleNoGameCardComponent::class.java,
                TAG
            )
            ComponentLog.info(TAG, "loadGameCardFragment success target" +
                        "Uid:${targetUid},targetIndex:${targetIndex} ")
        } catch (e: Exception) {
            // A failed load is only logged, and the next throttled event tries again.
            ComponentLog.warn(TAG, "loadGameCardFragment exception-> $e")
        }
    }


    /**
     * 清理 GameCard Fragment
     */
    private fun clearGameCardFragment() {
        ComponentLog.info(TAG, "clearGameCardFragment")
        // Removes by TAG, the same tag passed to loadFragment, and uses the activity as the
        // context.
        FragmentHelper.removeFragment(activity, childFragmentManager, TAG)
    }

    /**
     * 获取选中态的 Decorator
     */
    private fun getCheckedDecorator(): AdminPanelController? {
        // Returns the first checked AdminPanelController, or null when none is checked.
        mSeatDecoratorList.forEach {
            if (it is AdminPanelController) {
                if (it.isChecked) {
                    return it
                }
            }
        }
        return null
    }

    /**
     * 动态改变 Decorator 的选中态
     */
    private fun setDecoratorCheckedState(index: Int, state: Boolean) {
        // Passing true leaves exactly the seat at index checked. Passing false would invert this
        // and check every other seat, though callers here only pass true.
        mSeatDecoratorList.forEachIndexed { i, skillSeatDecorator ->
            if (skillSeatDecorator is AdminPanelController) {
                if (i == index) {
                    skillSeatDecorator.isChecked = state
                } else {
                    skillSeatDecorator.isChecked = !state
                }
            }
        }
    }

    /**
     * 处理游戏信息广播
     */
    override suspend fun onReceiveGameInfo(cast: RoomInfoUpdateCast?) {
        super.onReceiveGameInfo(cast)
        ComponentLog.debug(TAG, "onReceiveGameInfo broadcast")
        // A broadcast both requests a card re-evaluation and redraws the seats from the cached
        // seat list.
        eventSubject?.onNext("onReceiveGameInfo broadcast")
        updateSeatView(DartsApi.getDartsNullable(ChannelDataApi::class.java).cacheSeatListInfo)
    }

    /**
     * 处理游戏信息回包
     */
    override suspend fun onReceiveGameInfo(response: GameCenterResponse?) {
        super.onReceiveGameInfo(response)
        ComponentLog.debug(TAG, "onReceiveGameInfo rsp")
        // A room-info response only requests a card re-evaluation; the seats are not redrawn.
        eventSubject?.onNext("onReceiveGameInfo rsp")
    }

}
