/*
 * Hosts a child fragment that shows the seat panel picked by the room's tag group, and swaps it
 * when the user slides to another live room. On view creation, the saved state or the arguments
 * pass through the room config service's processBundle, and the tag group parsed from the result
 * decides which seat fragment is preloaded. The field currentTagGroup remembers the last group
 * loaded, so repeat requests for it are skipped. On a slide pre-select, removeIfDiffSeatComponent
 * first removes fragments that no longer fit (a different seat class, or the PK seat during PK),
 * then a preload runs for the new bundle. A feature-flagged repository observer can trigger later
 * preloads, and a MidaTia PK status event may start a countdown that clears the PK countdown flag.
 */
package com.yy.dreamer.baseroom.common.channelseat

import roomdetail.RoomDetailInfoEvent

import pkstate.PkStateManager

import midatia.MidaTiaPkStatusEvent

import app.room.config.RoomFeatureConfig as RoomBundleService

import joinchannel.JoinChannelEvent

import recommend.RecommendExtInfoService

import abtest.FeatureFlags

import leavechannel.LeaveChannelEvent

import locator.ServiceLocator

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.duowan.mobile.basemedia.api.template.LiveSlideListener
import com.duowan.mobile.basemedia.api.template.LiveSlideManager
import com.duowan.mobile.basemedia.watchlive.newslide.LiveSlideModel
import com.duowan.mobile.dispatcher.GameCenterDispatcher
import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.dreamer.baseroom.common.IPcCommonApi
import com.yy.dreamer.baseroom.common.channelseat.widget.CountdownWidget
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.zalvanix.dreamerfake.DreamerFakeRepository
import com.yy.zalvanix.fake.observable.DisposableBag
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import com.yy.mobile.plugin.fennero.core.config.RoomTagGroupConfig
import com.yy.mobile.plugin.fennero.ui.components.channelseat.ChannelSeatComponent
import com.yy.mobile.plugin.fennero.ui.utils.CountdownCallback
import com.yy.mobile.util.NumberParser
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.peiwan.util.FragmentHelper

/**
 * Registers itself as a slide listener in onCreateView and unregisters in onDestroyView, so
 * pre-select callbacks arrive only while its view exists.
 */
class ElvoDexSeatContainerComponent : ChannelSeatComponent(), LiveSlideListener {

    /**
     * Created lazily on the first onEventBind and kept after unbinding, so later binds reuse the
     * same instance.
     */
    private var eventBinder: EventBinder? = null
    /**
     * Set in onCreateView and cleared in onDestroyView; startCountdown checks it for null before
     * attaching the widget.
     */
    private var rootView: View? = null
    /**
     * Holds the subscription made by watchInsertLiveRoomTag; disposed on each new watch and again
     * in onDestroy.
     */
    private val disposables = DisposableBag()

    /**
     * Last group whose seat fragment was preloaded; null means no group counts as loaded, so the
     * next preload of any group goes ahead.
     */
    private var currentTagGroup: ZWRoomTagGroupType? = null

    private fun initView(bundle: Bundle) {
        preLoadSeatComponentByBundle(bundle)
    }

    /**
     * Handles three cases: a null group is ignored, a group equal to currentTagGroup is ignored,
     * and any other group is looked up through IPcCommonApi. If that lookup returns null, nothing
     * happens and currentTagGroup keeps its old value, so a later call with the same group tries
     * again.
     */
    private fun preLoadSeatComponent(cur: ZWRoomTagGroupType?, bundle: Bundle?) {
        Logger.info("ElvoDexSeatContainerComponent", "preLoadSeatComponent cur= $cur")
        when {
            cur == null -> {
                Logger.warn("ElvoDexSeatContainerComponent", "preLoadSeatComponent ZWRoomTagGroupType = null -> ignore ")
            }
            cur != currentTagGroup -> {
                Logger.i("ElvoDexSeatContainerComponent", "preLoadSeatComponent parentFragmentManager = $parentFragmentManager ,childFragmentManager=$childFragmentManager")
                val item = CoreApiManager.getInstance().getApi(IPcCommonApi::class.java).getSeatComponent(cur)
                if (item != null) {
                    // Seat fragments are tagged with their class name, so comparing the tag of
                    // whatever fills the container with targetClz's name tells whether it is the
                    // same component; one of the same class is left in place.
                    val findAddFragment = childFragmentManager.findFragmentById(item.containerId)
                    if (findAddFragment != null) {
                        if (findAddFragment.tag != item.targetClz?.name) {
                            //移除不是同一个component的fragment
                            Logger.info("ElvoDexSeatContainerComponent", "preLoadSeatComponent findAddFragment:${findAddFragment.tag} is added to ${item.containerId}, just remove !!!!")
                            FragmentHelper.remove(
                                activity, childFragmentManager,
                                findAddFragment.tag
                            )
                        }
                    }
                    Logger.info("ElvoDexSeatContainerComponent", "preLoadSeatComponent cur = $cur -> success , item= $item")
                    // Uses the class name as the fragment tag, which the tag comparison above and
                    // the removals by name in removeIfDiffSeatComponent depend on.
                    FragmentHelper.preLoad(
                        context, item.containerId, childFragmentManager, bundle,
                        item.targetClz, item.targetClz?.name, true
                    )
                    // Recorded only after a seat item was found, so a failed lookup leaves the
                    // previous group in place.
                    currentTagGroup = cur
                }
            }
            else -> {
                Logger.warn("ElvoDexSeatContainerComponent", "preLoadSeatComponent ZWRoomTagGroupType is same $cur")
            }
        }
    }

    /**
     * Parses the group from the bundle through the room config service, then restarts the
     * repository watch with this same bundle.
     */
    private fun preLoadSeatComponentByBundle(bundle: Bundle?) {
        //预加载当前房间所属席位组件
        val service = DartsApi.getDartsNullable(RoomBundleService::class.java)
        preLoadSeatComponent(service.parseRoomTagGroupTypeFromOther(bundle), bundle)
        //统一插入标签入口
        watchInsertLiveRoomTag(bundle)
    }

    /**
     * Compares the group implied by the incoming bundle with the default group for the current
     * slot marks, and removes the current seat fragment if the two need different fragment
     * classes.
     */
    private fun removeIfDiffSeatComponent(bundle: Bundle) {
        val currentDefaultTag = RoomTagGroupConfig.defaultGroup(GameCenterDispatcher.SwitchPlugin.obtainYymeta().slotMark, GameCenterDispatcher.SwitchPlugin.obtainYymeta().subSlotMark)
        // Becomes null when the bundle lacks extra_room_class_type or the class maps to NONE; the
        // comparison below is then skipped, but the PK check still runs.
        val targetRoomTag = when {
            bundle.containsKey("extra_room_class_type") -> {
                val roomClass = bundle.getInt("extra_room_class_type", 0)
                val layoutConfig = when {
                    bundle.containsKey("extra_room_layout_config") -> {
                        bundle.getString("extra_room_layout_config", "")
                    }
                    else -> ""
                }
                // A PC_SKILL room class is not parsed directly: its group is built from the
                // ROOM_ZHUIYA room type plus the layout config. Other classes go through
                // parseFromRoomClass. watchInsertLiveRoomTag uses the same mapping.
                val tag = when (roomClass) {
                    ZWRoomTagGroupType.PC_SKILL.tagGroupId -> {
                        RoomTagGroupConfig.makeRoomTagGroup(RoomType.ROOM_ZHUIYA.value,layoutConfig)
                    }
                    else ->{
                        ZWRoomTagGroupType.parseFromRoomClass(roomClass)
                    }
                }

                Logger.info("ElvoDexSeatContainerComponent", "removeIfDiffSeatComponent bundle ROOM_CLASS_TYPE = $tag, roomClass=$roomClass")
                when {
                    tag == ZWRoomTagGroupType.NONE -> null
                    else -> tag
                }
            }
            else -> null
        }
        Logger.info("ElvoDexSeatContainerComponent", "removeIfDiffSeatComponent current:$currentDefaultTag , bundle:$targetRoomTag")
        if (targetRoomTag != null && currentDefaultTag != null) {
            val currentItem = CoreApiManager.getInstance().getApi(IPcCommonApi::class.java).getSeatComponent(currentDefaultTag)
            val targetItem = CoreApiManager.getInstance().getApi(IPcCommonApi::class.java).getSeatComponent(targetRoomTag)
            Logger.info("ElvoDexSeatContainerComponent", "removeIfDiffSeatComponent currentComponentClz:${currentItem?.targetClz?.simpleName} , bundleComponentClz:${targetItem?.targetClz?.simpleName}")
            // Removal needs both a different group and a different fragment class. Two distinct
            // groups served by the same targetClz keep the existing fragment.
            if (targetRoomTag != currentDefaultTag && currentItem?.targetClz != targetItem?.targetClz) {
                if (currentItem != null) {
                    Logger.info("ElvoDexSeatContainerComponent", "removeIfDiffSeatComponent remove:${currentItem.targetClz?.name}")
                    FragmentHelper.remove(activity, childFragmentManager, currentItem.targetClz?.name)
                    // Clearing this makes the preload that follows in onLivePreSelect go ahead
                    // even if the new group equals the last one loaded.
                    currentTagGroup = null
                }
            }
        }
        //如果正在PK，移除容器中的PK席位组件
        if (ServiceLocator.get(PkStateManager::class.java).isPkPlaying || ServiceLocator.get(PkStateManager::class.java).isPKPunishing || ServiceLocator.get(PkStateManager::class.java).isPKStopped) {
            val item = CoreApiManager.getInstance().getApi(IPcCommonApi::class.java).getPkSeatComponent()
            if (item != null) {
                Logger.info("ElvoDexSeatContainerComponent", "removeCurrentSeatComponent inPK remove:${item.targetClz?.name}")
                FragmentHelper.remove(activity, childFragmentManager, item.targetClz?.name)
                currentTagGroup = null
            }
        }
    }

    /**
     * Attaches a countdown widget to the root view and clears the PK countdown flag when it
     * finishes. Without an activity or view, the flag is cleared at once so it is not left set.
     */
    private fun startCountdown() {
        val activity = activity
        val rootView = rootView
        if (activity != null && rootView != null) {
            val countdownWidget = CountdownWidget(activity)
            countdownWidget.start(rootView, object : CountdownCallback() {
                override fun onFinished() {
                    ServiceLocator.get(PkStateManager::class.java).setPkCountdown(false)
                }
            })
        } else {
            Logger.warn("ElvoDexSeatContainerComponent", "startCountdown activity or rootView null")
            ServiceLocator.get(PkStateManager::class.java).setPkCountdown(false)
        }
    }

    /**
     * Each call replaces the previous observer. The last one lives until onDestroy disposes it.
     */
    private fun watchInsertLiveRoomTag(bundle: Bundle?) {
        // Runs before the flag check, so a call made while the flag is off still stops any earlier
        // watch.
        disposables.dispose()
        if (FeatureFlags.isAbtestOrVid()) {
            val slotMark = FeatureFlags.getSlotMark()
            var subSlotMark = FeatureFlags.getSubSlotMark()

            DreamerFakeRepository.getRoomTag(slotMark, subSlotMark)?.let { repo ->
                repo.observeLiveData().watch(disposables) { res ->
                    this.apply {
                        // Checked on every emission, so results that arrive while the flag is off
                        // are dropped rather than queued.
                        if (FeatureFlags.isRoomTagWatchEnabled()) {
                            Logger.infoFormat("ElvoDexSeatContainerComponent", "watchInsertLiveRoomTag result = %s", res);
                            res?.data?.let {
                                // The sub-room info supplies the room class when present; the
                                // layout config below is always read from the top-level data.
                                var curLiveTag = it.subRoomTypeInfo?: it
                                when(curLiveTag.roomClass) {
                                    ZWRoomTagGroupType.PC_SKILL.tagGroupId -> {
                                        RoomTagGroupConfig.makeRoomTagGroup(RoomType.ROOM_ZHUIYA.value,it.layoutConfig?:"")
                                    }
                                    else -> {
                                        ZWRoomTagGroupType.parseFromRoomClass(curLiveTag.roomClass)
                                    }
                                }.apply {
                                    // Uses the bundle captured when the watch started; results
                                    // that repeat the current group are skipped inside
                                    // preLoadSeatComponent.
                                    preLoadSeatComponent(this, bundle)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 收到加入channel的消息
     *
     */
    fun onJoinChannelSuccess(args: JoinChannelEvent) {

    }

    /**
     * 收到离开当前频道的消息
     *
     */
    fun onLeaveCurrentChannel(args: LeaveChannelEvent) {

    }

    fun onRoomDetailInfoEvent(args: RoomDetailInfoEvent) {
    }

    /**
     * Starts the countdown only when MidaTia is supported, the user opened the PK, and a countdown
     * is pending; firePkStatus and closePkWay are only logged.
     */
    fun onMidaTiaPkRoomStatusUpdateEvent(args: MidaTiaPkStatusEvent) {
        val supportsMidaTia = DartsApi.getDartsNullable(RoomBundleService::class.java).isSupportMidaTia()
        val isUserOpenPk = ServiceLocator.get(PkStateManager::class.java).isUserOpenPk
        val isPKCountdown = ServiceLocator.get(PkStateManager::class.java).isPKCountdown
        Logger.info("ElvoDexSeatContainerComponent", "onMidaTiaPkRoomStatusUpdateEvent status=${args.firePkStatus} closePkWay=${args.closePkWay} isUserOpenPk:$isUserOpenPk isPKCountdown:$isPKCountdown")
        if (supportsMidaTia && isUserOpenPk && isPKCountdown) {
            //倒计时
            startCountdown()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(
            R.layout.drbase_layout_pc_room_seat_container,
            container,
            false
        )
        val logic = DartsApi.getDartsNullable(RoomBundleService::class.java)
        // Saved state wins over arguments, and an empty bundle is the fallback, so processBundle
        // always receives a non-null bundle.
        val bundle = savedInstanceState ?: arguments ?: Bundle()
        initView(logic.processBundle(bundle))
        // Paired with the removal in onDestroyView, so slide callbacks follow the view's lifetime.
        ServiceLocator.get(LiveSlideManager::class.java).addLiveSlideListener(this)

        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        // The repository observer outlives the view and is ended only here.
        disposables.dispose()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Logger.i("ElvoDexSeatContainerComponent", "onDestroyView")
        ServiceLocator.get(LiveSlideManager::class.java).removeLiveSlideListener(this)
        rootView = null
    }

    override fun onEventBind() {
        super.onEventBind()
        // Reuses the existing binder if one was made before, so repeated bind/unbind cycles do not
        // create new binders.
        if (eventBinder == null) {
            eventBinder = ElvoDexSeatContainerComponentEventBinder()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        eventBinder?.unBindEvent()
    }

    override fun onLiveAttach(container: ViewGroup, model: LiveSlideModel, isNext: Boolean) {

    }

    override fun onLiveDeselect(container: ViewGroup) {
    }

    override fun onLiveDetach(container: ViewGroup) {
    }

    /**
     * Runs before the next room is selected, so its seat fragment can be prepared early. If the
     * recommend info marks the room as PC_SKILL, the skill seat info for that sid and ssid is also
     * preloaded.
     */
    override fun onLivePreSelect(model: LiveSlideModel) {
        DartsApi.getDartsNullable(RoomBundleService::class.java).let { service ->
            val bundle = service.processBundle(model.toBundle() ?: Bundle())
            val sid = NumberParser.parseLong(model.sid)
            val ssid = NumberParser.parseLong(model.ssid)
            // From here on, service means the recommend service. If it is absent, infoEntity stays
            // null and no skill preload happens.
            val service = ServiceLocator.get(RecommendExtInfoService::class.java)
            val infoEntity = service?.getRecommendExtInfoBySidAndSSid(sid, ssid)
            if (infoEntity?.roomClass == ZWRoomTagGroupType.PC_SKILL.tagGroupId) {
                CoreApiManager.getInstance().getApi(IPcCommonApi::class.java).preloadSkillSeatInfo(sid, ssid)
            }
            // Removal must run first: it resets currentTagGroup, so the preload below is not
            // skipped as a repeat of the same group.
            removeIfDiffSeatComponent(bundle)
            preLoadSeatComponentByBundle(bundle)
        }

    }

    override fun onLiveSelect(container: ViewGroup, model: LiveSlideModel) {
    }

    override fun onLiveSelectFirst(container: ViewGroup, model: LiveSlideModel) {
    }

    companion object
}
