// Stand-in for the host's media SDK event: the mic state of the channel changed.
package alvorio

class MicStateInfoEvent(val info: Any? = null)
