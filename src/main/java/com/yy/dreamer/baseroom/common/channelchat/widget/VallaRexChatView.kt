/*
 * Renders the room's channel chat limited to messages accepted by Type126MessageFilter, drawn
 * through the mChatView inherited from ChannelChatViewImpl. onCreate fills the list from
 * ChatController's stored messages, or puts a rounded hint label over the view when none pass the
 * filter. Each append or update callback filters what it receives, removes the hint on the first
 * accepted append, and scrolls down only when the list was already at the bottom. Detaching
 * removes the hint and drops its reference.
 */
package com.yy.dreamer.baseroom.common.channelchat.widget

import channelevent.ChannelChatPresenter
import channelevent.ChannelMessageUpdateEvent
import channelevent.ChannelUtils
import dreamer.message.Type126MessageFilter

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import com.noober.background.drawable.DrawableCreator
import com.noober.background.view.BLTextView
import com.yy.dreamer.lanririo.biz.controller.ChatController
import com.yy.dreamer.lanririo.biz.ui.ChannelChatViewImpl
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.KtExtentionsUtil

open class VallaRexChatView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
    ) : ChannelChatViewImpl(context, attrs, defStyleAttr) {


    private val logTag = VallaRexChatView::class.java.simpleName

    private var emptyTipsView: BLTextView? = null

    /**
     * Builds a new hint label on each call and places it at the top-left with 10dp and 5dp
     * margins; only onCreate calls it, when the filtered backlog is empty.
     */
    private fun addEmptyView() {
        emptyTipsView = BLTextView(context)
        emptyTipsView?.background = DrawableCreator.Builder()
            .setCornersRadius(KtExtentionsUtil.dp(14))
            .setSolidColor(context.resources.getColor(R.color.drbase_color_3FFBFF01))
            .build()
        emptyTipsView?.text = context.resources.getString(R.string.drbase_channel_broadcast_empty_tips)
        emptyTipsView?.setTextColor(context.resources.getColor(R.color.drbase_color_BFF7FFB1))
        emptyTipsView?.setPadding(KtExtentionsUtil.dp(8).toInt(),KtExtentionsUtil.dp(5).toInt(),KtExtentionsUtil.dp(8).toInt(),KtExtentionsUtil.dp(5).toInt())
        var lp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT)
        lp.leftMargin = KtExtentionsUtil.dp(10).toInt()
        lp.topMargin = KtExtentionsUtil.dp(5).toInt()
        emptyTipsView?.let { addView(it,lp) }

    }

    /**
     * The emptyTipsView reference is kept after removal; only onDetachedFromWindow clears it.
     */
    private fun removeEmptyView() {
        emptyTipsView?.let {
            removeView(it)
        }
    }

    override fun onAppendChannelMessage(args: ChannelUtils) {
        Logger.info(logTag, "onAppendChannelMessage:type:${args.getMessage().type}")
        // A null result means the filter rejected the message, so the hint stays and nothing is
        // added or scrolled.
        Type126MessageFilter.pickType126Message(args.getMessage())?.let {
            removeEmptyView()
            mChatView?.addMessage(it, false)
            // Auto-scroll happens only when the reader is already at the bottom, so someone
            // scrolled up to read older lines is not pulled away.
            if (mChatView?.isAtBottom == true) {
                mChatView?.scrollToBottom()
            }
        }
    }

    override fun onAppendMultiChannelMessage(args: ChannelChatPresenter) {
        Logger.info(logTag, "onAppendMultiChannelMessage:size:${args.getMessages().size}")
        // takeIf drops a batch that filters down to nothing, so such a batch leaves the hint
        // visible.
        Type126MessageFilter.filterType126(args.getMessages()).takeIf { it.isNotEmpty() }?.let {
            removeEmptyView()
            mChatView?.addMessages(it, false)
            if (mChatView?.isAtBottom == true) {
                mChatView?.scrollToBottom()
            }
        }
    }


    override fun onUpdateChannelMessage(args: ChannelMessageUpdateEvent) {
        Logger.info(logTag, "onOnUpdateChannelMessageEvent:type:${args.getMessage().type}")
        // Updates replace a message already in the list and do not touch the hint.
        Type126MessageFilter.pickType126Message(args.getMessage())?.let {
            mChatView?.updateMessage(it)
            if (mChatView?.isAtBottom == true) {
                mChatView?.scrollToBottom()
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        val target = ChatController.getChannelMessages()
        val targetList = Type126MessageFilter.filterType126(target)
        Logger.info(logTag, "onCreate   targetList.size:${targetList.size}")
        // The backlog skips the isAtBottom check and is always scrolled to its last line.
        if (targetList.isNotEmpty()) {
            mChatView?.addMessages(targetList, false)
            mChatView?.scrollToBottom()
        } else {
            addEmptyView()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeEmptyView()
        emptyTipsView = null
    }
}
