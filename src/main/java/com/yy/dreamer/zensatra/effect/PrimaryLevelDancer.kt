/*
 * Shows a plain image card for a fixed time, then reports that it is done.
 */
package com.yy.dreamer.zensatra.effect

import android.content.Context
import android.graphics.Point
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

/**
 * 普通技能卡，没有mp4，展示卡面后分发
 */
class PrimaryLevelDancer(
    root: ViewGroup, defaultPosition: Point, playPosition: Point
) : SkillCardDancer(root, defaultPosition, playPosition) {

    /**
     * The callback receives the new ImageView before it is returned.
     */
    override fun buildCardView(context: Context, stageCallback: (ImageView) -> Unit): View =
        ImageView(context).also { stageCallback(it) }

    override fun playCardEffect(any: SkillCardRequest, view: View, finish: () -> Unit) {
        // The card stays on screen for 1000 ms, and then finish runs.
        view.postDelayed({ finish() }, SHOW_TIME)
    }

    companion object {
        private const val SHOW_TIME = 1000L
    }
}
