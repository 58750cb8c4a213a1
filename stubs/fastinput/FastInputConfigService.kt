// Stand-in for the host's fast-input (quick phrase) service: stops the phrase audio that plays; the
// quick phrases of the chat input, as the host's config last served them.
package fastinput

open class FastInputConfigService {
    @Volatile
    var playing = false

    open fun stopPlay() {
        playing = false
    }

    @Volatile
    var fastInputConfigFromCache: List<String> = listOf("大家好", "来了来了", "666")
}
