// Stand-in for the host's simple chat list: the chat's message list as a layout inflates it, for
// its adapter type.
package com.yy.dreamer.lanririo.core.impl

import android.content.Context
import android.util.AttributeSet
import com.yy.dreamer.lanririo.biz.ui.ChannelChatViewImpl
import com.yy.dreamer.lanririo.core.base.BaseChatAdapter

class SimpleChatView<T : BaseChatAdapter> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ChannelChatViewImpl.ChatListView(context, BaseChatAdapter())
