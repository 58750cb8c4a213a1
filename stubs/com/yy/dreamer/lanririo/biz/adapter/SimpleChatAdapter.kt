// Stand-in for the host's simple chat adapter: the messages of a simple chat list (the listener of a
// message tap, none here).
package com.yy.dreamer.lanririo.biz.adapter

import com.yy.dreamer.lanririo.biz.ui.ChannelChatViewImpl
import com.yy.dreamer.lanririo.core.base.BaseChatAdapter

class SimpleChatAdapter(chatView: ChannelChatViewImpl.ChatListView?, listener: Any?) : BaseChatAdapter()
