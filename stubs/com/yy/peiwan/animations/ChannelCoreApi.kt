// Stand-in for the host's view-animation library (a misfit name): plays a technique on a view for a
// duration (a slide of the view's height on translationY), telling the listener.
package com.yy.peiwan.animations

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View

class ChannelCoreApi private constructor(private val technique: Techniques) {
    private var duration = 1000L
    private var listener: Animator.AnimatorListener? = null

    fun duration(ms: Long) = apply { duration = ms }

    fun listen(l: Animator.AnimatorListener) = apply { listener = l }

    fun playOn(view: View?) {
        view ?: return
        val h = view.height.toFloat()
        val (from, to) = if (technique == Techniques.SlideInDown) -h to 0f else 0f to -h
        ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, from, to).apply {
            duration = this@ChannelCoreApi.duration
            listener?.let { addListener(it) }
            start()
        }
    }

    companion object {
        @JvmStatic
        fun with(technique: Techniques) = ChannelCoreApi(technique)
    }
}
