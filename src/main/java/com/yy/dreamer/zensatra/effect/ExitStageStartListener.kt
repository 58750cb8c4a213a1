/*
 * Animator listener that passes its view to NewSlideHelper.hide as soon as the animation starts;
 * end, cancel and repeat events do nothing.
 */
package com.yy.dreamer.zensatra.effect

import android.animation.Animator
import android.view.View
import com.duowan.mobile.basemedia.watchlive.newslide.NewSlideHelper

class ExitStageStartListener(
    private val view: View
) : Animator.AnimatorListener {
    override fun onAnimationStart(animator: Animator) {
        NewSlideHelper.hide(view)
    }

    override fun onAnimationEnd(animator: Animator) {}
    override fun onAnimationCancel(animator: Animator) {}
    override fun onAnimationRepeat(animator: Animator) {}
}
