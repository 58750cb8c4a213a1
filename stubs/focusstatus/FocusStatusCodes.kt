// Stand-in for the host's follow service: the status code of a user not followed.
package focusstatus

object FocusStatusCodes {
    object Status {
        @JvmStatic
        fun getNotFocused(): Int = 0
    }
}
