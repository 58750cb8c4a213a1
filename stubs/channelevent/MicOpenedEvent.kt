// Stand-in for the host's channel SDK event: the user's mic was opened or closed.
package channelevent

class MicOpenedEvent(val opened: Boolean = true)
