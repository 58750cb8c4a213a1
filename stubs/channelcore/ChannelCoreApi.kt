// Stand-in for the host's channel core API: the device's animation performance config (none is set
// here, so callers take their defaults).
package channelcore

interface ChannelCoreApi {
    class PerformanceConfig(val animationFrameEnable: Boolean, val animationFrames: Int)

    val performanceConfig: PerformanceConfig?
}
