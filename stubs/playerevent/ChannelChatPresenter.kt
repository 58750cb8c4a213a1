// Stand-in for the host's KTV player event (a misfit name): the player's state, position and length.
package playerevent

class ChannelChatPresenter(val state: Int, val pos: Int, val dur: Int)
