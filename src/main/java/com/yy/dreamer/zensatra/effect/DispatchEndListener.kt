/*
 * Animator listener that, when the animation ends, passes each view in order to
 * NewSlideHelper.hide and only then runs onEnd; start, cancel and repeat events do nothing.
 */
package com.yy.dreamer.zensatra.effect

import android.animation.Animator
import android.view.View
import com.duowan.mobile.basemedia.watchlive.newslide.NewSlideHelper

class DispatchEndListener(
    private val views: List<View>,
    private val onEnd: () -> Unit
) : Animator.AnimatorListener {
    override fun onAnimationEnd(animator: Animator) {
        views.forEach { NewSlideHelper.hide(it) }
        onEnd()
    }

    override fun onAnimationStart(animator: Animator) {}
    override fun onAnimationCancel(animator: Animator) {}
    override fun onAnimationRepeat(animator: Animator) {}
}
