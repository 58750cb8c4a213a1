// Stand-in for the host's bottom sheet: the grid adapter of menu rows; each cell shows the row's
// title.
package com.yy.dreamer.bottomsheet.adapter

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import menu.InteractionMenuItem

class InteractionMenuAdapter : BaseQuickAdapter<InteractionMenuItem, BaseViewHolder>(0) {

    override fun onCreateItemView(parent: ViewGroup): View = TextView(parent.context).apply {
        gravity = Gravity.CENTER
    }

    override fun convert(holder: BaseViewHolder, item: InteractionMenuItem) {
        (holder.itemView as TextView).text = item.data?.menuName
    }
}
