package com.yy.dreamer.midatia

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.peiwan.util.ImageLoader.loadAvatar
import com.yy.peiwan.util.UiDimens

/**
 * A team's top 3 contributors of a team-fight PK: up to three avatars in rank order, each on its
 * rank's border (setData); a rank nobody holds is hidden.
 */
class Top3UserView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val avatars = List(3) { ImageView(context) }

    init {
        orientation = HORIZONTAL
        val size = UiDimens.dpToPx(20).toInt()
        avatars.forEach { addView(it, LayoutParams(size, size)); it.visibility = View.GONE }
    }

    /** The borders of ranks 1 to 3 (drawable ids). */
    fun setData(borders: List<Int>) {
        avatars.forEachIndexed { index, view -> borders.getOrNull(index)?.let { view.setBackgroundResource(it) } }
    }

    /** The avatars of ranks 1 to 3; null (or a shorter list) leaves the ranks after it empty. */
    fun setTop3Users(users: List<String?>?) {
        avatars.forEachIndexed { index, view ->
            if (users != null && index < users.size) {
                view.visibility = View.VISIBLE
                view.loadAvatar(users[index], R.drawable.drbase_default_avatar)
            } else {
                view.visibility = View.GONE
            }
        }
    }
}
