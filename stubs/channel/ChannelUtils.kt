// Stand-in for the host's channel helpers: the voice-wave colour for a gender (1 = male).
package channel

open class ChannelUtils {
    open fun getGenderWaveColorRes(gender: Int): Int =
        if (gender == 1) android.R.color.holo_blue_light else android.R.color.holo_red_light
}
