// Stand-in for the host's mic events: the user's seat-and-mic state, for the host's mic button.
package micevent

class MicStateChangeEvent(val state: MicState) {
    class MicState private constructor(val name: String) {
        override fun toString() = name

        companion object {
            @JvmStatic
            fun onSeatOpenMic() = MicState("onSeatOpenMic")

            @JvmStatic
            fun onSeatMicOff() = MicState("onSeatMicOff")

            @JvmStatic
            fun notOnSeat() = MicState("notOnSeat")

            @JvmStatic
            fun notLoggedIn() = MicState("notLoggedIn")
        }
    }
}
