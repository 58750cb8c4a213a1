/*
 * Hosts the room's broadcast chat as a fragment component: onCreateView inflates the broadcast
 * layout and keeps the VallaRexChatView found inside it. onDestroyView routes through onRelease,
 * which destroys that chat view and drops the reference, so the view's teardown follows the
 * fragment's view lifecycle. onResume reports a channel statistic each time the fragment resumes.
 * The three onEvent handlers have empty bodies.
 */
package com.yy.dreamer.baseroom.common.channelchat.broadcast

import roomdetail.ChannelEnterArgs
import joinchannel.JoinChannelEvent as ChannelStateArgs
import leavechannel.LeaveChannelEvent as ChannelLeaveEvent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.yy.dreamer.baseroom.common.channelchat.widget.VallaRexChatView
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.mobile.plugin.fennero.core.utils.ChannelStatsUtil
import com.yy.mobile.plugin.fennero.ui.components.BaseRoomComponent
import com.yy.mobile.plugin.fennero.ui.dlc.NewFragment

/**
 * Fragment wrapper that inflates the broadcast chat layout and owns the VallaRexChatView
 * it holds.
 */
class SyroVioBroadcastMessageComponent: BaseRoomComponent() {


    /**
     * Null before onCreateView and after onRelease, so every use goes through a safe call.
     */
    private var chatView: VallaRexChatView? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val whole = inflater.inflate(R.layout.drbase_fragment_pc_chat_broadcast_message, container, false)
        chatView = whole.findViewById<VallaRexChatView>(R.id.channel_broadcast_chat_view)
        return whole
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releasing here ties the chat view's teardown to the fragment's view being destroyed.
        onRelease()
    }

    override fun onRelease() {
        super.onRelease()
        chatView?.apply {
            onDestroy()
        }
        // After clearing, another onRelease call skips onDestroy because chatView is null.
        chatView = null
    }

    override fun onResume() {
        super.onResume()

        // This runs on every resume, not only the first one.
        ChannelStatsUtil.statistic("60132334")
    }

    fun onEvent(event: ChannelStateArgs) {

    }

    fun onEvent(event: ChannelLeaveEvent) {

    }

    fun onEvent(event: ChannelEnterArgs) {

    }

    companion object {
        @JvmStatic
        @NewFragment
        fun newInstance(): Fragment = SyroVioBroadcastMessageComponent()
    }

}
