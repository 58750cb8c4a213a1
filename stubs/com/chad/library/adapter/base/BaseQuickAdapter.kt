// Stand-in for BaseRecyclerViewAdapterHelper 3.x (not served): a RecyclerView adapter over a data
// list, with item-click and item-long-click listeners. A subclass binds each item in convert, and may
// make its own holders (onCreateDefViewHolder; onItemViewHolderCreated is told of each). With a diff
// callback, setDiffNewData changes only the items that differ.
package com.chad.library.adapter.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder

fun interface OnItemClickListener {
    fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
}

fun interface OnItemLongClickListener {
    fun onItemLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean
}

abstract class BaseQuickAdapter<T, VH : BaseViewHolder>(
    private val layoutResId: Int,
    data: MutableList<T>? = null,
) : RecyclerView.Adapter<VH>() {

    var data: MutableList<T> = data ?: mutableListOf()
        private set

    private var onItemClickListener: OnItemClickListener? = null

    private var onItemLongClickListener: OnItemLongClickListener? = null

    private var recyclerView: RecyclerView? = null

    /** The context of the list the adapter is attached to. */
    val context: Context get() = recyclerView!!.context

    protected abstract fun convert(holder: VH, item: T)

    private var diffCallback: DiffUtil.ItemCallback<T>? = null

    fun setDiffCallback(callback: DiffUtil.ItemCallback<T>) {
        diffCallback = callback
    }

    fun setDiffNewData(list: MutableList<T>?) {
        val callback = diffCallback ?: return setNewData(list)
        val old = data
        val new = list ?: mutableListOf()
        val diff = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = old.size
            override fun getNewListSize() = new.size
            override fun areItemsTheSame(o: Int, n: Int) = callback.areItemsTheSame(old[o]!!, new[n]!!)
            override fun areContentsTheSame(o: Int, n: Int) = callback.areContentsTheSame(old[o]!!, new[n]!!)
        })
        data = new
        diff.dispatchUpdatesTo(this)
    }

    fun setNewData(list: MutableList<T>?) {
        data = list ?: mutableListOf()
        notifyDataSetChanged()
    }

    fun getItem(position: Int): T = data[position]

    val recyclerViewOrNull: RecyclerView? get() = recyclerView

    fun addData(position: Int, item: T) {
        data.add(position, item)
        notifyItemInserted(position)
    }

    fun remove(item: T) {
        val position = data.indexOf(item)
        if (position >= 0) {
            data.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        onItemClickListener = listener
    }

    fun setOnItemLongClickListener(listener: OnItemLongClickListener?) {
        onItemLongClickListener = listener
    }

    /** The view viewId of the item at position, while that item is laid out. */
    fun getViewByPosition(position: Int, viewId: Int): View? =
        recyclerView?.findViewHolderForLayoutPosition(position)?.itemView?.let { if (it.id == viewId) it else it.findViewById(viewId) }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    protected open fun onCreateItemView(parent: ViewGroup): View =
        LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)

    @Suppress("UNCHECKED_CAST")
    protected open fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): VH =
        BaseViewHolder(onCreateItemView(parent)) as VH

    /** Told of each holder as it is made. */
    protected open fun onItemViewHolderCreated(viewHolder: VH, viewType: Int) {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        onCreateDefViewHolder(parent, viewType).also { onItemViewHolderCreated(it, viewType) }

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.itemView.setOnClickListener { v ->
            val pos = holder.bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION) onItemClickListener?.onItemClick(this, v, pos)
        }
        // A listener set later takes the press of an item already bound.
        if (onItemLongClickListener != null) holder.itemView.setOnLongClickListener { v ->
            val pos = holder.bindingAdapterPosition
            pos != RecyclerView.NO_POSITION && onItemLongClickListener?.onItemLongClick(this, v, pos) == true
        }
        convert(holder, data[position])
    }

    override fun getItemCount(): Int = data.size
}
