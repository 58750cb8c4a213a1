// Stand-in for the host's dreamer-room switches: whether the room is a dreamer (fake-data) room, whether
// its fake data is on, and the fake room and user it shows; the host's config turns them on.
package featureflag

object FeatureFlags {
    @JvmStatic
    var dreamerRoom: Boolean = false

    @JvmStatic
    var fakeDataEnabled: Boolean = false

    @JvmStatic
    var fakeRoom: Long = 0L

    @JvmStatic
    var fakeUser: Long = 0L

    fun isDreamerRoom(): Boolean = dreamerRoom

    fun isFakeDataEnabled(): Boolean = fakeDataEnabled

    fun fakeRoomId(): Long = fakeRoom

    fun fakeUserId(): Long = fakeUser

    /** The keys of the fake UI's state (its room and user). Also imported as fakeui.FeatureFlags. */
    fun keyOne(): Long = fakeRoom

    fun keyTwo(): Long = fakeUser
}
