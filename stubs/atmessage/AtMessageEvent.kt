// Stand-in for the host's public-chat event: start (true) or cancel (false) an @ message.
package atmessage

class AtMessageEvent(val isAt: Boolean)
