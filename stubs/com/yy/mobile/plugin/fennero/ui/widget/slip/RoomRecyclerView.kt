// Stand-in for the host's room list widget: a RecyclerView in the sliding room screen; a list that
// enables horizontal slides keeps them for itself (the room slide does not take them).
package com.yy.mobile.plugin.fennero.ui.widget.slip

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

open class RoomRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {
    var horizontalSlideEnabled = false
        private set

    fun setEnableHorizontalSlide(enable: Boolean) {
        horizontalSlideEnabled = enable
    }
}
