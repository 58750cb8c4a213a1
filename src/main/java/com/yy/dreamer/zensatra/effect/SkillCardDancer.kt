/*
 * Drives a skill-card show inside rootView. The card cover image is fetched and placed in a
 * subclass-built card view. That card flies from the giver's point to defaultPosition while
 * growing to SCALE_END times its size, then goes to the subclass effect. Next, one small cover
 * copy per distinct target shrinks back to base size on its way out. Control passes through a
 * fixed chain of callbacks: image load, end of the enter AnimatorSet, the playCardEffect finish
 * callback, and the dispatch end, which clears rootView and calls finish. A failed image load
 * skips all animation and calls finish at once.
 */
package com.yy.dreamer.zensatra.effect

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.yy.common.Image.ImageConfig
import com.yy.common.Image.ImageManager
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.dreamer.zensatra.effect.ViewPositionUtils.toCenterPositionLogged
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.util.log.Logger

/**
 * 技能卡游戏跳舞人
 */
abstract class SkillCardDancer(
    private val rootView: ViewGroup,
    private val defaultPosition: Point,
    private val playPosition: Point
) {

    companion object {
        private const val TAG = "SkillCardDancer"
        /**
         * The pixel card size is divided by SCALE_BASE, so views are laid out small and reach full
         * size only when scaled up by SCALE_END in the centre animation.
         */
        private const val SCALE_BASE = 4
        private const val SCALE_END = 4f

        /**
         * Computed once, when the class is initialised. 172 dp is converted to pixels, truncated,
         * then integer-divided by 4: at density 3 that is 516 / 4 = 129 px, which SCALE_END brings
         * back to 516 px. System resources are used if no app context is available.
         */
        private val cardWidth: Int =
            (172 * (BasicConfig.getInstance()?.appContext?.resources
                ?: Resources.getSystem()).displayMetrics.density).toInt() / SCALE_BASE
        /**
         * Same rule for height: at density 3, 232 dp gives 696 / 4 = 174 px.
         */
        private val cardHeight: Int =
            (232 * (BasicConfig.getInstance()?.appContext?.resources
                ?: Resources.getSystem()).displayMetrics.density).toInt() / SCALE_BASE

    }

    /**
     * The subclass supplies the card view and must call stageCallback with the ImageView that
     * should show the loaded cover.
     */
    protected abstract fun buildCardView(context: Context, stageCallback: (ImageView) -> Unit): View
    /**
     * Runs the subclass's own effect on the enlarged card; finish must be called for the exit
     * stage and the outer finish callback to run.
     */
    protected abstract fun playCardEffect(any: SkillCardRequest, view: View, finish: () -> Unit)

    private fun createCoverViews(
        context: Context,
        parent: ViewGroup,
        any: SkillCardRequest,
        count: Int
    ): List<ImageView> {

        val viewList = ArrayList<ImageView>()
        // One cover view per target; a count of zero returns an empty list, which dispatchCards
        // rejects by throwing.
        for (i in 1..count) {
            val imageView = ImageView(context)
            loadCover(imageView, any)
            parent.addView(imageView, cardWidth, cardHeight)
            viewList.add(imageView)
        }
        return viewList
    }

    private fun createCardView(
        context: Context,
        parent: ViewGroup,
        coverDrawable: Drawable
    ): View {
        // The card is added GONE and becomes visible only when the appear animation starts, so it
        // is not shown before its translation is set.
        return buildCardView(context) { it.setImageDrawable(coverDrawable) }.also {
            parent.addView(it, cardWidth, cardHeight)
            it.visibility = View.GONE
        }
    }

    fun startPlay(
        any: SkillCardRequest,
        giverPosition: Point?,
        targetPositions: List<Point?>,
        finish: () -> Unit
    ) {
        Logger.info(TAG, "startPlay:$giverPosition ${targetPositions.size}")
        // On load failure finish is called directly, so the caller still gets its finish callback
        // when no card appears.
        loadCardCover(any, { coverDrawable ->
            val view: View = createCardView(context, rootView, coverDrawable)
            playEnterAnimation(view, giverPosition) {
                playCardEffect(any, view) {
                    exitStage(context, rootView, any, view, targetPositions, finish)
                }
            }
        }, {
            finish()
        })
    }

    private fun onCoverLoaded(any: SkillCardRequest, next: (Drawable) -> Unit, drawable: Drawable) {
        Logger.info(TAG, "loadCardCover ${any.imageUrl}  finish")
        next(drawable)
    }

    /**
     * Logs the failure with its URL and forwards the exception; the error handler in startPlay
     * ignores it and just calls finish.
     */
    private fun onCoverLoadFailed(any: SkillCardRequest, error: (Exception) -> Unit, e: Exception) {
        Logger.error(TAG, "load ${any.imageUrl} failed: $e")
        error(e)
    }

    private fun loadCardCover(any: SkillCardRequest,
                              next: (Drawable) -> Unit,
                              error: (Exception) -> Unit) {
        ImageManager.instance().loadDrawable(
            rootView.context,
            any.imageUrl,
            ImageConfig.defaultConfig(),
            {
                onCoverLoaded(any, next, it)
            },
            {
                onCoverLoadFailed(any, error, it)
            }

        )
    }

    /**
     * An empty list falls back to defaultPosition, and null entries become defaultPosition.
     * Duplicates are removed by Point equality, so [null, (10,20), null, (10,20)] becomes
     * [defaultPosition, (10,20)]. The result is never empty.
     */
    private fun distinctPositions(positions: List<Point?>): List<Point> {
        return (positions.takeIf { it.isNotEmpty() } ?: listOf(defaultPosition))
            .map { it ?: defaultPosition }
            .distinct()
    }

    /**
     * Turns a centre point into a translation. If the view has no measured size yet, half the card
     * size is subtracted: with a 129x174 card, (500, 800) becomes (436, 713). Otherwise the
     * measured view is passed to toCenterPositionLogged.
     */
    private fun resolveTargetPosition(view: View, pos: Point, tag: String) = if (view.width * view.height == 0) {
        Point(pos.x - cardWidth / 2, pos.y - cardHeight / 2)
    } else {
        toCenterPositionLogged(view, pos, tag)
    }


    private fun playEnterAnimation(view: View,
                                   source: Point?,
                                   finish: () -> Unit) {
        // A null giver position leaves targetPos1 null, so the card appears directly at
        // defaultPosition and the centre stage only scales it in place.
        val targetPos1 = source?.let { resolveTargetPosition(view, it, "enterStage1") }
        val targetPos2 = resolveTargetPosition(view, defaultPosition, "enterStage2")
        val rootAnimatorSet = AnimatorSet()
        val appear: Animator = createAppearAnimator(view, targetPos1, targetPos2)
        val center: Animator = createCenterAnimator(view, targetPos1 ?: targetPos2, targetPos2)
        // Appear runs first, then the centre flight; the listener on the whole set fires only
        // after both have ended.
        rootAnimatorSet.play(center)
            .after(appear)

        rootAnimatorSet.addListener(EnterAnimationListener(finish))
        rootAnimatorSet.start()
    }

    /**
     * 卡片飞向各目标位置后清空根布局
     */
    private fun exitStage(
        context: Context,
        parent: ViewGroup,
        any: SkillCardRequest,
        view: View,
        targetPositions: List<Point?>,
        finish: () -> Unit
    ) {
        // The cover copies fly out from playPosition, resolved against the card view, rather than
        // from the card's current translation.
        val animator = dispatchCards(
            context,
            parent,
            any,
            resolveTargetPosition(view, playPosition, "exitStage"),
            targetPositions
        ) {
            // Removes every child of rootView, not only the views created here, before telling the
            // caller the play is done.
            rootView.removeAllViews()
            finish()
        }
        // Hides the enlarged card as soon as the cover copies start moving.
        animator.addListener(ExitAnimationListener(view))
        animator.start()
    }

    fun createAppearAnimator(
        targetView: View,
        pos1: Point?,
        pos2: Point
    ): Animator {
        // Without a giver position, a 1 ms no-op animator takes the place of the pulse. The enter
        // set keeps the same shape, and the appear listener still makes the view visible.
        val animator = if (pos1 == null) {
            ValueAnimator.ofFloat(0f, 1f).setDuration(1)
        } else {
            // A 350 ms pulse that scales the card up by 15% and dims it to 70% alpha, then returns
            // both.
            val scaleX = ObjectAnimator.ofFloat(
                targetView,
                "scaleX",
                1f,
                1.15f,
                1f
            ).setDuration(350)

            val scaleY = ObjectAnimator.ofFloat(
                targetView,
                "scaleY",
                1f,
                1.15f,
                1f
            ).setDuration(350)

            val alpha = ObjectAnimator.ofFloat(
                targetView,
                "alpha",
                1f,
                0.7f,
                1f
            ).setDuration(350)

            AnimatorSet().apply {
                playTogether(scaleX, scaleY, alpha)
            }
        }

        animator.addListener(AppearAnimationListener(targetView))
        // Translation is set when the animator is built, not when it starts; the view is still
        // GONE then, so the jump is not seen.
        targetView.apply {
            translationX = (pos1 ?: pos2).x.toFloat()
            translationY = (pos1 ?: pos2).y.toFloat()
        }
        return animator
    }

    fun createCenterAnimator(
        targetView: View,
        pos1: Point,
        pos2: Point
    ): Animator {
        // All four run together for 800 ms. Scaling uses the view's default centre pivot, so
        // growing fourfold keeps the card centred on the translated point.
        val scaleX = ObjectAnimator.ofFloat(
            targetView,
            "scaleX",
            1f,
            SCALE_END
        ).setDuration(800)

        val scaleY = ObjectAnimator.ofFloat(
            targetView,
            "scaleY",
            1f,
            SCALE_END
        ).setDuration(800)

        val transX = ObjectAnimator.ofFloat(
            targetView,
            "translationX",
            pos1.x.toFloat(),
            pos2.x.toFloat()
        ).setDuration(800)

        val transY = ObjectAnimator.ofFloat(
            targetView,
            "translationY",
            pos1.y.toFloat(),
            pos2.y.toFloat()
        ).setDuration(800)

        return AnimatorSet().apply {
            playTogether(scaleX, scaleY, transX, transY)
        }
    }

    fun createDispatchAnimator(
        targetView: View,
        from: Point,
        targetPos: Point
    ): Animator {
        // Resolved against this freshly added cover view, which falls back to the half-card offset
        // while it has no size.
        val targetPosition = resolveTargetPosition(targetView, targetPos, "dispatchAnimator")
        // The reverse of the centre animation: scale goes from SCALE_END back to 1 over 800 ms
        // while the view moves from `from` to the target.
        val scaleX = ObjectAnimator.ofFloat(
            targetView,
            "scaleX",
            SCALE_END,
            1f
        ).setDuration(800)

        val scaleY = ObjectAnimator.ofFloat(
            targetView,
            "scaleY",
            SCALE_END,
            1f
        ).setDuration(800)

        val transX = ObjectAnimator.ofFloat(
            targetView,
            "translationX",
            from.x.toFloat(),
            targetPosition.x.toFloat()
        ).setDuration(800)

        val transY = ObjectAnimator.ofFloat(
            targetView,
            "translationY",
            from.y.toFloat(),
            targetPosition.y.toFloat()
        ).setDuration(800)

        return AnimatorSet().apply {
            playTogether(scaleX, scaleY, transX, transY)
        }
    }

    /**
     * 生成分发动画
     */
    fun dispatchCards(
        context: Context,
        rootView: ViewGroup,
        any: SkillCardRequest,
        currentPosition: Point,
        positions: List<Point?>,
        action: () -> Unit
    ): Animator {
        // Views and positions are paired by index, so both lists must be the same length; a
        // mismatch or an empty view list throws instead of animating.
        val targetPosition = distinctPositions(positions)
        val targetViews = createCoverViews(context, rootView, any, targetPosition.size)
        if (targetViews.isEmpty()) {
            throw RuntimeException("no target view can be dispatch..")
        }

        if (targetViews.size != targetPosition.size) {
            throw RuntimeException("view size not match position size")
        }


        val toRemove = targetViews
        // A single target gets its animator directly; several are wrapped in one set played
        // together, so the end listener fires once, after all have landed.
        val animator = if (targetViews.size == 1) {
            createDispatchAnimator(
                targetViews.first(),
                currentPosition,
                targetPosition.first()
            )
        } else {
            AnimatorSet().apply {
                val animList = targetViews.mapIndexed { index, view ->
                    createDispatchAnimator(view, currentPosition, targetPosition[index])
                }
                playTogether(animList)
            }
        }


        // The start listener shows the covers; the end listener detaches them and then runs
        // action.
        animator.addListener(DispatchStartListener(targetViews))
        animator.addListener(DispatchEndListener(toRemove, action))
        return animator
    }


    /**
     * 加载中间封面
     */
    private fun loadCover(imageView: ImageView, any: SkillCardRequest) {
        // FIT_XY stretches the cover to the fixed card size whatever the image's aspect ratio.
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        ImageManager.instance().loadImage(
            any.imageUrl,
            imageView,
            ImageConfig.defaultConfig(),
            R.drawable.drbase_icon_gift_card_default,
            R.drawable.drbase_icon_gift_card_default
        )
    }

    private val context: Context get() = rootView.context

    private class AppearAnimationListener(private val view: View) : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
            view.visibility = View.VISIBLE
        }
    }

    private class EnterAnimationListener(private val finish: () -> Unit) : AnimatorListenerAdapter() {
        /**
         * Animator also calls onAnimationEnd after a cancel, so a cancelled enter animation still
         * moves on to the card effect.
         */
        override fun onAnimationEnd(animation: Animator) {
            finish()
        }
    }

    private class ExitAnimationListener(private val view: View) : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
            view.visibility = View.GONE
        }
    }

    private class DispatchStartListener(private val views: List<View>) : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
            views.forEach { it.visibility = View.VISIBLE }
        }
    }

    private class DispatchEndListener(
        private val views: List<View>,
        private val action: () -> Unit
    ) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            // A view without a ViewGroup parent is skipped instead of failing the cast.
            views.forEach { (it.parent as? ViewGroup)?.removeView(it) }
            action()
        }
    }
}
