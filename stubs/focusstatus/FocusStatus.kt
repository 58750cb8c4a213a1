// Stand-in for the host's follow service: the status code of a followed user.
package focusstatus

object FocusStatus {
    object FolloweStatus {
        const val FOLLOWED = 1
    }
}
