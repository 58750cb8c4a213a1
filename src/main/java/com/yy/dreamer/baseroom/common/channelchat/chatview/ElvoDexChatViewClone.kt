/*
 * ElvoDexChatView subclass that builds its own SimpleChatView from the data already in
 * ChatAdapterHolder, and turns layout-change publishing and chat-event dispatch into no-ops.
 * onCreate inflates the chat view and adds it with fixed margins. It then attaches a
 * SimpleChatAdapter, calls setLimit(50) and refresh, and loads the held data. onDestroy releases
 * and removes that view. mChatView and mAdapter are inherited fields, so onCreate has to run
 * before onDestroy for there to be anything to release.
 */
package com.yy.dreamer.baseroom.common.channelchat.chatview

import channelevent.ChannelChatPresenter
import chatemotion.ChannelChatEmotionStateEvent as ChatEmotionStateArgs
import app.room.chatEvent.ChatAdapterHolder
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.yy.dreamer.lanririo.biz.adapter.SimpleChatAdapter
import com.yy.dreamer.lanririo.core.impl.SimpleChatView
import com.yy.mobile.ui.activitybar.ViewUtils
import com.yy.mobile.ui.utils.DpUtils

class ElvoDexChatViewClone @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ElvoDexChatView(context, attrs, defStyleAttr) {

    // The clone does not react to layout changes
    override fun publishLayoutChange(viewUtils: ViewUtils) {

    }

    fun onEvent(event: ChannelChatPresenter){
    }

    // The clone ignores chat events
    override fun dispatchChatEvent(chatEvent: ChatEmotionStateArgs) {

    }

    override fun onCreate() {
        mChatView =
            LayoutInflater.from(context).inflate(1057423696, null) as SimpleChatView<SimpleChatAdapter>
        // Fills the parent frame, inset by 12dp on the left and right and 5dp on the top and
        // bottom, converted to pixels for the current density.
        val lp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        lp.leftMargin = DpUtils.dp2px(context, 12f)
        lp.rightMargin = DpUtils.dp2px(context, 12f)
        lp.topMargin = DpUtils.dp2px(context, 5f)
        lp.bottomMargin = DpUtils.dp2px(context, 5f)

        addView(mChatView, lp)
        mAdapter = SimpleChatAdapter(mChatView, null)
        // Each step uses a safe call, so a null return stops the rest of the chain.
        mChatView?.setAdapter(mAdapter)?.setLimit(50)?.refresh()
        // Seeds the view with the messages held in ChatAdapterHolder, so the clone does not start
        // empty.
        mChatView?.setDatas(ChatAdapterHolder.getDatas(), false)
    }

    override fun onDestroy() {
        // Release runs while the reference is still set; once it is nulled below, a repeated
        // onDestroy does nothing.
        mChatView?.release()
        mChatView?.let {
            removeView(it)
        }
        mChatView = null
    }

    companion object
}
