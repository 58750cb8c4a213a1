// Stand-in for the host's background-music player: only its state (1 = playing), which the host's
// player sets.
package bgm

open class BgmPlayerApi {
    @Volatile
    var currentPlayerState: Int = 0
}
