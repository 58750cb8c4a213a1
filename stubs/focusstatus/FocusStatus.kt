// Stand-in for the host's follow service: the follow status in which a user may be followed (the
// room follows a user in it, and takes another status in the follow's answer as followed): the
// same code as FocusStatusCodes' not-followed.
package focusstatus

object FocusStatus {
    object FolloweStatus {
        const val FOLLOWED = 0
    }
}
