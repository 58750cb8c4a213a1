package app.room.chatEvent

import com.yy.dreamer.lanririo.core.base.BaseChatAdapter
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage

object ChatAdapterHolder {
    private var adapter: BaseChatAdapter? = null
    public fun register(adapter: BaseChatAdapter?) {
        this.adapter = adapter
    }

    /**
     * get all datas from ChatAdapter of ChatContainer
     *
     * @return the adapter's data list, or an empty list when no adapter is set
     */
    public fun getDatas(): List<ChannelMessage> {
        // With no adapter a new empty list is returned, so callers never get null.
        return if (adapter != null) {
            adapter!!.datas
        } else {
            ArrayList<ChannelMessage>()
        }
    }

    public fun unregister() {
        // Clears the adapter's data before dropping the reference, so no messages stay behind.
        adapter?.datas?.clear()
        adapter = null
    }
}
