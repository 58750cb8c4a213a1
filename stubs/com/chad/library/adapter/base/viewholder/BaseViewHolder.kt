// Stand-in for BaseRecyclerViewAdapterHelper 3.x (not served): a view holder that finds its views
// by id.
package com.chad.library.adapter.base.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun <T : View> getView(id: Int): T = itemView.findViewById(id)

    fun <T : View> getViewOrNull(id: Int): T? = itemView.findViewById(id)

    fun setText(id: Int, text: CharSequence?): BaseViewHolder {
        getView<TextView>(id).text = text
        return this
    }

    fun setImageResource(id: Int, resId: Int): BaseViewHolder {
        getView<android.widget.ImageView>(id).setImageResource(resId)
        return this
    }
}
