// Stand-in for the host's user card: the follow button of the card's bottom bar.
package com.yy.dreamer.usercard.bottomitem

import android.content.Context
import android.view.View
import android.widget.TextView
import com.yy.dreamer.usercard.entity.BottomItemClickListener
import com.yy.dreamer.usercard.entity.UserCardBottomExtInfoType
import com.yy.dreamer.usercard.entity.UserCardBottomItemBase

class UserCardBottomItemFocus(uid: Long) : UserCardBottomItemBase(uid, null) {
    override fun getItemType(): Int = UserCardBottomExtInfoType.FOCUS.ordinal

    override fun getClickListener(): BottomItemClickListener = BottomItemClickListener { }

    override fun getView(context: Context): View = TextView(context).apply { text = "关注" }
}
