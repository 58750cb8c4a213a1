// Stand-in for the host's follow event: the user followed someone somewhere in the app (behavior:
// where).
package focusevent

class FocusBehaviorEvent(val behavior: Int)
