// Stand-in for the host's room switches: the keys of the cloud-game and enter-game switches.
package roomswitch

object SwitchKeys {
    @JvmStatic
    fun zennoRio(): String = "zennoRio"

    @JvmStatic
    fun enterGame(): String = "enterGame"
}
