// Stand-in for the host's seat-position registry (a misfit name): the room's seat layout registers
// where its seats are (a ChannelChatPresenter), and gift effects ask it (seatPresenter).
package channelutil

import channelchat.ChannelChatPresenter

object ChannelUtils {
    @Volatile
    private var presenter: ChannelChatPresenter? = null

    fun register(presenter: ChannelChatPresenter) {
        this.presenter = presenter
    }

    fun unregister() {
        presenter = null
    }

    fun seatPresenter(): ChannelChatPresenter? = presenter
}
