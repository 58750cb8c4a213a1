// Stand-in for the host's media SDK event: the mic state of the channel changed (isOpen: 1 the
// user's mic is open, 0 closed).
package alvorio

class MicStateInfoEvent(val info: Any? = null, val isOpen: Int = 0) {
    /** The same state under its other name. */
    val openState: Int get() = isOpen
}
