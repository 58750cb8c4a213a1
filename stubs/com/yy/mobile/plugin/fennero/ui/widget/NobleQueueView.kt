// Stand-in for the host's noble-queue widget: a row of the room's online users, each shown by their
// nick, within the width the caller leaves it.
package com.yy.mobile.plugin.fennero.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.yy.dreamer.obbevia.online.NobleSeatWithAchievemInfo

class NobleQueueView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    fun setOutSetWidth(width: Int) {
        if (width > 0) layoutParams = layoutParams?.apply { this.width = width }
    }

    fun setData(list: List<NobleSeatWithAchievemInfo?>) {
        removeAllViews()
        list.filterNotNull().forEach { user ->
            addView(TextView(context).apply { text = user.nick ?: user.uid.toString(); setPadding(0, 0, 12, 0) })
        }
    }
}
