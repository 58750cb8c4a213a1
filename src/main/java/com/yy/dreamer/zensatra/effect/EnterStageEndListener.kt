/*
 * Animator listener that runs the onEnd callback when the animation ends and ignores start, cancel
 * and repeat events.
 */
package com.yy.dreamer.zensatra.effect

import android.animation.Animator

class EnterStageEndListener(
    private val onEnd: () -> Unit
) : Animator.AnimatorListener {
    override fun onAnimationEnd(animator: Animator) = onEnd()

    override fun onAnimationStart(animator: Animator) {}
    override fun onAnimationCancel(animator: Animator) {}
    override fun onAnimationRepeat(animator: Animator) {}
}
