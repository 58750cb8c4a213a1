package com.yy.dreamer.obbevia.seat.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yy.dreamer.obbevia.seat.widget.UgcGroupUserSeatDecorator
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.dreamer.seltadex.biz.bean.SeltaDexPlayInfoBean
import com.yy.dreamer.zensatra.ui.components.channelseat.widget.SkillSeatView
import com.yy.mobile.plugin.fennero.core.ugcliveroom.entity.UgcGroupUser

/**
 * The rows of a UGC group-chat room's seat list: each user on a seat view, numbered by their place
 * in the list (localOrder), with the speaking wave while they speak.
 */
class GroupUserSeatAdapter : BaseQuickAdapter<UgcGroupUser, BaseViewHolder>(R.layout.drbase_item_ugc_group_user_seat) {

    override fun convert(holder: BaseViewHolder, item: UgcGroupUser) {
        UgcGroupUserSeatDecorator(holder.getView(R.id.skill_room_seat_item)).apply {
            updateUid(item.uid)
            nick = item.nick
            updateGender(item.gender, false)
            hasSeatOrder = item.seatOrder > 0
            seatOrder = item.localOrder
            updateAvatar(avatarUrl = item.userAvatar)
            online = item.online
            roomRole = item.roomRole
            setDecoration(item.avatarBorder, "")
            if (item.isSpeaking) startWave() else stopWave()
        }
    }

    /** Plays a seat emoji on the row of its user, while that row is laid out. */
    fun updateEmoji(emoji: SeltaDexPlayInfoBean) {
        val position = data.indexOfFirst { it.uid == emoji.uid }
        val url = emoji.emojiDynamic
        if (position < 0 || url.isNullOrEmpty()) return
        (getViewByPosition(position, R.id.skill_room_seat_item) as? SkillSeatView)?.let {
            UgcGroupUserSeatDecorator(it).playEmoji(url, emoji.replayTimes)
        }
    }
}
