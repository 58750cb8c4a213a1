// Stand-in for the host's fast-input (quick phrase) service: stops the phrase audio that plays.
package fastinput

open class FastInputConfigService {
    @Volatile
    var playing = false

    open fun stopPlay() {
        playing = false
    }
}
