package com.yy.dreamer.zensatra.ui.components.ixdenia.repo

import com.yy.dreamer.zensatra.ui.components.ixdenia.data.BindChannelChangeMsg
import kotlinx.coroutines.channels.ReceiveChannel

/**
 * Protocol API of the bind-channel broadcast: each message arrives on the returned channel.
 */
interface IBindYypApi {
    fun registerBindChannelChanged(): ReceiveChannel<BindChannelChangeMsg>?
}
