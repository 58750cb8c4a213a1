// Stand-in for the host's background-music service: whether the room supports background music.
package bgm

interface BgmService {
    fun isSupportBgm(): Boolean
}
