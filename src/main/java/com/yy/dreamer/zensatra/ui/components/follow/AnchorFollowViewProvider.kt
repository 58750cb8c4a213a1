/*
 * Shows a tablet-only follow guide bubble and follow-success animations over the seats of a voice
 * room or a mini-game room. Lifecycle events drive it. On create it collects anchorGuideFlow from
 * FollowViewModel to build, bob and later fade the guide bubble. It also attaches long-click
 * listeners to the seat decorators or to the mini-game seat adapter. A long click queries the
 * user's focus status over RxJava, may send a follow request and, on success, plays a rising tip
 * over the matching seat. Tip views come from a pool shared through the companion object, and
 * recorded animator sets, the fade runner and Rx subscriptions are torn down on destroy.
 */
package com.yy.dreamer.zensatra.ui.components.follow

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Path
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.ViewStub
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.duowan.mobile.basemedia.watchlive.newslide.ViewUtils
import com.yy.android.bubbleview.BubbleTextView
import com.yy.dreamer.minigame.seat.MiniSollaTorAdapter
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.dreamer.zensatra.core.ZensaTraFeatures
import com.yy.dreamer.zensatra.core.follow.FollowCenter
import com.yy.dreamer.zensatra.ui.components.channelseat.widget.SkillSeatDecorator as HatTransitionHost
import com.yy.dreamer.zensatra.ui.components.follow.viewmodel.FollowViewModel
import com.yy.mobile.EventBus
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.lifecycle.ViewModelAccess
import com.yy.mobile.plugin.fennero.core.zensatra.entity.SeatUser
import com.yy.mobile.plugin.fennero.ui.components.channelseat.widget.SeatView
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.animations.Animate
import com.yy.peiwan.animations.Techniques
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import com.yy.peiwan.util.KtExtentionsUtil
import com.yy.peiwan.util.UiDimens
import event.Toast
import focus.PluginDialogService
import focusstatus.FocusStatus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.lang.ref.WeakReference
import java.util.LinkedList
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import profile.ProfileService
import locator.ServiceLocator

/**
 * Whether mFirstSeatView is null selects the mini-game guide layout or the plain voice-room
 * layout. mSeatDecoratorList and mMiniSollaTorAdapter supply the seats that receive long-click
 * listeners.
 */
class AnchorFollowViewProvider(
    val viewContainer: ViewGroup?,
    private val context: Context,
    private val lifecycleOwner: LifecycleOwner,
    private var mSeatDecoratorList: MutableList<HatTransitionHost>? = null,
    private var mFirstSeatView: View? = null,
    private var mMiniSollaTorAdapter: MiniSollaTorAdapter? = null
) : LifecycleEventObserver {

    /**
     * Every set started by the guide collector or by playFollowAnimation is added here so
     * ON_DESTROY can cancel it. The list is only emptied on destroy.
     */
    private var animatorSets: ArrayList<AnimatorSet>? = null
    /**
     * Holds the focus-status subscriptions created by long clicks, cleared on destroy.
     */
    private val disposables = CompositeDisposable()
    /**
     * Stays null when onCreate returns early on a non-tablet device.
     */
    private var followViewModel: FollowViewModel? = null
    /**
     * Held weakly, so once the bubble view is collected get() returns null and the next guide
     * emission builds it again.
     */
    private var guideViewRef: WeakReference<BubbleTextView?>? = null
    /**
     * The currently running fade-out of the guide. It is kept so a new fade or destroy can cancel
     * it first.
     */
    private var guideAnimation: Animate.Runner? = null

    /**
     * An androidx observer added here also receives the catch-up events up to the owner's current
     * state, so ON_CREATE reaches onStateChanged even if the owner was already created.
     */
    init {
        Logger.info(TAG, ": init")
        lifecycleOwner.lifecycle.addObserver(this)
        animatorSets = ArrayList()
    }


    /**
     * The pool lives in the companion object, so it is shared by every instance and outlives any
     * single provider until some instance receives ON_DESTROY.
     */
    companion object {
        private const val TAG = "AnchorFollowViewProvider"

        // 关注成功提示view的复用池
        val recycledViews = LinkedList<View>()

        /**
         * push adds at the head and poll takes from the head, so the most recently recycled tip
         * view is reused first. The isEmpty check guarantees poll returns a view, and inflation
         * only happens when the pool is empty.
         */
        fun obtainView(context: Context): View {
            return if (recycledViews.isEmpty()) {
                LayoutInflater.from(context).inflate(R.layout.drbase_follow_success_tips, null)
            } else {
                recycledViews.poll()!!
            }
        }

        fun recycleView(v: View) {
            recycledViews.push(v)
        }
    }


    override fun onStateChanged(owner: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_CREATE -> onCreate(owner)

            Lifecycle.Event.ON_DESTROY -> {
                // Clearing the disposables ends pending focus-status queries, so their callbacks
                // cannot touch views after destruction.
                disposables.clear()
                lifecycleOwner.lifecycle.removeObserver(this)
                guideAnimation?.cancel()

                // Listeners on each set are removed before cancel so that cancelling does not run
                // the set's own end callbacks during teardown.
                animatorSets?.forEach {
                    it.removeAllListeners()
                    it.cancel()
                }
                guideViewRef?.get()?.clearAnimation()
                guideViewRef?.clear()
                guideViewRef = null
                animatorSets?.clear()
                // The pool is cleared last, so any tip view pushed back while the sets above were
                // cancelled is dropped as well.
                recycledViews.clear()
            }
            else -> {

            }
        }
    }

    private fun onCreate(owner: LifecycleOwner) {

        // On phones nothing is set up: no view model, no guide collection and no long-click
        // listeners.
        if (!UiDimens.isTablet(context)) {
            return
        }

        // The context must be a ViewModelStoreOwner, otherwise this cast throws.
        followViewModel = ViewModelAccess.of(context as ViewModelStoreOwner).get(FollowViewModel::class.java)

        // collectLatest cancels the previous block when a new value arrives, including its pending
        // delay, so only the newest emission reaches scheduleGuideFadeOut.
        owner.lifecycleScope.launchWhenCreated {
            followViewModel?.anchorGuideFlow?.collectLatest {
                val isMiniGame = (mFirstSeatView != null)
                Logger.info(TAG, "initData: collect anchorGuide $it, isMiniGame=$isMiniGame")
                if (isMiniGame) {
                    // 小游戏座位引导效果 ==========  start ======
                    if (guideViewRef == null || guideViewRef?.get() == null) {
                        val inflate =
                            LayoutInflater.from(context).inflate(R.layout.drbase_anchor_guide_layout, null) as? BubbleTextView
                        guideViewRef = WeakReference(inflate)

                        // 算出小游戏第一个座位的位置
                        val firstCoord = intArrayOf(0, 0)
                        val firstCoordParams = FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
                        // The seat's screen position places the bubble vertically in the guide
                        // container.
                        mFirstSeatView!!.getLocationOnScreen(firstCoord)
                        var firstSeatViewHeight = mFirstSeatView!!.measuredHeight
                        // If the seat has not been measured yet, it is measured on the spot so the
                        // offset below is not computed from a zero height.
                        if (firstSeatViewHeight <= 0) {
                            mFirstSeatView!!.measure(
                                View.MeasureSpec.makeMeasureSpec(
                                    -1,
                                    View.MeasureSpec.AT_MOST
                                ), View.MeasureSpec.makeMeasureSpec(-1, View.MeasureSpec.AT_MOST)
                            )
                            firstSeatViewHeight = mFirstSeatView!!.measuredHeight
                        }
                        // The bubble's top sits one seat-height above the seat, pushed down by 5
                        // dp. For example, a seat at screen y 800 with height 120 and dpToPx(5)
                        // returning 15 gives topMargin 695.
                        firstCoordParams.topMargin = firstCoord[1] - firstSeatViewHeight + KtExtentionsUtil.dpToPx(5).toInt()
                        (context as? Activity)?.findViewById<FrameLayout>(R.id.drp_follow_guide_container)
                            ?.addView(guideViewRef?.get(), firstCoordParams)
                        guideViewRef?.get()?.text = "长按关注，带回\n家一起打游戏"

                    }
                    // 精准指向第一个座位的下方
                    guideViewRef?.get()?.setArrowTo(mFirstSeatView)
                    // 小游戏座位引导效果 ===== end =======
                } else {
                    // 普通语音房单主播引导效果
                    if (guideViewRef == null || guideViewRef?.get() == null) {
                        // ViewStub.inflate replaces the stub in the hierarchy. Later lookups find
                        // no stub, the let block then wraps null, and no new bubble is created.
                        viewContainer?.findViewById<ViewStub>(R.id.vs_layout_anchor_guide)?.inflate().let {
                            guideViewRef = WeakReference(it as? BubbleTextView)
                        }
                    }
                    guideViewRef?.get()?.translationY = KtExtentionsUtil.dpToPx(6)
                }

                // The remaining steps run only if some bubble exists, whichever branch built it.
                if (guideViewRef?.get() != null) {

                    // 向上Y轴 往复 移动动画
                    val animatorSet = AnimatorSet()
                    // The bubble bobs from 10 dp down to 2 dp and back in 700 ms, repeating
                    // forever. The set therefore never ends on its own and is stopped by
                    // ON_DESTROY cancelling animatorSets; the 200 ms alpha fade-in runs alongside
                    // it.
                    val translationY = ObjectAnimator.ofFloat(
                        guideViewRef?.get(),
                        "translationY", KtExtentionsUtil.dpToPx(10), KtExtentionsUtil.dpToPx(2),
                        KtExtentionsUtil.dpToPx(10)
                    )
                    translationY.duration = 700
                    translationY.interpolator = LinearInterpolator()
                    translationY.repeatCount = ObjectAnimator.INFINITE

                    val holderAlpha = ObjectAnimator.ofFloat(guideViewRef?.get(), View.ALPHA, 0f, 1f)
                    holderAlpha.duration = 200

                    animatorSet.playTogether(translationY, holderAlpha)
                    animatorSet.start()
                    animatorSets?.add(animatorSet)

                    // 按配置的展示时长后消失
                    val time = FollowCenter.guide.anchor_guide.popup_show_time
                    delay(time * 1000L)
                    scheduleGuideFadeOut()
                }
            }
        }


        // The uid is read from the decorator when the click happens, not when the listener is
        // attached, so a seat whose occupant changes uses the current uid.
        mSeatDecoratorList?.forEach { seatDecoration ->
            (seatDecoration.seatView() as SeatView).setOnLongClickListener {
                Logger.info(TAG, "mSeatDecoratorList  setOnItemLongClickListener")
                val uid = seatDecoration.uid
                onSeatLongClick(uid, false)
                return@setOnLongClickListener true
            }
        }

        // An item that is not a SeatUser yields uid 0, which onSeatLongClick rejects immediately.
        mMiniSollaTorAdapter?.setOnItemLongClickListener { adapter, view, position ->
            Logger.info(TAG, "mMiniSollaTorAdapter  setOnItemLongClickListener")
            val user = adapter.getItem(position) as? SeatUser
            val uid = user?.uid ?: 0L
            onSeatLongClick(uid, true)
            return@setOnItemLongClickListener true
        }
    }


    private fun onSeatLongClick(uid: Long, isMiniGame: Boolean) {
        Logger.info(TAG, "handleLongClick -> $uid")
        // 如果是当前用户，或者是小于等于0的uid，不处理
        if (uid <= 0 || uid == LoginHelper.currentUid()) {
            return
        }

        if (!ServiceLocator.get(ZensaTraFeatures::class.java).showGuide()) {
            return
        }
        // 长按时取消引导
        scheduleGuideFadeOut()

        // onTerminateDetach drops references to the callbacks once the query finishes. The outer
        // subscription is registered in disposables so destroy can cancel it.
        var disposable = ServiceLocator.get(PluginDialogService::class.java).getFocusStatus(uid)
            .observeOn(AndroidSchedulers.mainThread()).onTerminateDetach()
            .subscribe {
                // A null data payload ends the chain without a request or a toast.
                it.data?.let { data ->
                    if (data.status == FocusStatus.FolloweStatus.FOLLOWED) {
                        // focusUser is called only when the queried status equals FOLLOWED; any
                        // other status stops here.
                        ServiceLocator.get(PluginDialogService::class.java).focusUser(uid)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ focusEntity ->
                                Logger.info(TAG, "setUid: focusUser success $focusEntity")
                                // The success path needs both isSuccess and a returned status
                                // other than FOLLOWED. Every other outcome, including a thrown
                                // error, shows the same failure toast.
                                if (focusEntity.isSuccess && focusEntity.data?.status != FocusStatus.FolloweStatus.FOLLOWED
                                ) {
                                    Logger.info(TAG, "follow finish uid=$uid ${focusEntity.data?.status}")
                                    EventBus.getDefault().post(Toast())

                                    // 点亮帽子，同时播放动画
                                    if (isMiniGame) {
                                        playSeatFollowAnim(uid)
                                    } else {
                                        // 点亮帽子，同时播放动画
                                        playDecoratorFollowAnim(uid)
                                    }

                                } else {
                                    ToastUtil.show("关注失败,请稍后重试")
                                }
                            }, { t ->
                                Logger.error(TAG, "setUid: focusUser error $t")
                                ToastUtil.show("关注失败,请稍后重试")
                            })
                    }
                }
            }
        disposables.add(disposable)
    }

    /**
     * 在对应uid的座位上播放关注动画
     */
    private fun playDecoratorFollowAnim(uid: Long) {
        // Only the first decorator with a matching uid is animated; if none match, no animation
        // plays.
        val list = mSeatDecoratorList?.filter {
            it.uid == uid
        }
        // 第一个匹配的坑位 开始播放动画
        if (!list.isNullOrEmpty()) {
            playFollowAnimation(list.get(0).seatView())
        }
        // In this decorator path the seat invite is sent whether or not a matching seat was found,
        // using the current channel's top and sub ids.
        ProfileService.sendSeatInvite(
            true, uid, false, ChannelApi.Factory.get().getCurrentChannelInfo().topSid,
            ChannelApi.Factory.get().getCurrentChannelInfo().subSid, 9
        )

    }

    /**
     * 遍历小游戏座位，在对应uid的座位上播放关注动画
     */
    private fun playSeatFollowAnim(uid: Long) {
        var isLightOn = false
        // The scan stops at the first position whose seat view exists and whose user has the uid.
        for (position in 0 until mMiniSollaTorAdapter!!.itemCount) {
            val baseView = mMiniSollaTorAdapter!!.getViewByPosition(position, R.id.dvr_game_seat_view)
            // A position whose view lookup returns null is skipped even if its user matches.
            val user: SeatUser? = mMiniSollaTorAdapter!!.data[position]
            if (baseView != null && user != null && user.uid == uid) {
                playFollowAnimation(baseView)
                isLightOn = true
                break
            }
        }
        // In the mini-game path the invite is sent only when no seat was animated.
        if (!isLightOn) {
            ProfileService.sendSeatInvite(
                true, uid, false,
                ChannelApi.Factory.get().getCurrentChannelInfo().topSid,
                ChannelApi.Factory.get().getCurrentChannelInfo().subSid, 9
            )
        }


    }

    private fun scheduleGuideFadeOut() {
        // This does nothing when there is no bubble or it has been collected.
        if (guideViewRef != null) {
            val anchorGuideView = guideViewRef?.get()
            if (anchorGuideView != null) {
                // A running fade is cancelled first, so repeated calls restart a single two-second
                // fade rather than stacking several.
                guideAnimation?.cancel()
                guideAnimation = null
                guideAnimation = Animate.play(Techniques.FadeOut).duration(2000)
                    .onEnd(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            // The end listener holds the view strongly until the fade finishes,
                            // then hides it with GONE. The bubble keeps its place in the
                            // reference, so a later guide emission reuses it and fades it back in.
                            anchorGuideView.visibility = View.GONE
                        }
                    })
                    .target(anchorGuideView)
            }
        }
    }

    // 播放关注跳动动画效果
    private fun playFollowAnimation(target: View) {
        // The tablet check is repeated here because the debug helpers below call this method
        // directly.
        if (!UiDimens.isTablet(context)) {
            return
        }
        // 从复用池中取出提示view
        val follow = obtainView(target.context)
        (target.context as? Activity)?.findViewById<FrameLayout>(R.id.drp_follow_guide_container)
            ?.addView(follow, ViewGroup.LayoutParams(WRAP_CONTENT, WRAP_CONTENT))
        val seatLocation = intArrayOf(0, 0)
        target.getLocationOnScreen(seatLocation)
        // 起始坐标在seatView的中心
        val oriToX = seatLocation[0] + target.measuredWidth / 2f
        val oriToY = seatLocation[1] + target.measuredHeight / 2f + 0
        // 除以2 使最终坐标在seatView的中心
        val destinateToX = oriToX - KtExtentionsUtil.dpToPx(56) / 2f
        val destinateToY = oriToY - KtExtentionsUtil.dpToPx(20)
        follow.translationX = destinateToX
        follow.translationY = destinateToY
        follow.alpha = 1f
        Logger.info(
            TAG, "playFollowAnim: target center" +
                    "(${oriToX},${oriToY})"
        )
        // Y轴从底向上移动
        val animatorSet = AnimatorSet()
        // Over 850 ms the tip rises a further 55 dp from its start.
        val translationY = ObjectAnimator.ofFloat(follow, View.TRANSLATION_Y, follow.translationY,
            (follow.translationY - KtExtentionsUtil.dpToPx(55))
        )
        translationY.duration = 850
        // 位置从下缓慢移动
        val path = Path()
        // The path starts at the origin. Its control points (0.02, 0.45) and (0.24, 0.98) make the
        // curve steep at first and flat near (1, 1), so the tip moves fast at the start and
        // settles slowly.
        path.cubicTo(0.020f, 0.450f, 0.240f, 0.980f, 1.000f, 1.000f)
        val pathInterpolator = PathInterpolator(path)
        translationY.interpolator = pathInterpolator
        val enterAlpha = ObjectAnimator.ofFloat(follow, View.ALPHA, 0F, 1f)
        enterAlpha.duration = 200
        val outAlpha = ObjectAnimator.ofFloat(follow, View.ALPHA, 1f, 0f)
        outAlpha.duration = 200
        // The fade-out starts at 650 ms and lasts 200 ms, so it ends exactly when the 850 ms rise
        // ends. The fade-in fills the first 200 ms.
        outAlpha.startDelay = 650
        outAlpha.addListener(object : AnimatorListenerAdapter() {

            // At the end the view is detached and returned to the pool, ready for the next
            // obtainView call.
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                ViewUtils.removeFromParent(follow)
                recycleView(follow)
            }

        })
        animatorSet.play(translationY).with(enterAlpha).with(outAlpha)
        animatorSet.start()
        animatorSets?.add(animatorSet)
    }

    // debug 专用代码
    private suspend fun testAnchorGuide() {
        // Waits two seconds, then builds the guide much as the collector in onCreate does. It has
        // no height re-measure, no timed fade-out and does not record its animator set.
        delay(2000)
        // 小游戏座位引导效果
        val isMiniGame = (mFirstSeatView != null)
        if (isMiniGame) {
            if (guideViewRef == null || guideViewRef?.get() == null) {
                val inflate =
                    LayoutInflater.from(context).inflate(R.layout.drbase_anchor_guide_layout, null) as? BubbleTextView
                guideViewRef = WeakReference(inflate)

                // 算出小游戏第一个座位的位置
                val firstCoord = intArrayOf(0, 0)
                val firstCoordParams = FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
                mFirstSeatView!!.getLocationOnScreen(firstCoord)
                firstCoordParams.topMargin =
                    firstCoord[1] - mFirstSeatView!!.measuredHeight + KtExtentionsUtil.dpToPx(5).toInt()

                (context as? Activity)?.findViewById<FrameLayout>(R.id.drp_follow_guide_container)
                    ?.addView(guideViewRef?.get(), firstCoordParams)
                guideViewRef?.get()?.text = "长按关注，带回\n家一起打游戏"

            }
            // 精准指向第一个座位的下方
            guideViewRef?.get()?.setArrowTo(mFirstSeatView)

        } else {
            // 普通语音房单主播引导效果
            viewContainer?.findViewById<ViewStub>(R.id.vs_layout_anchor_guide)?.inflate().let {
                it?.translationY = KtExtentionsUtil.dpToPx(6)
            }
        }

        if (guideViewRef?.get() != null) {

            // 向上Y轴 往复 移动动画
            val animatorSet = AnimatorSet()
            val translationY = ObjectAnimator.ofFloat(
                guideViewRef?.get(),
                "translationY", KtExtentionsUtil.dpToPx(10), KtExtentionsUtil.dpToPx(2), KtExtentionsUtil.dpToPx(10)
            )
            translationY.duration = 700
            translationY.interpolator = LinearInterpolator()
            translationY.repeatCount = ObjectAnimator.INFINITE

            val holderAlpha = ObjectAnimator.ofFloat(guideViewRef?.get(), View.ALPHA, 0f, 1f)
            holderAlpha.duration = 200

            animatorSet.playTogether(translationY, holderAlpha)
            animatorSet.start()
        }

    }

    // debug 专用代码，用来连续测试关注按钮
    private suspend fun testFollowTips() {
        // Each decorator's tip waits three seconds after the previous one. The mini-game seats
        // below are all animated at once, skipping positions without a bound seat view.
        mSeatDecoratorList?.forEach {
            delay(3000)
            playFollowAnimation(it.seatView())
        }
        mMiniSollaTorAdapter?.let { adapter ->
            for (position in 0 until adapter.itemCount) {
                val mountView = adapter.getViewByPosition(position, R.id.dvr_game_seat_view)
                if (mountView != null) {
                    playFollowAnimation(mountView)
                }
            }
        }
    }

}
