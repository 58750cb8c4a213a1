// Stand-in for the host's public-chat presenter: sends the logged-in user's message (or emoji, with
// its JSON) to the room's public chat through the host's chat API, as that user (nick from the host's
// user store). A blank text, no user or a user whose text is disabled in the channel is not sent;
// the callback and ChannelSendMessageEvent say whether it was.
package com.yy.mobile.plugin.fennero.ui.components.channelchat.presenter

import android.app.Activity
import channelevent.ChannelSendMessageEvent
import com.yy.dreamer.usercard.usercard.UserModel
import com.yy.mobile.EventBus
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.host.HostChannel
import com.yy.mobile.plugin.fennero.core.api.IChannelChatApi
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.peiwan.baseui.widget.toast.Toast

class ChannelChatPresenter(private val activity: Activity) {

    /** Sends [text]; [callback] is told whether it was sent. */
    fun sendMessage(text: String, extra: Any?, callback: ((Boolean) -> Boolean)?) {
        val sent = send(text, 1)
        EventBus.getDefault().post(ChannelSendMessageEvent(sent, text))
        callback?.invoke(sent)
    }

    /** Sends the emoji [name] (its JSON is what the room's chat shows it from). */
    fun sendEmoji(name: String, json: String) {
        send("[$name]", 2)
    }

    fun onEventUnBind() {}

    private fun send(text: String, type: Int): Boolean {
        val uid = LoginHelper.getUid()
        if (uid == 0L || text.isBlank()) return false
        if (uid in HostChannel.disabledText) {
            Toast.show("你已被禁止打字")
            return false
        }
        CoreApiManager.getInstance().getApi(IChannelChatApi::class.java)?.addChannelMessage(ChannelMessage().also {
            it.type = type; it.uid = uid; it.message = text; it.nickname = UserModel.users[uid]?.nick ?: uid.toString()
        }) ?: return false
        return true
    }
}
