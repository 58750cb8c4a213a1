/*
 * Plays skill cards with mp4 effects. It supplies SkillCardDancer with Mp4SkillCardView instances,
 * whose cover the caller's callback sets up, and resolves each request's effectUrl to a local path
 * before asking the card view to play it. A missing file is only logged, while a null path skips
 * playback and moves straight to the next step.
 */
package com.yy.dreamer.zensatra.effect

import android.content.Context
import android.graphics.Point
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.yy.mobile.plugin.fennero.ui.components.gift.effect.mp4Gift.Mp4GiftHelper
import com.yy.mobile.util.log.Logger
import java.io.File

/**
 * 高级技能卡，使用mp4资源播放技能动效
 */
class SeniorLevelDancer(
    root: ViewGroup, defaultPosition: Point, playPosition: Point
) : SkillCardDancer(root, defaultPosition, playPosition) {

    private fun getEffectPath(req: SkillCardRequest): String? {
        val giftInfo = req.effectUrl
        return Mp4GiftHelper.toLocalPath(giftInfo)
    }

    override fun playCardEffect(skill: SkillCardRequest, view: View, function: () -> Unit) {
        // Precondition: view must be an Mp4SkillCardView, such as one from buildCardView; any
        // other view throws ClassCastException.
        playSkillShow(skill, view as Mp4SkillCardView, function)
    }

    override fun buildCardView(
        context: Context, initImgView: (cover: ImageView) -> Unit
    ): Mp4SkillCardView {
        return Mp4SkillCardView(context).also {
            initImgView(it.cardCover)
        }
    }

    /**
     * 技能卡需要缩放居中显示
     */
    protected fun playSkillShow(
        skill: SkillCardRequest,
        targetView: Mp4SkillCardView,
        onNext: () -> Unit,
    ) {
        val effect = getEffectPath(skill)
        // The warning covers both a null path and a path with no file, but only a null path skips
        // playback below.
        if (effect == null || !File(effect).exists()) {
            Logger.warn("SkillCardDancer", "[skill card]] playSkillShow $effect not exists.,")
        }
        if (effect != null) {
            // onNext runs when the card view reports the end, by completion or by its timeout.
            targetView.playEffect(effect) { onNext() }
        } else {
            // There is no local path, so nothing is played and the sequence continues at once.
            onNext()
        }
    }
}
