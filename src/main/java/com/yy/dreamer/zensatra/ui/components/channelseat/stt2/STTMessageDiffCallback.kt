/*
 * Tells DiffUtil how STTMessageItem lists change. Rows are matched by messageId. A matched row
 * counts as changed when uid, nick, displayText or isCompleted differ, and each mismatch is logged
 * with both items.
 */
package com.yy.dreamer.zensatra.ui.components.channelseat.stt2

import androidx.recyclerview.widget.DiffUtil
import com.yy.dreamer.zensatra.ui.components.channelseat.stt.entity.STTMessageItem
import com.yy.mobile.util.log.AppLog

/**
 * STT 消息差异回调，用于 DiffUtil 优化列表刷新。
 *
 * STT（Speech-To-Text）消息专用的差异对比回调，负责判断消息条目是否发生变化，
 * 以便 RecyclerView 能够执行局部刷新而非全量刷新。
 */
class STTMessageDiffCallback : DiffUtil.ItemCallback<STTMessageItem>() {
    private val tag = "STTMessageDiffCallback"

    override fun areItemsTheSame(oldItem: STTMessageItem, newItem: STTMessageItem): Boolean {
        // Two messages sharing a messageId are treated as one row updated in place.
        val same = oldItem.messageId == newItem.messageId
        if (!same) AppLog.info(tag, "ItemsTheSame old:$oldItem, new:$newItem")
        return same
    }

    override fun areContentsTheSame(oldItem: STTMessageItem, newItem: STTMessageItem): Boolean {
        // No other field is compared, so a change confined to other fields causes no rebind.
        val same = oldItem.uid == newItem.uid
                && oldItem.nick == newItem.nick
                && oldItem.displayText == newItem.displayText
                && oldItem.isCompleted == newItem.isCompleted
        if (!same) AppLog.info(tag, "ContentsTheSame old:$oldItem, new:$newItem")
        return same
    }
}
