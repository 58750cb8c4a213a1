/*
 * Renders each STTMessageItem row. convert sets the nickname, passed through
 * EmojiReader.setEllipsizeByStrlen with a limit of 9, and hands the item to the row's
 * TypewriterTextViewV2. A bind whose payloads contain the HEIGHT_CHANGE marker skips the base
 * class and only pushes the item to that view again. The view then decides whether to animate or
 * show the full text, and a running animation is not reset by a full rebind.
 */
package com.yy.dreamer.zensatra.ui.components.channelseat.stt2

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.dreamer.zensatra.ui.components.channelseat.stt.entity.STTMessageItem
import com.yy.mobile.util.log.AppLog
import com.yy.peiwan.util.EmojiReader

/**
 * STT 消息列表适配器
 *
 * 负责将 [STTMessageItem] 数据渲染为消息列表项。使用 [BaseQuickAdapter] 作为基础适配器，
 * 并集成 [TypewriterTextViewV2] 以实现逐字输出动画效果。
 *
 * 主要功能：
 * 1. 渲染用户昵称和消息文本内容。
 * 2. 管理 [TypewriterTextViewV2] 的状态，确保在 ViewHolder 复用时动画状态正确。
 *
 * @property tag 日志标签
 */
class STTMessageAdapter : BaseQuickAdapter<STTMessageItem, BaseViewHolder>(R.layout.drbase_layout_stt_message_item) {

    companion object {
        /**
         * onBindViewHolder compares payloads to this by equality. A partial notify must pass an
         * equal string to take the light path.
         */
        private const val PAYLOAD_HEIGHT_CHANGE = "HEIGHT_CHANGE"
    }

    private val tag = "STTMessageAdapter"

    /**
     * 绑定消息数据到列表项
     *
     * @param holder ViewHolder 实例
     * @param item 当前列表项对应的数据模型
     */
    override fun convert(holder: BaseViewHolder, item: STTMessageItem) {
        AppLog.info(tag, "convert newHolder->$holder, $item")
        holder.getView<TextView>(R.id.msg_userNameView).text = EmojiReader.setEllipsizeByStrlen(item.nick, 9)
        // If the text matches what the view already shows, updateMessage does nothing. This is why
        // rebinding the same item leaves an ongoing animation untouched.
        holder.getView<TypewriterTextViewV2>(R.id.typewriter_view).updateMessage(item)
    }

    /**
     * 处理部分更新（通过 Payloads 提升性能）
     *
     * 当负载中包含高度变化标记时（如打字机逐字输出导致文本变长），
     * 仅更新打字机视图，避免整行重新绑定。
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
        // Any bind without the marker goes to BaseQuickAdapter's own handling. This includes a
        // full bind with an empty payload list.
        if (payloads.isEmpty() || !payloads.contains(PAYLOAD_HEIGHT_CHANGE)) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            val targetHolder = getItem(position)
            AppLog.info(tag, "refresh targetHolder->position: $position, $targetHolder")
            // Only the typewriter text is refreshed. The nickname keeps whatever the last full
            // bind set.
            holder.itemView.findViewById<TypewriterTextViewV2>(R.id.typewriter_view).updateMessage(targetHolder)
        }
    }
}
