// Stand-in for the host's room-entry switches: whether the entry switches apply, and whether the top
// bar stays hidden while the room loads; the host's config turns them on (on by default).
package featureflags

object FeatureFlags {
    @JvmStatic
    var enabled: Boolean = true

    @JvmStatic
    var hideTopOnEnter: Boolean = true

    fun isEnabled(): Boolean = enabled

    fun isHideTopOnEnter(): Boolean = hideTopOnEnter
}
