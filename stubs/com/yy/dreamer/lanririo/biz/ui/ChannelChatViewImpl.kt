// Stand-in for the host's public-chat view: a list of the channel's chat messages. Attached to a
// window it is created once (onCreate) and follows the host chat's events (a message appended,
// several appended, one updated; the activity bar and the emotion panel shown or hidden) until it
// is detached; onDestroy empties it. A subclass picks what it shows by overriding the handlers
// (the emotion panel's through dispatchChatEvent), and is told of each layout change it publishes.
// The list takes its adapter and a limit, and can be filled at once, refreshed and released.
package com.yy.dreamer.lanririo.biz.ui

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import channelevent.ChannelChatPresenter
import channelevent.ChannelMessageUpdateEvent
import channelevent.ChannelUtils
import chatemotion.ChannelChatEmotionStateEvent
import com.yy.dreamer.lanririo.core.base.BaseChatAdapter
import com.yy.mobile.EventCenter
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.mobile.ui.activitybar.ActViewVisibleEvent
import com.yy.mobile.ui.activitybar.ViewUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

open class ChannelChatViewImpl @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** The chat's message list. */
    open class ChatListView(context: Context, private var adapter: BaseChatAdapter) : RecyclerView(context) {
        private var limit = Int.MAX_VALUE

        init {
            layoutManager = LinearLayoutManager(context)
            setAdapter(adapter)
        }

        fun setAdapter(adapter: BaseChatAdapter): ChatListView {
            this.adapter = adapter
            super.setAdapter(adapter)
            return this
        }

        fun setLimit(limit: Int): ChatListView = apply { this.limit = limit }

        fun refresh() = adapter.notifyDataSetChanged()

        /** Shows [messages] (the newest [limit] of them) in place of the ones before. */
        fun setDatas(messages: List<ChannelMessage>, smooth: Boolean) {
            adapter.datas.clear()
            adapter.datas.addAll(messages.takeLast(limit))
            refresh()
        }

        fun release() = setDatas(emptyList(), false)

        val isAtBottom: Boolean get() = !canScrollVertically(1)

        fun addMessage(message: ChannelMessage, smooth: Boolean) {
            adapter.datas.add(message)
            adapter.notifyItemInserted(adapter.datas.size - 1)
        }

        fun addMessages(messages: List<ChannelMessage>, smooth: Boolean) {
            val start = adapter.datas.size
            adapter.datas.addAll(messages)
            adapter.notifyItemRangeInserted(start, messages.size)
        }

        fun updateMessage(message: ChannelMessage) {
            val index = adapter.datas.indexOf(message)
            if (index >= 0) adapter.notifyItemChanged(index)
        }

        fun scrollToBottom() {
            if (adapter.itemCount > 0) scrollToPosition(adapter.itemCount - 1)
        }

        /** The "more" arrow: the list shows the newest messages. */
        fun onShowMoreBtnClick() = scrollToBottom()
    }

    protected var mAdapter = BaseChatAdapter()

    protected var mChatView: ChatListView? = ChatListView(context, mAdapter)

    private val events = CompositeDisposable()

    private var created = false

    /** The room's extras the chat was opened with. */
    var arguments: Bundle? = null
        private set

    init {
        addView(mChatView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun bindArguments(bundle: Bundle?) {
        arguments = bundle
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!created) {
            created = true
            onCreate()
        }
        onEventBind()
    }

    override fun onDetachedFromWindow() {
        onEventUnBind()
        super.onDetachedFromWindow()
    }

    open fun onCreate() {}

    open fun onDestroy() {
        created = false
        mAdapter.datas.clear()
        mAdapter.notifyDataSetChanged()
    }

    open fun onEventBind() {
        val bus = EventCenter.getInstance()
        events.add(bus.observe(ChannelUtils::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe { onAppendChannelMessage(it) })
        events.add(bus.observe(ChannelChatPresenter::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe { onAppendMultiChannelMessage(it) })
        events.add(bus.observe(ChannelMessageUpdateEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe { onUpdateChannelMessage(it) })
        events.add(bus.observe(ActViewVisibleEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe { onActViewVisibleChange(it) })
        events.add(bus.observe(ChannelChatEmotionStateEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe { dispatchChatEvent(it) })
    }

    open fun onEventUnBind() {
        events.clear()
    }

    open fun onAppendChannelMessage(args: ChannelUtils) {
        mChatView?.addMessage(args.message, false)
        mChatView?.scrollToBottom()
    }

    open fun onAppendMultiChannelMessage(args: ChannelChatPresenter) {
        mChatView?.addMessages(args.messages, false)
        mChatView?.scrollToBottom()
    }

    open fun onUpdateChannelMessage(args: ChannelMessageUpdateEvent) {
        mChatView?.updateMessage(args.message)
    }

    /** The activity bar beside the chat: the list keeps clear of it while it shows. */
    open fun onActViewVisibleChange(e: ActViewVisibleEvent) {
        (mChatView?.layoutParams as? LayoutParams)?.rightMargin = if (e.isVisible) (60 * resources.displayMetrics.density).toInt() else 0
        mChatView?.requestLayout()
        publishLayoutChange(ViewUtils())
    }

    /** Tells the room the chat's layout changed. */
    open fun publishLayoutChange(viewUtils: ViewUtils) = EventCenter.getInstance().post(viewUtils)

    open fun dispatchChatEvent(chatEvent: ChannelChatEmotionStateEvent) = onChannelChatEmotionStateChangeEvent(chatEvent)

    fun handleActViewVisibleEvent(e: ActViewVisibleEvent) = onActViewVisibleChange(e)

    /** The emotion panel: while it shows, the list keeps the newest messages in sight. */
    open fun onChannelChatEmotionStateChangeEvent(event: ChannelChatEmotionStateEvent) {
        if (event.show) mChatView?.scrollToBottom()
    }
}
