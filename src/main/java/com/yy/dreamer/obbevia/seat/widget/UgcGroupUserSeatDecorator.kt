package com.yy.dreamer.obbevia.seat.widget

import android.view.View
import com.yy.dreamer.zensatra.ui.components.channelseat.widget.SkillSeatDecorator
import com.yy.dreamer.zensatra.ui.components.channelseat.widget.SkillSeatView

/**
 * One seat of a UGC group-chat room (the owner's, "me", or a row of the list): the skill seat's
 * decorator, set field by field from the group's user. The seat order shows only for a user on the
 * group's seats; the owner and managers get their badge.
 */
class UgcGroupUserSeatDecorator(seatView: SkillSeatView) : SkillSeatDecorator(seatView) {

    var nick: String? = null
        @JvmName("updateNick") set(value) {
            field = value
            setNick(value)
        }

    var hasSeatOrder = false

    var seatOrder = 0
        set(value) {
            field = value
            setNameText(hasSeatOrder, value.toString())
        }

    var online = true
        @JvmName("updateOnline") set(value) {
            field = value
            setOnline(value)
        }

    /** 2 = the room's owner, 1 = a manager. */
    var roomRole = 0
        set(value) {
            field = value
            seatView.mAnchorLableTv?.apply {
                text = when (value) { 2 -> "房主"; 1 -> "管理"; else -> "" }
                visibility = if (value > 0) View.VISIBLE else View.GONE
            }
        }

    fun updateUid(uid: Long) = bindUid(uid)

    fun updateGender(gender: Int, animate: Boolean) = setGender(gender, animate)

    fun updateAvatar(avatarUrl: String?) = setAvatar(avatarUrl, avatarUrl)

    fun setDecoration(picture: String, svga: String) = setAvatarBorder(picture, svga)

    fun startWave() = showWave()

    fun stopWave() = hideWave()

    fun refreshVoiceChanger() = applyVoiceChanger()
}
