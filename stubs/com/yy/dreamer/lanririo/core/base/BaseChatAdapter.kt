// Stand-in for the host's public-chat list adapter: the channel messages of a chat list, each
// shown as one line (the sender's nick, then the text).
package com.yy.dreamer.lanririo.core.base

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage

open class BaseChatAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val datas: MutableList<ChannelMessage> = ArrayList()

    override fun getItemCount(): Int = datas.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(TextView(parent.context)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val message = datas[position]
        (holder.itemView as TextView).text = if (message.nickname.isNullOrEmpty()) message.message else "${message.nickname}: ${message.message}"
    }
}
