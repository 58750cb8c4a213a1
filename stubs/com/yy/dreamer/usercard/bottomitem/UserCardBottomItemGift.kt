// Stand-in for the host's user card: the gift button of the card's bottom bar. A tap closes the card
// (when it is a dialog) and asks for the gift panel for the card's user (the user card's
// gift-button click).
package com.yy.dreamer.usercard.bottomitem

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.yy.dreamer.usercard.entity.BottomItemClickListener
import com.yy.dreamer.usercard.entity.UserCardBottomExtInfoType
import com.yy.dreamer.usercard.entity.UserCardBottomItemBase
import com.yy.mobile.EventCenter
import com.yy.mobile.plugin.fennero.core.api.ChannelUserCardHost
import giftevent.ChannelGiftClickEvent

class UserCardBottomItemGift(uid: Long, private val host: ChannelUserCardHost?) : UserCardBottomItemBase(uid, null) {
    override fun getItemType(): Int = UserCardBottomExtInfoType.GIFT.ordinal

    override fun getClickListener(): BottomItemClickListener = BottomItemClickListener {
        (host as? DialogFragment)?.dismissAllowingStateLoss()
        EventCenter.getDefault().post(ChannelGiftClickEvent(getUid(), 1))
    }

    override fun getView(context: Context): View = TextView(context).apply { text = "送礼" }
}
