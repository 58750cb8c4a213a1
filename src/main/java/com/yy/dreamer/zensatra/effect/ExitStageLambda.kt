/*
 * Callable that makes the dancer play the skill on the sling, then, once playing finishes, calls
 * enterStage with the stage and sprite read at that moment.
 */
package com.yy.dreamer.zensatra.effect

import android.graphics.Point
import android.view.View

internal class ExitStageLambda(
    private val dancer: SkillCardDancer,
    private val skill: DancerSkill,
    private val sling: View,
    private val targets: List<Point>,
    private val onEnd: () -> Unit
) : () -> Unit {
    override fun invoke() {
        val afterPlay = { dancer.enterStage(dancer.stageOf(), dancer.spriteOf(), skill, sling, targets, onEnd) }
        dancer.playSkill(skill, sling, afterPlay)
    }
}
