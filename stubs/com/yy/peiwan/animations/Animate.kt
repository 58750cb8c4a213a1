// Stand-in for the host's view-animation library: plays a technique (a fade out: alpha to 0) on a
// target for a duration, telling the end listener; the runner cancels it.
package com.yy.peiwan.animations

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View

class Animate private constructor(private val technique: Techniques) {
    private var duration = 1000L
    private var onEnd: Animator.AnimatorListener? = null

    fun duration(ms: Long) = apply { duration = ms }

    fun onEnd(listener: Animator.AnimatorListener) = apply { onEnd = listener }

    fun target(view: View): Runner {
        val animator = ObjectAnimator.ofFloat(view, View.ALPHA, view.alpha, 0f).setDuration(duration)
        onEnd?.let { animator.addListener(it) }
        animator.start()
        return Runner(animator)
    }

    class Runner(private val animator: Animator) {
        fun cancel() = animator.cancel()
    }

    companion object {
        @JvmStatic
        fun play(technique: Techniques) = Animate(technique)
    }
}
