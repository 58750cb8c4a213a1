/*
 * Drives a room's seat panel, with one SkillSeatDecorator per seat view, indexed by seat and
 * filled from seat-user maps keyed by that index. Seat data come from the fragment arguments, the
 * ChannelDataApi cache and its change stream, a fake repository and bus events, and all of them
 * end in updateSeatView. That method lays out each seat and then refreshes wave colors, grab-hat
 * text and queued seat-pair animations. isSeatViewCreated gates updateSeatView: initView sets it
 * before initData runs, and a channel change, a leave or a release clears it. Speaking waves
 * follow audio volume events through mSpeakingMap, and seat screen positions are republished
 * whenever the root view moves or resizes.
 */
package com.yy.dreamer.zensatra.ui.components.channelseat

import seatleave.SeatLeaveEvent as AnchorBreakOffEvent
import zensatra.ZensaTraService as ChannelDataApi
import channelevent.ComponentStopArgs as ChangeSubChannelBeforeEvent
import joinchannel.JoinChannelEvent
import seatjoin.SeatJoinEvent as UpdateUserDecorationsEvent
import decoration.UserDecorationApi
import com.yy.dreamer.zensatra.core.AvatarEvents.AvatarListChanged as DoubleAvatarUpdateEvent
import effectservice.ShieldBgEffectService
import effectshield.EffectShieldChangeEventArgs
import featureflag.FeatureFlags
import funapi.IFunApi
import seatpanel.SeatPanelEvent as RoomGrabHatSeatEvent
import leavechannel.LeaveChannelEvent
import zensatra.seatline.LineKeyMapper as LineKeyResolver
import audiovolume.AudioVolumeEvent as AudioVolumeListEvent
import app.room.config.RoomFeatureConfig as RoomBundleService
import roomdetail.RoomDetailInfoEvent
import roomstate.RoomStateHolder
import seatemojievent.ChannelEvent as ChannelSeltaDexEvent
import seatevent.ZensaTraSeatPositionChangeEventArgs
import app.model.resource.SeatIndexEvent
import seatlayout.SeatLayoutListener
import seatmenu.SeatLongClickHelper
import locator.ServiceLocator
import zensatra.doubleavatar.MultDoubleData as SvgaQueueItem
import voicechanger.VoiceChangerSettingEvent

import android.annotation.Nullable
import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Debug
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView

import com.duowan.mobile.basemedia.api.template.LiveSlideListener
import com.duowan.mobile.basemedia.api.template.LiveSlideManager
import com.duowan.mobile.basemedia.watchlive.newslide.LiveSlideModel
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.core.auth.LoginChecker
import com.yy.core.home.bean.UserInSeatInfo
import com.yy.dreamer.baseroom.common.channelseat.layout.ElvoDexSeatBase
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.dreamer.seltadex.biz.bean.SeltaDexPlayInfoBean
import com.yy.dreamer.zensatra.core.AdminPanelController
import com.yy.dreamer.zensatra.core.RoomSeatSvgaManager
import com.yy.dreamer.zensatra.core.EmptyZensaTraMarker as RoomSeatSvgaStartEvent
import com.yy.dreamer.zensatra.core.EmptyZensaTraHolder as RoomSeatSvgaStopEvent
import com.yy.dreamer.zensatra.ui.components.channelseat.cp.LineKey
import com.yy.dreamer.zensatra.ui.components.channelseat.widget.SkillSeatDecorator
import com.yy.dreamer.zensatra.ui.components.channelseat.widget.SkillSeatView
import com.yy.dreamer.zensatra.ui.presenter.MicQueueEventBinder
import com.yy.dreamer.statisticmonitor.StatisticMonitorService
import com.yy.dreamer.statisticmonitor.biz.completionrate.sampling.RoomHatLoadedSampling
import com.yy.dreamer.statisticmonitor.biz.completionrate.sampling.RoomSeatLoadedSampling
import com.yy.dreamer.statisticmonitor.biz.completionrate.sampling.RoomMidaTiaLoadedSampling
import com.yy.zalvanix.dreamerfake.DreamerFakeRepository
import com.yy.zalvanix.fake.observable.DisposableBag
import com.yy.mobile.EventBus
import com.yy.mobile.bizmodel.login.LoginManager
import com.yy.mobile.nano.GrabHat.GrabHatGameInfo
import com.yy.mobile.nano.GrabHat.HatInfo
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.api.IChannelSeltaDexApi
import com.yy.mobile.plugin.fennero.core.zensatra.entity.SeatUser
import com.yy.mobile.plugin.fennero.core.zensatra.entity.SeatValueType
import com.yy.mobile.plugin.fennero.core.alvoria.AlvoRiaHelper
import com.yy.mobile.plugin.fennero.core.utils.StatReporter
import com.yy.mobile.plugin.fennero.core.lantaren.bean.SeatPosition
import com.yy.mobile.plugin.fennero.core.lantaren.grabhat.GrabHatManager
import com.yy.mobile.plugin.fennero.ui.components.quavidex.SeatQuaviDexEvent as QuaviDexShowEvent
import com.yy.mobile.plugin.fennero.ui.touch.BlockTouchLayout
import com.yy.mobile.util.ListUtils
import com.yy.mobile.util.RxUtils as RxUtil
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.pref.PreferenceHelper
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.peiwan.widget.WaveViewDataSource

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.lang.ref.WeakReference
import java.net.URL
import java.util.LinkedList
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import usercard.UserCardDefaults
import android.graphics.LinearGradient
import android.graphics.Shader
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.core.api.IChannelUserCardApi
import com.yy.mobile.plugin.fennero.ui.components.BaseRoomComponent
import com.yy.mobile.plugin.fennero.ui.utils.CountdownCallback
import com.yy.peiwan.util.ColorUtils
import kotlin.jvm.internal.Ref

/**
 * Subclasses must supply isDecoratedGrabHatUIModule. They can also reshape the panel through the
 * open hooks: seat views, cache-first layout, charm values, hat visibility, pair effects and fake
 * layouts.
 */
abstract class BaseZensaTraSeatComponent : ElvoDexSeatBase(), SeatLayoutListener, LiveSlideListener {


    /**
     * Removes the disposable held in the Ref from the component once invoked. The Ref lets the
     * callback see a disposable that is only assigned after the callback object is built. It
     * returns null while the Ref is still empty.
     */
    private class ReqHandleGrabHatInfoRemoveDisposable(
        private val disposable: Ref.ObjectRef<Disposable?>,
        private val component: BaseZensaTraSeatComponent
    ) : Function0<Boolean?> {
        public override fun invoke(): Boolean? {
            LogInjectManager.info("Inject_BaseZensaTraSeatComponent\$reqHandleGrabHatInfo\$removeDisposable\$1", arrayOf<Any?>("invoke"))
            return disposable.element?.let { component.removeDisposable(it) }
        }
    }

    /**
     * Works the same way as ReqHandleGrabHatInfoRemoveDisposable: it removes the Ref's disposable
     * if one has been stored, and otherwise it does nothing and returns null.
     */
    private class CollectionSeatInfoRemoveDisposable(
        private val disposable: Ref.ObjectRef<Disposable?>,
        private val component: BaseZensaTraSeatComponent
    ) : Function0<Boolean?> {
        public override fun invoke(): Boolean? {
            LogInjectManager.info("Inject_BaseZensaTraSeatComponent\$collectionSeatInfo\$2\$removeDisposable\$1", arrayOf<Any?>("invoke"))
            return disposable.element?.let { component.removeDisposable(it) }
        }
    }

    /**
     * Passed to LoginChecker.checkLogin as the action to run. When invoked, it opens the user card
     * for uid through IChannelUserCardApi, using the component's parent fragment manager and the
     * default card source.
     */
    private class ShowUserCardInSeat(
        private val context: Context,
        private val component: BaseZensaTraSeatComponent,
        private val uid: Long,
        private val showQuadeLio: Boolean
    ) : Function0<Unit> {
        public override fun invoke() {
            LogInjectManager.info("Inject_BaseZensaTraSeatComponent\$showUserCardInSeat\$1", arrayOf<Any?>("invoke"))
            CoreApiManager.getInstance().getApi(IChannelUserCardApi::class.java).show(
                context,
                component.getParentFragmentManager(),
                uid,
                showQuadeLio,
                UserCardDefaults.defaultSource()
            )
        }
    }

    /**
     * Plays a decoded animation once on the given view. A decode error is only logged, so the view
     * keeps whatever it showed before.
     */
    private class ElveNixLoadCallback(
        private val view: SVGAImageView
    ) : SVGAParser.ParseCompletion {
        public override fun onComplete(videoItem: SVGAVideoEntity) {
            LogInjectManager.info("Inject_BaseZensaTraSeatComponent\$playSvga\$3\$1\$1", arrayOf<Any?>("onComplete", videoItem))
            Logger.info("ZensaTraSeatComponent", "elveNixUrl load svga success")
            view.setVideoItem(videoItem)
            view.loops = 1
            view.startAnimation()
        }

        public override fun onError() {
            LogInjectManager.info("Inject_BaseZensaTraSeatComponent\$playSvga\$3\$1\$1", arrayOf<Any?>("onError"))
            Logger.error("ZensaTraSeatComponent", "elveNixUrl error=")
        }
    }

    /**
     * Holds the view weakly, so a slow parse does not keep a destroyed seat view alive. If the
     * view is gone by completion time, the decoded animation is dropped.
     */
    private class SvgaLoadCallback(
        private val reference: WeakReference<SVGAImageView>,
        private val component: BaseZensaTraSeatComponent
    ) : SVGAParser.ParseCompletion {
        public override fun onComplete(videoItem: SVGAVideoEntity) {
            LogInjectManager.info("Inject_BaseZensaTraSeatComponent\$playSvga\$2", arrayOf<Any?>("onComplete", videoItem))
            Logger.info("ZensaTraSeatComponent", "load svga success")
            val view: SVGAImageView? = reference.get()
            if (view != null) {
                view.clearsAfterStop = true
                // The queue callback is installed only once per view. Later plays on the same line
                // view reuse it, so each finish still pops that view's queue.
                if (view.callback == null) {
                    view.callback = SvgaQueueCallback(view, component, reference)
                }
                // One loop, so the animation ends and fires onFinished. That lets the next queued
                // pair animation start.
                view.loops = 1
                view.setVideoItem(videoItem)
                view.startAnimation()
            }
        }

        public override fun onError() {
            LogInjectManager.info("Inject_BaseZensaTraSeatComponent\$playSvga\$2", arrayOf<Any?>("onError"))
            Logger.error("ZensaTraSeatComponent", "ParseCompletion error")
        }

        // Plays the next queued animation stored in the view's tag once the current one finishes
        private class SvgaQueueCallback(
            private val view: SVGAImageView,
            private val component: BaseZensaTraSeatComponent,
            private val reference: WeakReference<SVGAImageView>
        ) : CountdownCallback() {
            /**
             * The tag list is filled by handleSvgaTask while this view animates. pop takes the
             * head and add appends at the tail, so items play first-in, first-out. Each play goes
             * back through playSvga with the same reference, so the chain continues until the list
             * is empty. If the tag is null or not a LinkedList, nothing more plays.
             */
            public override fun onFinished() {
                LogInjectManager.info("Inject_BaseZensaTraSeatComponent\$playSvga\$2\$onComplete\$1\$1", arrayOf<Any?>("onFinished"))
                val list = view.getTag() as? LinkedList<*>
                if (list != null) {
                    Logger.debug("ZensaTraSeatComponent", "play sub list")
                    if (!list.isEmpty()) {
                        val pop: SvgaQueueItem? = (list.pop() as SvgaQueueItem?)
                        if (pop != null) {
                            component.playSvga(pop.data.svga, pop.lineAnimUrl, reference, pop.key)
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Builds a horizontal gradient from x=0 to x=width between the two anchor colors, and
         * CLAMP holds the end colors beyond that range. For example, width 200f shades the text
         * across 0..200 px.
         */
        private val AnchorTextShader: Function1<Float, LinearGradient> = object : Function1<Float, LinearGradient> {
            public override fun invoke(width: Float): LinearGradient {
                LogInjectManager.info("Inject_BaseZensaTraSeatComponent\$getAnchorTextShader\$1", arrayOf<Any?>("invoke", width))
                return LinearGradient(0f, 0f, width, 0f, ColorUtils.getColor(R.color.anchor_text_start), ColorUtils.getColor(R.color.anchor_text_end), Shader.TileMode.CLAMP)
            }
        }

        const val TAG = "ZensaTraSeatComponent"

        /**
         * If v already has a pending layout request, it walks up to the nearest ancestor without
         * one and requests layout there, then stops. If every ancestor already has a request,
         * nothing is called. A view with no pending request simply calls requestLayout on itself.
         */
        fun loopRequestLayout(v: View) {
            if (v.isLayoutRequested) {
                var parent = v.parent
                while (parent != null) {
                    if (!parent.isLayoutRequested) {
                        Logger.debug(TAG, "loopRequestLayout parent not requestLayout")
                        parent.requestLayout()
                        break
                    }
                    parent = parent.parent
                }
            } else {
                v.requestLayout()
            }
        }
    }

    /**
     * While false, updateSeatView returns at once. initView and onJoinChannelSuccess set it.
     * onChangeSubChannelBefore, onLeaveCurrentChannel and onRelease clear it.
     */
    protected var isSeatViewCreated = false

    /**
     * Created on the first onEventBind and reused for every later bind and unbind.
     */
    private var mEventBinder: EventBinder? = null

    /**
     * rootHeight and rootLocation hold the root view's last seen height and screen position.
     * onGlobalLayoutChanged compares against them to decide whether seat positions must be
     * republished.
     */
    private var rootHeight = 0
    private var rootView: View? = null

    /**
     * The pending delayed wave-color fetch. collectSeatInfo disposes it before starting a new one,
     * and onDestroyView disposes it.
     */
    private var waveViewColorDispose: Disposable? = null

    // 两个座位序号与对应连线动画 view 的 id
    private val svgaLineIdList = mutableListOf(
        Triple(
            1, 2,
            R.id.skill_room_svga_line_12
        ), Triple(
            2, 3,
            R.id.skill_room_svga_line_23
        ), Triple(
            3, 4,
            R.id.skill_room_svga_line_34
        ), Triple(
            5, 6,
            R.id.skill_room_svga_line_56
        ), Triple(
            6, 7,
            R.id.skill_room_svga_line_67
        ), Triple(
            7, 8,
            R.id.skill_room_svga_line_78
        ), Triple(
            1, 3,
            R.id.skill_room_svga_line_13
        ), Triple(
            2, 4,
            R.id.skill_room_svga_line_24
        ), Triple(
            5, 7,
            R.id.skill_room_svga_line_57
        ), Triple(
            6, 8,
            R.id.skill_room_svga_line_68
        ), Triple(
            1, 4,
            R.id.skill_room_svga_line_14
        ), Triple(
            5, 8,
            R.id.skill_room_svga_line_58
        ), Triple(
            1, 5,
            R.id.skill_room_svga_line_15
        ), Triple(
            2, 6,
            R.id.skill_room_svga_line_26
        ), Triple(
            3, 7,
            R.id.skill_room_svga_line_37
        ), Triple(
            4, 8,
            R.id.skill_room_svga_line_48
        )
    )

    /**
     * Listed in the same order as svgaLineIdList, so entry i of the pair views belongs to line i.
     * playSvga relies on this pairing through findLinePosition, and it holds only while every id
     * in both lists resolves to a view.
     */
    private val svgaCpIdList = mutableListOf(
        R.id.skill_room_svga_cp_12,
        R.id.skill_room_svga_cp_23,
        R.id.skill_room_svga_cp_34,
        R.id.skill_room_svga_cp_56,
        R.id.skill_room_svga_cp_67,
        R.id.skill_room_svga_cp_78,
        R.id.skill_room_svga_cp_13,
        R.id.skill_room_svga_cp_24,
        R.id.skill_room_svga_cp_57,
        R.id.skill_room_svga_cp_68,
        R.id.skill_room_svga_cp_14,
        R.id.skill_room_svga_cp_58,
        R.id.skill_room_svga_cp_15,
        R.id.skill_room_svga_cp_26,
        R.id.skill_room_svga_cp_37,
        R.id.skill_room_svga_cp_48
    )

    /**
     * Filled in initView with (seatA, seatB, view) for each line id found in the layout, in
     * svgaLineIdList order.
     */
    protected var mSvgaLineView =
        ArrayList<Triple<Int, Int, SVGAImageView>>()

    protected var mSvgaCpView =
        ArrayList<SVGAImageView>()

    /**
     * One decorator per seat view, appended in seat order, so the list index is the seat index and
     * index 0 is the owner seat. initSeatDecoratorList fills it, and onRelease releases and clears
     * it.
     */
    protected var mSeatDecoratorList: MutableList<SkillSeatDecorator> = ArrayList()
    /**
     * Uids currently heard speaking. Only key presence is read; every value written is true.
     */
    protected var mSpeakingMap: MutableMap<Long, Boolean> = ConcurrentHashMap()
    /**
     * The last seat index drawn for each uid. When a uid shows up at a different index,
     * updateSeatIndex drops it from mSpeakingMap.
     */
    private var mSeatIndexMap: MutableMap<Long, Int> = ConcurrentHashMap()

    private var rootLocation = IntArray(2)

    /**
     * Registered in onViewCreated and removed when the root view detaches from the window.
     */
    private val mOnGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        this@BaseZensaTraSeatComponent.onGlobalLayoutChanged()
    }

    /**
     * Owns the fake-data seat observer from initData, and is disposed in onDestroy.
     */
    private val lifecycleRegistry = DisposableBag()

    /**
     * The uid-to-hat map from the last non-empty hat game. handleGrabHatInfo compares against it
     * to decide whether a seat's hat text changed. A channel change or leave clears it.
     */
    private var lastHatMap: MutableMap<Long, HatInfo> = LinkedHashMap()

    /**
     * A subclass returns false to suppress hat text even when the hat game is open.
     */
    protected open fun canShowGrabHatInfo() = true

    protected open fun getTextColor() = ColorUtils.getColor(R.color.drbase_color_FF9900)

    /** Whether the seats are on screen now (added, not hidden, the view shown). */
    protected fun isAttachedAndVisible() = isAdded && isVisible

    /**
     * Subclasses may return another shader factory. It receives the text width and must return the
     * shader for the anchor seat's text.
     */
    protected open fun getAnchorTextShader(): (Float) -> Shader = AnchorTextShader

    /**
     * Searches by the uid bound to each decorator, not by the service's seat order. It returns
     * null when no seat is bound to uid.
     */
    override fun findSeatByUid(uid: Long): View? {
        return mSeatDecoratorList.find { it.uid == uid }?.seatView()?.avatarView
    }

    /**
     * is Decorate Grab Hat Ui module
     */
    abstract fun isDecoratedGrabHatUIModule(): Boolean

    /**
     * Uses the service's seat order directly as the list index, so that order must be a valid
     * index into mSeatDecoratorList. It returns null when the user is not in a seat or the order
     * is -1.
     */
    protected fun getSeatDecorator(uid: Long): SkillSeatDecorator? {
        val inSeat = ServiceLocator.get(ChannelDataApi::class.java).isInSeat(uid)
        val seatPos = ServiceLocator.get(ChannelDataApi::class.java).getSeatOrder(uid)
        Logger.debug(TAG, "getSeatDecorator inSeat=$inSeat seatPos=$seatPos uid=$uid")
        return if (inSeat && seatPos != -1) {
            mSeatDecoratorList[seatPos]
        } else {
            null
        }
    }

    /**
     * Clears the wave color cache and stops seat redraws until the next join succeeds. It also
     * forgets the last hats, so the first hat update in the new channel animates every hat.
     */
    override fun onChangeSubChannelBefore(args: ChangeSubChannelBeforeEvent) {
        super.onChangeSubChannelBefore(args)
        WaveViewDataSource.clearCache()
        isSeatViewCreated = false
        lastHatMap.clear()
    }

    /**
     * Redraws are allowed again once the join succeeds.
     */
    override fun onJoinChannelSuccess(args: JoinChannelEvent) {
        super.onJoinChannelSuccess(args)
        isSeatViewCreated = true
    }

    override fun onLeaveCurrentChannel(args: LeaveChannelEvent) {
        super.onLeaveCurrentChannel(args)
        WaveViewDataSource.clearCache()
        isSeatViewCreated = false
        lastHatMap.clear()
    }

    /**
     * Room details can change the owner seat's look and the panel's size, so the seat centers are
     * republished and seat 0 is restyled.
     */
    override fun onRoomDetailInfoEvent(args: RoomDetailInfoEvent) {
        super.onRoomDetailInfoEvent(args)
        refreshSeatPosition()
        refreshManagerSeat()
    }

    @SuppressLint("AvoidUsageApiCheck")
    open fun initData() {
        val userByBundle = DartsApi.getDartsNullable(RoomBundleService::class.java)
            .parseSkillSeatListFromOther(arguments)
            ?.filterNotNull()

        if (!userByBundle.isNullOrEmpty()) {
            StatisticMonitorService.get(RoomSeatLoadedSampling::class.java)
                .setUidList(userByBundle.map { it.uid })
            Logger.debug(TAG, "initData updateSeatView by userByBundle:$userByBundle")
            // Keyed by each user's seat field, so two entries with the same seat keep the later
            // one.
            val map = ConcurrentHashMap<Int, SeatUser>()
            userByBundle
                .forEach {
                    map[it.seat] = SeatUser.fromUserInSeatInfo(it)
                }
            DartsApi.getDartsNullable(AdminPanelController::class.java)
                .watchAvatarLoadResult(isSeatViewCreated, map)
            // Copies the argument seats into the service cache only when that cache is empty, so
            // later cache reads show the same seats. A non-empty cache is never overwritten here.
            DartsApi.getDartsNullable(ChannelDataApi::class.java)?.cacheSeatListInfo?.let {
                if (it.isEmpty()) {
                    map.forEach { (k, v) ->
                        it[k] = v
                    }
                }
            }
            updateSeatView(map)
        } else {
            if (!initSeatDecoratorListUiUseCacheData()) {
                Logger.info(TAG, "initData updateSeatView by cache")
                val map = DartsApi.getDartsNullable(ChannelDataApi::class.java).cacheSeatListInfo
                updateSeatView(map)
            }
        }
        DartsApi.getDartsNullable(AdminPanelController::class.java).markSeatShow()

        // Each emission redraws on the main thread. The subscription goes through addDisposable,
        // so the component's disposable handling owns it.
        addDisposable(
            DartsApi.getDartsNullable(ChannelDataApi::class.java).watchSeatListInfoChange()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { map ->
                    Logger.debug(TAG, "onSeatListInfoChange")
                    DartsApi.getDartsNullable(AdminPanelController::class.java)
                        .watchAvatarLoadResult(isSeatViewCreated, map)
                    updateSeatView(map)
                    // Every seat list change also queries the grab-hat state again, because hat
                    // text is keyed by uid and the occupants may have moved.
                    requestGrabHatInfo()

                    StatisticMonitorService.get(RoomSeatLoadedSampling::class.java).addEvent("event7")
                }
        )

        // When the needChannelStrace preference is true, any method trace running in this process
        // ends at this point.
        if (PreferenceHelper.getDefault().getBoolean("needChannelStrace", false)) {
            Debug.stopMethodTracing()
        }

        if (FeatureFlags.isDreamerRoom()) {
            val dreamerRoomData = DreamerFakeRepository.getData(
                FeatureFlags.fakeRoomId(), FeatureFlags.fakeUserId())
            // Observed through lifecycleRegistry, so updates stop once onDestroy disposes it.
            dreamerRoomData?.seatListSource?.observe(lifecycleRegistry) {
                if (FeatureFlags.isFakeDataEnabled() && it?.isSuccess() == true) {
                    // An empty or missing user list is ignored and leaves the current seats as
                    // they are.
                    if (it.data?.users.isNullOrEmpty()) {
                        return@observe
                    }
                    val userInSeatInfoList: MutableList<UserInSeatInfo> = mutableListOf<UserInSeatInfo>()
                    // Each seat number is the entry's position in the list. A null entry is
                    // skipped but still uses up its index, so users [A, null, B] fill seats 0 and
                    // 2.
                    it.data?.users.orEmpty().forEachIndexed { index, dreamerRoomSearUserInfo ->
                        if (dreamerRoomSearUserInfo == null) return@forEachIndexed
                        userInSeatInfoList.add(UserInSeatInfo(uid = dreamerRoomSearUserInfo.uid,
                            seat = index,
                            userAvatar = dreamerRoomSearUserInfo.avatar,
                            userName = dreamerRoomSearUserInfo.nick,
                            gender = dreamerRoomSearUserInfo.gender
                        ))
                    }
                    if (userInSeatInfoList.size > 0) {
                        val seatMap = ConcurrentHashMap<Int, SeatUser>().apply {
                            userInSeatInfoList.filterNotNull()
                                .forEach {
                                    put(it.seat, SeatUser.fromUserInSeatInfo(it))
                                }
                        }
                        DartsApi.getDartsNullable(AdminPanelController::class.java)
                            .watchAvatarLoadResult(isSeatViewCreated, seatMap)
                        updateSeatView(seatMap)
                    }
                }
            }
        }
    }


    /**
     * The card is shown only through LoginChecker, which receives the action as a
     * ShowUserCardInSeat object.
     */
    open fun showUserCardInSeat(act: Context, uid: Long, showQuadeLio: Boolean = true) {
        LoginChecker.checkLogin(ShowUserCardInSeat(act, this, uid, showQuadeLio))
    }

    /**
     * Decorators are appended, so the list index is the seat index. An occupied seat opens the
     * emoji panel for the current user, or the user card for anyone else. An empty seat posts a
     * SeatIndexEvent.
     */
    protected open fun initSeatDecoratorList(view: View) {

        // Each decorator's contentDescription becomes "SkillSeat-index", for example "SkillSeat-3"
        // for the fourth view.
        getInitSeatView(view).forEachIndexed { index, seatView ->
            val decorator = SkillSeatDecorator(seatView)
            mSeatDecoratorList.add(decorator)
            seatView.contentDescription = "SkillSeat-$index"
            Logger.debug(TAG,  "decorator setOnClickListener ${seatView.contentDescription}")
            decorator.seatView().setOnClickListener {
                // The uid is read when the click happens, not when the listener is set, so each
                // click acts on whoever sits there now.
                val uid = decorator.uid
                val con = context
                // A uid above 0 marks an occupied seat. Without an attached context, the click
                // takes the empty-seat branch.
                if (uid > 0 && con != null) {
                    if (uid == LoginManager.getUid()) {
                        CoreApiManager.getInstance().getApi(IChannelSeltaDexApi::class.java)
                            ?.showSeltaDexComponent(
                                con,
                                parentFragmentManager, Bundle()
                            )
                    } else {
                        showUserCardInSeat(con, uid, true)
                    }
                } else {
                    // SeatIndexEvent takes a 1-based seat number, so index 3 gives 4.
                    val micOrderEvent = SeatIndexEvent(index + 1)
                    // In the dreamer room mode, an empty-seat click is stored when no click is
                    // pending yet. While a click is already pending, further clicks are posted
                    // straight away.
                    if (FeatureFlags.isDreamerRoom()) {
                        // 暂存点击事件，等待后续处理
                        if (!MicQueueEventBinder.hasPendingClick()) {
                            Logger.debug(
                                TAG,
                                "save ZensaTraSeatItemClickEventArgs in tieba insert live"
                            )
                            MicQueueEventBinder.savePending(true)
                            MicQueueEventBinder.saveClick(micOrderEvent)
                        } else {
                            Logger.debug(
                                TAG,
                                "post ZensaTraSeatItemClickEventArgs immediate"
                            )

                            EventBus.getDefault().post(micOrderEvent)
                        }
                    } else {
                        Logger.debug(
                            TAG,
                            "post ZensaTraSeatItemClickEventArgs immediate"
                        )
                        EventBus.getDefault().post(micOrderEvent)
                    }
                }
                Logger.debug(TAG, "setOnItemClickListener $uid")

                // Reported on every click, whether the seat is occupied or empty.
                ServiceLocator.get(IFunApi::class.java)
                    .reportEvent(
                        action = "show",
                        page = "data_card"
                    )
            }
        }
    }

    /**
     * The order of these views defines the seat indexes 0..8 used everywhere else. A subclass that
     * overrides this must keep the owner seat first.
     */
    open fun getInitSeatView(view: View): List<SkillSeatView> = arrayListOf<SkillSeatView>().apply {
        add(view.findViewById(R.id.skill_room_seat_0))
        add(view.findViewById(R.id.skill_room_seat_1))
        add(view.findViewById(R.id.skill_room_seat_2))
        add(view.findViewById(R.id.skill_room_seat_3))
        add(view.findViewById(R.id.skill_room_seat_4))
        add(view.findViewById(R.id.skill_room_seat_5))
        add(view.findViewById(R.id.skill_room_seat_6))
        add(view.findViewById(R.id.skill_room_seat_7))
        add(view.findViewById(R.id.skill_room_seat_8))
    }

    /**
     * Returning true makes initView lay the seats out from the service cache, and initData then
     * skips its own cache redraw.
     */
    protected open fun initSeatDecoratorListUiUseCacheData() = false

    /**
     * Order matters here: the line and pair views are collected first, then the fake layouts are
     * bound. The decorators must exist before initSeatDecoratorListUi, refreshSeatPosition and the
     * long-click loop, because all three iterate mSeatDecoratorList.
     */
    open fun initView(view: View) {
        isSeatViewCreated = true

        svgaLineIdList.forEach {
            (findViewById(it.third) as SVGAImageView?)?.let { lineView ->
                mSvgaLineView.add(Triple(it.first, it.second, lineView))
            }
        }
        svgaCpIdList.forEach {
            (findViewById(it) as SVGAImageView?)?.let { cpView ->
                mSvgaCpView.add(cpView)
            }
        }

        provideFakeLayout()?.forEach { layout ->
            AlvoRiaHelper.bindLayout(layout)
        }
        initSeatDecoratorList(view)
        initSeatDecoratorListUi(initSeatDecoratorListUiUseCacheData())
        refreshSeatPosition()

        mSeatDecoratorList.forEach { decorator ->
            decorator.seatView().setOnLongClickListener {
                Logger.debug(TAG, "mSeatDecoratorList  setOnItemLongClickListener uid:" + decorator.uid)
                // 座位长按埋点
                StatReporter.reportEvent("60141111", true, mapOf("trgr_scene_type" to "1"))

                if (decorator.uid > 0) {
                    SeatLongClickHelper.showMenu(decorator.uid)
                }

                true
            }
        }
        Logger.info(TAG, "initView: finish")
    }

    /**
     * Runs after each redraw. When the hat game is open and the manager already holds its info,
     * that info goes back through handleGrabHatInfo so the hats follow the new seat occupants.
     */
    protected open fun afterLayoutSeat() {
        if (ServiceLocator.get(GrabHatManager::class.java).isOpenGrabHatGame()) {
            ServiceLocator.get(GrabHatManager::class.java).hatGameInfo?.let {
                Logger.debug(TAG, "#seatgame# NeedRelayoutHatInfo >>>>>>>>>>>>>>")
                handleGrabHatInfo(it)
            }
        }
    }

    /**
     * Seat 0 always gets the anchor text style and the anchor empty icon. With cache data, each
     * seat is laid out from the cached user at its index or drawn empty. Otherwise only labels are
     * set: seat 0 gets the owner string (the UGC variant in UGC rooms), and index n gets "n号座", so
     * index 3 shows "3号座".
     */
    private fun initSeatDecoratorListUi(useCacheData: Boolean) {
        mSeatDecoratorList.getOrNull(0)?.apply {
            setAnchorTextStyle(getAnchorTextShader(), getTextColor())
            setEmptyIcon(R.drawable.drbase_icon_skill_room_seat_empty_anchor)
        }
        if (useCacheData) {
            val cacheMap = DartsApi.getDartsNullable(ChannelDataApi::class.java)
                .cacheSeatListInfo
            mSeatDecoratorList.forEachIndexed { index, decorator ->
                val seat = cacheMap[index]
                if (seat != null) {
                    layoutSeatByUser(index, seat, decorator)
                } else {
                    layoutSeatByNoUser(index, decorator)
                }
            }
        } else {
            mSeatDecoratorList.forEachIndexed { index, decorator ->
                val label = if (index == 0) {
                    if (ServiceLocator.get(ITemplateManager::class.java).isUGC) {
                        resources.getString(R.string.skill_seat_room_ow)
                    } else {
                        resources.getString(R.string.skill_seat_room_owner)
                    }
                } else {
                    "${index}号座"
                }
                decorator.setLabel(label)
            }
        }

    }

    /**
     * The loaded events for seats, MidaTia and hats are recorded before inflation, so each
     * sampling starts from this point.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Logger.debug(TAG, "onCreateView")
        StatisticMonitorService.get(RoomSeatLoadedSampling::class.java).addEvent("event1")
        StatisticMonitorService.get(RoomMidaTiaLoadedSampling::class.java).addEvent("event1")
        reportHatStatisticData("event1")
        return inflater.inflate(R.layout.drbase_layout_skill_room_seat, container, false)
    }

    /**
     * Ends the fake-data observation, which outlives the view but not the fragment.
     */
    override fun onDestroy() {
        super.onDestroy()

        lifecycleRegistry.dispose()
    }

    /**
     * Cancels the pending wave-color fetch and stops listening to room slides. It also cancels the
     * seat-shown mark that initData set.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        Logger.info(TAG, "onDestroyView")
        RxUtil.dispose(waveViewColorDispose)
        waveViewColorDispose = null
        ServiceLocator.get(LiveSlideManager::class.java)
            ?.removeLiveSlideListener(this)
        DartsApi.getDartsNullable(AdminPanelController::class.java)
            .cancelMarkSeatShow()
    }

    /**
     * The pair avatar list changed, so the queued pair animations are drained now.
     */
    @BusEvent
    fun onDoubleAvatarUpdate(args: DoubleAvatarUpdateEvent) {
        Logger.debug(TAG, "onDoubleAvatarUpdate ")
        handleSvgaTask()
    }

    @BusEvent
    fun onEffectShieldChangeEvent(args: EffectShieldChangeEventArgs) {
        Logger.debug(TAG, "onEffectShieldChangeEvent")
    }

    override fun onEventBind() {
        super.onEventBind()
        if (mEventBinder == null) {
            mEventBinder = BaseZensaTraSeatEventProxy()
        }
        // Binding happens on every onEventBind, and the same binder is reused after an unbind.
        mEventBinder!!.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        mEventBinder?.unBindEvent()
    }

    override fun onLiveAttach(container: ViewGroup, model: LiveSlideModel, isNext: Boolean) {}

    override fun onLiveDeselect(container: ViewGroup) {}

    override fun onLiveDetach(container: ViewGroup) {}

    /**
     * When the user slides to another room, the samplings restart and the seats drop back to bare
     * labels. They are then filled from whatever seat map the bundle service hands back for the
     * new room.
     */
    override fun onLivePreSelect(model: LiveSlideModel) {
        Logger.info(TAG, "onLivePreSelect")
        StatisticMonitorService.get(RoomSeatLoadedSampling::class.java).addEvent("event1")
        StatisticMonitorService.get(RoomMidaTiaLoadedSampling::class.java).addEvent("event1")
        reportHatStatisticData("event1")
        resetSeatView()
        ServiceLocator.get(RoomBundleService::class.java).onLivePreSelect(model) {
            updateSeatView(it)
        }
    }

    override fun onLiveSelect(container: ViewGroup, model: LiveSlideModel) {}

    override fun onLiveSelectFirst(container: ViewGroup, model: LiveSlideModel) {}

    override fun onMediaUpdateAudioVolumeList(args: AudioVolumeListEvent) {
        super.onMediaUpdateAudioVolumeList(args)
        // Only uids with a non-zero volume count as speaking, so a silent entry ends that user's
        // wave.
        updateSeatWave(args.volumes.filter { it.volume != 0 }.map { it.uid })
    }

    /**
     * The decorators are released and the list is emptied, so any later redraw or click lookup
     * finds no seats until initView runs again.
     */
    override fun onRelease() {
        super.onRelease()
        Logger.info(TAG, "onRelease")

        isSeatViewCreated = false
        mSeatDecoratorList.forEach {
            it.release()
        }
        mSeatDecoratorList.clear()
    }

    @BusEvent(scheduler = 2)
    fun onRoomGrabHatSeatEvent(args: RoomGrabHatSeatEvent) {
        Logger.debug(TAG, "onRoomGrabHatSeatEvent")
        reportHatStatisticData("event7")
        // The event's hat info is applied directly, with no new query.
        handleGrabHatInfo(args.hatGameInfo)
    }

    @BusEvent(scheduler = 2)
    fun onRoomSeatSvgaStartEvent(args: RoomSeatSvgaStartEvent) {
        Logger.debug(TAG, "RoomSeatSvgaStartEvent")
        // Both the start and stop events redraw from the cache, so each seat's effect is read
        // again from RoomSeatSvgaManager.
        updateSeatView(DartsApi.getDartsNullable(ChannelDataApi::class.java).cacheSeatListInfo)
    }

    @BusEvent(scheduler = 2)
    fun onRoomSeatSvgaStopEvent(args: RoomSeatSvgaStopEvent) {
        Logger.debug(TAG, "RoomSeatSvgaStopEvent")
        updateSeatView(DartsApi.getDartsNullable(ChannelDataApi::class.java).cacheSeatListInfo)
    }

    @BusEvent(scheduler = 2)
    fun onQuaviDexShowEvent(args: QuaviDexShowEvent) {
        Logger.debug(TAG, "onQuaviDexShowEvent")
        // The seats' screen positions are published again after the 100 ms delay.
        refreshSeatPosition()
    }

    //专属头像框更新
    @BusEvent(scheduler = 2)
    fun onUpdateUserDecorationsEvent(args: UpdateUserDecorationsEvent) {
        // For each uid in the payload that sits in a cached seat, the border becomes the svgaUrl
        // of the first type-1 entry carrying that same uid. Cache entries are changed in place,
        // users not seated are ignored, and the whole panel is then redrawn.
        Logger.info(TAG, "onUpdateUserDecorationsEvent $args")
        val seatListInfo = DartsApi.getDartsNullable(ChannelDataApi::class.java).cacheSeatListInfo
        val updateData = args.payload.data
        updateData?.forEach { decorationInfo ->
            val localSeatData = seatListInfo.values.find { it.uid == decorationInfo.uid }
            localSeatData?.let { el ->
                //类型1是专属头像
                val foundData = decorationInfo.data.find { dt ->
                    val isCurUser: Boolean = dt.uid?.let { it == el.uid }?:false
                    dt.type == 1 && isCurUser
                }
                foundData?.also { f ->
                    el.avatarBorder = f.svgaUrl
                }
            }
        }
        //更新界面
        updateSeatView(seatListInfo)
    }



    @BusEvent(scheduler = 2)
    open fun onUserVoiceChangerSettingUpdateEvent(args: VoiceChangerSettingEvent) {
        Logger.debug(TAG, "onUserVoiceChangerSettingUpdateEvent")
        // A failure in one decorator is logged and skips the decorators after it in the list.
        try {
            mSeatDecoratorList.forEach {
                it.applyVoiceChanger()
            }
        } catch (e: Exception) {
            Logger.error(TAG, "onUserVoiceChangerSettingUpdateEvent", e)
        }
    }

    /**
     * initView must run before initData, because initData draws seats and needs the decorators and
     * isSeatViewCreated to be in place. The global layout listener and the attach listener are
     * both removed when the root view detaches. In the fake-data mode, each time the ready flag
     * turns false the seats are redrawn from the cache.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.rootView = view

        initView(view)
        initData()

        this.rootView?.viewTreeObserver?.addOnGlobalLayoutListener(mOnGlobalLayoutListener)
        this.rootView?.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View?) {
            }

            override fun onViewDetachedFromWindow(v: View?) {
                rootView?.removeOnAttachStateChangeListener(this)
                rootView?.viewTreeObserver?.removeOnGlobalLayoutListener(mOnGlobalLayoutListener)
            }

        })
        ServiceLocator.get(LiveSlideManager::class.java)
            ?.addLiveSlideListener(this)
        if(FeatureFlags.isDreamerRoom() && FeatureFlags.isFakeDataEnabled()) {
            RoomStateHolder.readyLiveData().observe(viewLifecycleOwner) {
                if (it == false) {
                    updateSeatView(DartsApi.getDartsNullable(ChannelDataApi::class.java).cacheSeatListInfo)
                }
            }
        }
    }

    /**
     * Returning false makes handleSvgaTask leave RoomSeatSvgaManager.queue untouched.
     */
    open fun playDoubleSvgaEffect(): Boolean {
        return true
    }

    /**
     * Drains the whole shared queue. For each item, it looks for the cached seats of uid and
     * friendUid, and it plays only when exactly two seats match and form a known pair. The line
     * view must have first and second equal to keys[0] and keys[1], in that order. For example,
     * users on seats 1 and 2 pick the (1, 2) line view. An item that matches no line, has no line
     * key, or has no ext URL for that key is dropped.
     */
    private fun handleSvgaTask() {
        if (!playDoubleSvgaEffect()) {
            Logger.debug(TAG, "playDoubleSvgaEffect == false")
            return
        }
        while (RoomSeatSvgaManager.queue.isNotEmpty()) {
            RoomSeatSvgaManager.queue.removeFirst()?.let { animObj ->

                val seatMap = ServiceLocator.get(ChannelDataApi::class.java).cacheSeatListInfo.toMutableMap()
                val resPair: MutableMap<Int, SeatUser> = mutableMapOf()
                seatMap.forEach {
                    if (it.value.uid == animObj.uid || it.value.uid == animObj.friendUid) {
                        resPair[it.key] = it.value
                    }
                }

                val keys = resPair.map { it.key }
                if (resPair.size == 2 && LineKeyResolver.isKnownPair(keys[0], keys[1])) {
                    val animData = mSvgaLineView
                        .firstOrNull { it.first == keys[0] && it.second == keys[1] }
                    // A pair with no line key skips only this item, and the rest of the queue is
                    // still drained.
                    val linekey = LineKeyResolver.lineKeyFor(keys[0], keys[1]) ?: return@let
                    animObj.ext?.get(linekey)?.let {
                        Logger.info(TAG, "keys1=${keys[0]} keys2=${keys[1]} = linekey=$linekey  lineAnimUrl=$it  animObj.svga=${animObj.svga}")
                        if (animData != null) {
                            // While the line is animating, its view tag holds a LinkedList of
                            // waiting SvgaQueueItems. The list is created the first time it is
                            // needed, and add() appends each item at the tail.
                            var queue = animData.third.tag
                            // A busy line view gets the item appended to the LinkedList in its
                            // tag, and SvgaQueueCallback plays it when the current animation
                            // finishes.
                            if (animData.third.isAnimating) {
                                Logger.info(TAG, "${animData.first}_${animData.second} is anim!")
                                if (queue == null) {
                                    queue = LinkedList<SvgaQueueItem>()
                                    animData.third.tag = queue
                                }
                                @Suppress("UNCHECKED_CAST")
                                (queue as? LinkedList<SvgaQueueItem>)?.let { queueReal ->
                                    queueReal.add(SvgaQueueItem(animObj, it, linekey))
                                    Logger.debug(TAG, "is anim wait...")
                                }
                            } else {
                                // An idle line view plays at once, and the view is passed weakly
                                // so the parse callback does not hold it.
                                playSvga(animObj.svga, it, WeakReference(animData.third), linekey)
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Both URLs are required, or nothing changes. lineAnimUrl plays on the line view and
     * elveNixUrl on the pair view at the same index in mSvgaCpView. When the avatar effect is
     * shielded, both views are made INVISIBLE but still load and play. A string that URL cannot
     * parse throws MalformedURLException out of this method.
     */
    fun playSvga(
        elveNixUrl: String?,
        lineAnimUrl: String?,
        svgaImageView: WeakReference<SVGAImageView>,
        key: String
    ) {
        if (elveNixUrl.isNullOrEmpty() || lineAnimUrl.isNullOrEmpty()) {
            Logger.debug(TAG, "playSvga url is null")
            return
        }
        Logger.debug(TAG, "paly DoubleSeat Svga isShieldAvatarEffectShow=${isAvatarEffectShielded()}")

        svgaImageView.get()?.visibility = if (isAvatarEffectShielded()) {
            View.INVISIBLE
        } else {
            View.VISIBLE
        }


        // The line view is sized before decoding, so the animation appears at its final size.
        measureSvgaSize(svgaImageView, key)

        val parser = SVGAParser.shareParser()
        parser.decodeFromURL(URL(lineAnimUrl), object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                SvgaLoadCallback(svgaImageView, this@BaseZensaTraSeatComponent).onComplete(videoItem)
            }

            // A failed line decode hides only the line view, and the pair view below is still
            // loaded.
            override fun onError() {
                svgaImageView.get()?.apply {
                    visibility = View.INVISIBLE
                }
            }
        })

        val index = findLinePosition(svgaImageView)
        Logger.info(TAG, "find posline index=$index")
        // An index of -1 (the view was collected or is not a known line view) or one beyond the
        // pair list skips the pair animation.
        if (index in 0 until mSvgaCpView.size) {
            val cp = mSvgaCpView[index]
            cp.apply {
                visibility =
                    if (isAvatarEffectShielded()) {
                        View.INVISIBLE
                    } else {
                        View.VISIBLE
                    }
            }

            val parserCp = SVGAParser.shareParser()

            parserCp.decodeFromURL(URL(elveNixUrl), object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    cp.setVideoItem(videoItem)
                    cp.loops = 1
                    cp.startAnimation()
                }

                override fun onError() {
                    cp.visibility = View.INVISIBLE
                }
            })
        }
    }

    /**
     * Widens the line view across the seats it joins and keeps the animation's aspect ratio.
     * divide spreads the screen width left after 320 over five gaps. On a 1080 px screen divide is
     * 152, so one step is 232: Line12 gets 232, Line13 gets 464 and any other key 696. A size of
     * (300, 100) at 232 gives a height of 77. A non-positive size leaves the view untouched.
     */
    private fun measureSvgaSize(
        svgaImageView: WeakReference<SVGAImageView>,
        key: String
    ) {
        // 座位宽度
        val seatWidth = 80

        // 座位总宽度
        val controllerWidth = 320

        val wh = LineKeyResolver.sizeForKey(key)
        Logger.debug(TAG, "first=${wh.first} second=${wh.second}")
        if (wh.first <= 0 || wh.second <= 0) {
            return
        }

        // With no attached context the size cannot be computed, so the view keeps its layout
        // params.
        val context = context ?: return

        // 剩余宽度平均分成 5 份间隔
        val divide: Double = (context.resources.displayMetrics.widthPixels - controllerWidth) / 5.0


        val realWidth = when(key) {
            LineKey.Line13.key -> {
                (seatWidth + divide) * 2.0
            }
            LineKey.Line12.key -> {
                (seatWidth + divide) * 1.0
            }
            else -> {
                (seatWidth + divide) * 3.0
            }
        }
        val realHeight = (wh.second * realWidth) / wh.first

        Logger.info(TAG, "seatW=$seatWidth divide=$divide  realW=$realWidth realH=$realHeight")

        svgaImageView.get()?.let {
            val params = it.layoutParams

            params?.apply {
                width = realWidth.toInt()
                height = realHeight.toInt()
            }
        }
    }

    /**
     * The delay lets the seat views finish layout before their centers are read. Each call posts
     * one more run, and nothing happens while there is no view.
     */
    open fun refreshSeatPosition() {
        view?.postDelayed(updateSeatPositionTask, 100)
    }

    /**
     * Publishes each seat's center by index to ChannelDataApi, then posts a single change event
     * once every seat has been updated.
     */
    private val updateSeatPositionTask = Runnable {
        mSeatDecoratorList.forEachIndexed { index, decorator ->
            val rect = decorator.seatRect()
            val seatPosition = SeatPosition(index, rect.centerX(), rect.centerY())

            Logger.info(TAG, "updateSeatPositionTask:update location SeatPosition:$seatPosition")
            ServiceLocator.get(ChannelDataApi::class.java).apply {
                addOrUpdateSeatPosition(index, seatPosition)
            }
        }

        EventBus.getDefault().post(ZensaTraSeatPositionChangeEventArgs())
    }

    /**
     * Republishes positions only when the root view's screen position or height has changed since
     * the last layout pass. The first real layout always counts, because the snapshot starts at 0,
     * 0 with height 0.
     */
    private fun onGlobalLayoutChanged() {
        val oldL = rootLocation[0]
        val oldT = rootLocation[1]
        val oldHeight = rootHeight

        rootView?.getLocationOnScreen(rootLocation)
        rootHeight = rootView?.height ?: 0
        if (oldL != rootLocation[0] || oldT != rootLocation[1] || oldHeight != rootHeight) {
            Logger.info(TAG, "seat layout change, old:$oldL-$oldT-$oldHeight, new:${rootLocation[0]}-${rootLocation[1]}-$rootHeight, post updateSeatPositionTask")
            refreshSeatPosition()
        }
    }

    /**
     * Seat 0 is restyled first. It is then laid out with the cached owner only if that owner's uid
     * matches the uid already bound to seat 0; otherwise it is drawn empty. An empty cache leaves
     * seat 0's content as it was.
     */
    private fun refreshManagerSeat() {
        if (mSeatDecoratorList.isNotEmpty()) {
            mSeatDecoratorList[0].apply {
                setAnchorTextStyle(getAnchorTextShader(), getTextColor())
            }
        }
        val map = DartsApi.getDartsNullable(ChannelDataApi::class.java).cacheSeatListInfo
        if (!map.isNullOrEmpty()) {
            if (mSeatDecoratorList.isNotEmpty()) {
                val seat = map[0]
                if (seat != null && seat.uid == mSeatDecoratorList[0].uid) {
                    layoutSeatByUser(0, seat, mSeatDecoratorList[0])
                } else {
                    layoutSeatByNoUser(0, mSeatDecoratorList[0])
                }
            }
        }
    }

    /**
     * Does nothing without a valid activity. A module that is not a hat module only records events
     * 2 and 3. With the game open, each seat shows its uid's hat text, animated when there was no
     * earlier hat or the text changed. For example, last {A:"x"} and new {A:"x", B:"y"} animate
     * only B. A closed game clears every seat's hat text.
     */
    private fun handleGrabHatInfo(hatGame: GrabHatGameInfo) {
        if (!checkActivityValid()) {
            return
        }
        Logger.debug(TAG, "handleGrabHatInfo")
        val isHatUiModule = isDecoratedGrabHatUIModule()
        if (isHatUiModule) {
            if (ServiceLocator.get(GrabHatManager::class.java).isOpenGrabHatGame() && canShowGrabHatInfo()) {
                Logger.debug(TAG, "isOpenGrabHatGame: true")

                val newHatMap = LinkedHashMap<Long, HatInfo>()
                hatGame.hats?.forEach { hat ->
                    hat.hatInfo?.let { newHatMap[hat.uid] = it }
                }
                mSeatDecoratorList.forEach { decorator ->
                    val hatInfo = newHatMap[decorator.uid]
                    val lastHatInfo = lastHatMap[decorator.uid]
                    if (canShowGrabHatInfo()) {
                        decorator.setHatInfo(hatInfo?.hatText, lastHatInfo == null || !ListUtils.isEqual(lastHatInfo.hatText, hatInfo?.hatText))
                    }
                }
                // An empty hat list keeps the previous map, so hats that come back later are
                // compared with the old text.
                if (newHatMap.isNotEmpty()) {
                    lastHatMap = newHatMap
                }
            } else {
                Logger.debug(TAG, "isOpenGrabHatGame: false")
                mSeatDecoratorList.forEach {
                    it.setHatInfo("")
                }
            }

        } else {
            Logger.debug(TAG, "isHatUiModule: $isHatUiModule")
            reportHatStatisticData("event2")
            reportHatStatisticData("event3")
        }
    }

    /**
     * Reports the success event, applies the hats, then removes the finished subscription from the
     * component.
     */
    private fun onGrabHatInfoLoaded(componet: BaseZensaTraSeatComponent, function0: () -> Unit, it: GrabHatGameInfo) {
        componet.apply {
            Logger.debug(TAG, "reqHandleGrabHatInfo success: $it")
            reportHatStatisticData("event5")
            handleGrabHatInfo(it)
            function0()
        }
    }

    /**
     * Reports the failure event and removes the subscription, and the seats keep their current hat
     * text.
     */
    private fun onGrabHatInfoError(componet: BaseZensaTraSeatComponent, function0: () -> Unit, it: Throwable) {
        componet.apply {
            reportHatStatisticData("event6")
            Logger.debug(TAG, "reqHandleGrabHatInfo error -> $it")
            function0()
        }
    }

    /**
     * The removal lambda captures the disposable variable, which is only assigned after subscribe
     * returns. Results are delivered on the main thread, so the variable is normally set by then;
     * if it is still null, nothing is removed. onTerminateDetach drops the observer references
     * once the query ends.
     */
    private fun requestGrabHatInfo() {
        Logger.debug(TAG, "reqHandleGrabHatInfo")
        reportHatStatisticData("event4")
        var disposable: Disposable? = null
        val function: () -> Unit = { disposable?.let { removeDisposable(it) } }

        val serviceClient = ServiceLocator.get(GrabHatManager::class.java)
        disposable = serviceClient.queryGrabHatGameInfo()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onTerminateDetach()
            .subscribe({
                onGrabHatInfoLoaded(this@BaseZensaTraSeatComponent, function, it)
            }, {
                onGrabHatInfoError(this@BaseZensaTraSeatComponent, function, it)
            })
        addDisposable(disposable)
    }

    /**
     * Only labels are reset. User data, hats and waves are not touched here.
     */
    private fun resetSeatView() {
        Logger.debug(TAG, "resetSeatView")
        initSeatDecoratorListUi(false)
    }

    /**
     * Does nothing until isSeatViewCreated is true. Each seat is laid out from seatInfoMap[index];
     * in UGC rooms an empty seat 0 falls back to the cached room owner. After that it fetches wave
     * colors, re-applies hats and drains the pair animation queue. An empty map also records
     * event3.
     */
    open fun updateSeatView(seatInfoMap: ConcurrentHashMap<Int, SeatUser>) {
        Logger.debug(
            TAG,
            "updateSeatView isSeatViewCreated=$isSeatViewCreated"
        )
        if (!isSeatViewCreated) return
        StatisticMonitorService.get(RoomSeatLoadedSampling::class.java).addEvent("event2")
        // 需要重新请求布局的座位
        val layoutRequestedSeats = arrayListOf<View>()
        mSeatDecoratorList.forEachIndexed { index, decorator ->
            var userInfo = seatInfoMap[index]
            if (index == 0 && DartsApi.getDartsNullable(ITemplateManager::class.java).isUGC) {
                val roomOw = DartsApi.getDartsNullable(ChannelDataApi::class.java).cacheRoomOwInfo
                if (userInfo == null) {
                    userInfo = roomOw
                }
            }

            if (userInfo != null) {
                layoutSeatByUser(index, userInfo, decorator)
            } else {
                layoutSeatByNoUser(index, decorator)
            }
            // Seats whose layout request is still pending are gathered first and pushed up only
            // after every seat has been laid out.
            if (decorator.seatView().isLayoutRequested) {
                layoutRequestedSeats.add(decorator.seatView())
            }
        }
        collectSeatInfo(seatInfoMap)

        layoutRequestedSeats.forEach {
            loopRequestLayout(it)
        }

        afterLayoutSeat()
        if (seatInfoMap.mapNotNull { (_, value) ->
                value
            }.isEmpty()) {
            StatisticMonitorService.get(RoomSeatLoadedSampling::class.java).addEvent("event3")
        }
        handleSvgaTask()
    }

    /**
     * Fills an occupied seat in a fixed order: basic info (which binds the uid), border, charm,
     * speaking bookkeeping, then the seat effect.
     */
    private fun layoutSeatByUser(
        micOrder: Int,
        seat: SeatUser,
        decorator: SkillSeatDecorator
    ) {
        Logger.debug(
            TAG,
            "layoutSeatByHasUser:micOrder=$micOrder, seat=$seat"
        )
        StatisticMonitorService.get(RoomSeatLoadedSampling::class.java).addEvent("event2")
        layoutNormalSeatUserInfo(micOrder, seat, decorator)
        layoutSeatDecorationInfo(micOrder, seat, decorator)
        layoutSeatCharm(micOrder, seat, decorator)
        updateSeatIndex(micOrder, seat)
        layoutUserElveZa(micOrder, seat, decorator)
    }

    /**
     * Labels follow the same rule as initSeatDecoratorListUi. isBoosSeat receives the seat number
     * plus one, while isSeatLock receives the seat index itself. A locked seat is drawn as empty,
     * and any other seat shows its label with the boss flag. A missing service counts as unlocked
     * and not a boss seat.
     */
    open fun layoutSeatByNoUser(
        micOrder: Int,
        decorator: SkillSeatDecorator
    ) {
        StatisticMonitorService.get(RoomSeatLoadedSampling::class.java).addEvent("event2")
        val label = if (micOrder == 0 && ServiceLocator.get(ITemplateManager::class.java).isUGC) {
            resources.getString(R.string.skill_seat_room_ow)
        } else if (micOrder != 0) {
            "${micOrder}号座"
        } else {
            resources.getString(R.string.skill_seat_room_owner)
        }
        val textColor = resources.getColor(R.color.drbase_color_FF9900)
        decorator.seatView().nickTextView?.setTextColor(textColor)
        decorator.seatView().micOrderTextView?.setTextColor(textColor)

        val isBossSeat = DartsApi.getDartsNullable(ChannelDataApi::class.java)?.isBoosSeat(micOrder + 1) ?: false
        Logger.debug(TAG, "layoutSeatByNoUser:$micOrder , isBoosSeat:$isBossSeat")

        if (DartsApi.getDartsNullable(ChannelDataApi::class.java)?.isSeatLock(micOrder) == true) {
            decorator.showEmptySeat(label)
        } else {
            decorator.showNamedSeat(label, isBossSeat)
        }
    }

    /**
     * 显示头像
     */
    open fun layoutNormalSeatUserInfo(
        micOrder: Int,
        seat: SeatUser,
        decorator: SkillSeatDecorator
    ) {
        // Occupied seats use white text, while layoutSeatByNoUser sets orange. The uid is bound
        // first, and the click listeners read that bound uid.
        val textColor = resources.getColor(R.color.drbase_color_FFFFFF)
        decorator.seatView().nickTextView?.setTextColor(textColor)
        decorator.seatView().micOrderTextView?.setTextColor(textColor)

        decorator.bindUid(seat.uid)
        decorator.setNick(seat.getFlavorNick())
        decorator.setGender(seat.gender, false)
        decorator.setDraraTec(seat.draraTecSimple)
        decorator.setMicOrder(micOrder)
        decorator.setAvatar(seat.preloadAvatar, seat.userAvatar)

        decorator.setBoosSeat(
            DartsApi.getDartsNullable(ChannelDataApi::class.java)?.isBoosSeat(micOrder + 1) ?: false
        )

    }

    /**
     * 显示座位魅力值或互动值
     */
    protected open fun layoutSeatCharm(
        micOrder: Int,
        seat: SeatUser,
        decorator: SkillSeatDecorator
    ) {
        // When the service or its value type is missing, charm is shown.
        decorator.setCharmVisible(true)

        val seatType = DartsApi.getDartsNullable(ChannelDataApi::class.java)?.seatValueType
            ?: SeatValueType.CHARM

        val (charm, color) = providerSeatCharm(seatType, micOrder, seat, decorator)

        decorator.setCharm(charm, color)

    }

    /**
     * INTERACTION_COUNT shows interactionValue with the interaction color. Every other type shows
     * channelCharm with the charm color.
     */
    protected open fun providerSeatCharm(
        type: SeatValueType,
        micOrder: Int,
        seat: SeatUser,
        decorator: SkillSeatDecorator
    ): Pair<Long, Int?> {
        return when (type) {
            SeatValueType.INTERACTION_COUNT -> seat.interactionValue to R.color.drbase_interaction_count_color
            else -> seat.channelCharm to R.color.skill_charm_color
        }
    }

    /**
     * 显示头像框
     */
    open fun layoutSeatDecorationInfo(
        micOrder: Int,
        seat: SeatUser,
        decorator: SkillSeatDecorator
    ) {
        // Only cached type-1 decorations that are in use count. When there is one, its url is the
        // static picture, and the seat's own border wins over the first decoration's svgaUrl. A
        // border ending in ".svga" is passed as the animation. Otherwise only a static border is
        // set: the picture, or the border when there is no picture. For example, an empty border
        // and {url=p, svgaUrl=s.svga} give (p, s.svga).
        var avatarBoarder = seat.avatarBorder
        val avatarDecorationList =
            ServiceLocator.get(UserDecorationApi::class.java).getCacheUserDecorationInfo(seat.uid)
                ?.filter { it.type == 1 && it.inUse }

        Logger.info(
            TAG, "layoutSeatDecoration avatarDecorationList.size=" +
                    "${avatarDecorationList?.size} " +
                    ",seatUid=${seat.uid},avatarBoarder=${avatarBoarder}"
        )
        val svgaBoarderPic = if (!avatarDecorationList.isNullOrEmpty()) {
            if (avatarBoarder.isEmpty()){
                avatarBoarder = avatarDecorationList[0].svgaUrl
            }
            avatarDecorationList[0].url
        } else ""
        if (avatarBoarder.endsWith(".svga")) {
            decorator.setAvatarBorder(svgaBoarderPic, avatarBoarder)
        } else {
            decorator.setAvatarBorder(svgaBoarderPic.ifEmpty { avatarBoarder }, "")
        }
    }

    /**
     * 显示座位上的特效
     */
    protected open fun layoutUserElveZa(
        micOrder: Int,
        seat: SeatUser,
        decorator: SkillSeatDecorator
    ) {
        // The effect is looked up by uid each time, so a redraw picks up any start or stop of seat
        // effects.
        decorator.setEffect(RoomSeatSvgaManager.effectFor(seat.uid))
    }

    /**
     * Gathers the uids seated at the decorator indexes and, 200 ms later, fetches their wave
     * colors. Each new call disposes the earlier pending fetch. Colors are applied on the main
     * thread to seats whose uid in this map has an entry. The inner subscription is added to the
     * component and removed once it ends. With no seated uids, nothing is started.
     */
    private fun collectSeatInfo(map: ConcurrentHashMap<Int, SeatUser>) {
        val uidList = mutableListOf<Long>()
        mSeatDecoratorList.forEachIndexed { index, _ ->
            map[index]?.let { uidList.add(it.uid) }
        }

        if (uidList.isNotEmpty()) {
            Logger.debug(TAG, "collectionSeatInfo $uidList")
            RxUtil.dispose(waveViewColorDispose)
            waveViewColorDispose = Flowable.just(true)
                .delay(200, TimeUnit.MILLISECONDS)
                .subscribe ({
                    var dispose : Disposable? = null
                    val disposeImpl: () -> Unit = { dispose?.let { removeDisposable(it) } }

                    dispose = WaveViewDataSource.getWaveColors(uidList)
                        .observeOn(AndroidSchedulers.mainThread())
                        .onTerminateDetach()
                        .subscribe ({ dataMap ->
                            if (dataMap.isNotEmpty()) {
                                mSeatDecoratorList.forEachIndexed { index, decorator ->
                                    val seat = map[index]
                                    if (seat != null) {
                                        val colors = dataMap[seat.uid]
                                        if (colors != null) {
                                            decorator.seatView().waveView?.setWaveCenterColor(colors)
                                        }
                                    }
                                }
                            }

                            disposeImpl()
                        }, {
                            Logger.error(TAG, "collectionSeatInfo error", it)

                            disposeImpl()
                        })

                    this@BaseZensaTraSeatComponent.addDisposable(dispose)
                }, RxUtil.errorConsumer(TAG))
        }
    }

    /**
     * A uid seen for the first time or at a new index is dropped from mSpeakingMap. Its next
     * volume update then counts as a change and redraws the waves. For example, uid 7 moving from
     * seat 2 to 4 loses its wave until it is heard again.
     */
    private fun updateSeatIndex(micOrder: Int, seat: SeatUser) {
        val index = mSeatIndexMap[seat.uid]
        if (index == null || index != micOrder) {
            mSpeakingMap.remove(seat.uid)
        }
        mSeatIndexMap[seat.uid] = micOrder
    }

    /**
     * Syncs mSpeakingMap to the given uids and redraws only when something changed. For example,
     * speaking {1, 2} with uids [2, 3] adds 3 and removes 1. An empty list clears every wave. The
     * redraw is posted to the handler, so it runs after this call returns.
     */
    open fun updateSeatWave(uids: List<Long>) {
        var changed = false
        if (!uids.isNullOrEmpty()) {
            uids.forEach {
                if (!mSpeakingMap.containsKey(it)) {
                    mSpeakingMap[it] = true
                    Logger.info(TAG, "updateSeatWave---aaa")
                    changed = true
                }
            }
            mSpeakingMap.filterNot {
                uids.contains(it.key)
            }.let {
                if (!it.isNullOrEmpty()) {
                    it.forEach {
                        mSpeakingMap.remove(it.key)
                    }
                    Logger.info(TAG, "updateSeatWave---bbb")
                    changed = true
                }
            }
        } else {
            if (!mSpeakingMap.isNullOrEmpty()) {
                mSpeakingMap.clear()
                Logger.info(TAG, "updateSeatWave---ccc")
                changed = true
            }
        }

        if (changed) {
            fun refreshSeatWaveColors() {
                Logger.info(TAG, "updateSeatWave-----wave change")

                mSeatDecoratorList.forEach { decorator ->
                    if (mSpeakingMap.containsKey(decorator.uid) && mSpeakingMap[decorator.uid] != null) {
                        decorator.showWave()
                    } else {
                        decorator.hideWave()
                    }
                }
            }

            handler.post {
                refreshSeatWaveColors()
            }

        }
    }

    /**
     * Returns the line view's index in mSvgaLineView, and that index also selects its pair view.
     * It returns -1 when the view was collected or is not a line view.
     */
    private fun findLinePosition(key: WeakReference<SVGAImageView>) : Int {
        val lineView = key.get() ?: return -1
        mSvgaLineView.forEachIndexed { index, triple ->
            if (triple.third == lineView) {
                return index
            }
        }

        return -1
    }

    //是否屏蔽了头像框动效
    private fun isAvatarEffectShielded(): Boolean {
        // A missing service counts as not shielded.
        return DartsApi.getDartsNullable(ShieldBgEffectService::class.java)?.isShieldAvatarEffectShow
            ?: false
    }

    /**
     * Called from initView, after the view exists. Each returned layout is bound to
     * AlvoRiaHelper.
     */
    @Nullable
    open fun provideFakeLayout(): List<BlockTouchLayout>? {
        // requireView throws when there is no view, so this must run only after onCreateView
        // returns one.
        return listOf(requireView().findViewById(R.id.drbase_btl))
    }

    open fun reportHatStatisticData(eventId: String) {
        StatisticMonitorService.get(RoomHatLoadedSampling::class.java).addEvent(eventId)
    }

    @BusEvent(scheduler = 2)
    fun onChannelSeltaDexPlayEvent(args: ChannelSeltaDexEvent) {
        Logger.info(TAG, "onChannelSeltaDexPlayEvent")
        // The emoji is handed on to the seat whose user sent it.
        updateSeltaDex(args.emojiInfo)
    }

    @BusEvent(scheduler = 2)
    fun onAnchorBreakOffEvent(args: AnchorBreakOffEvent) {
        Logger.debug(TAG, "onAnchorBreakOffEvent: $args")

        // Clears draraTecSimple on every cached seat with the leaving user's uid, then redraws the
        // whole panel from that cache.
        DartsApi.getDartsNullable(ChannelDataApi::class.java)
            ?.cacheSeatListInfo
            ?.forEach { (_, value) ->
                if (args.seat.uid == value.uid) {
                    Logger.debug(TAG, "onAnchorBreakOffEvent find uid: ${value.uid}")
                    value.draraTecSimple = null
                }
            }
        updateSeatView(DartsApi.getDartsNullable(ChannelDataApi::class.java).cacheSeatListInfo)
    }

    /**
     * Plays only when emojiDynamic has text. The seat is found through the service's seat order,
     * so a user who is not seated gets nothing.
     */
    private fun applySeltaDex(emoji: SeltaDexPlayInfoBean, componet: BaseZensaTraSeatComponent) {
        componet.apply {
            Logger.info(TAG, "updateSeltaDex emoji=$emoji")
            if (!ListUtils.isEmptyText(emoji.emojiDynamic)) {
                componet.getSeatDecorator(emoji.uid)?.playEmoji(
                    emoji.emojiDynamic!!,
                    emoji.replayTimes
                )
            }
        }
    }

    open fun updateSeltaDex(emoji: SeltaDexPlayInfoBean) {
        // Posted to the handler, so the seat lookup and playback run after this call returns.
        handler.post {
            this@BaseZensaTraSeatComponent.applySeltaDex(emoji, this)
        }
    }
}
