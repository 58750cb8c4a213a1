// Stand-in for the host's game event: open a web game (its page's address), as a game entry of the
// host asks.
package gameevent

class WebGameGotoEvent(val url: String)
