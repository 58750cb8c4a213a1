// Stand-in for the host's audio-route service: where the sound goes (0 speaker, 1 earpiece, 2 wired).
package audioroute

open class AudioRouteService {
    var route = 0

    open fun getAudioRoute(): Int = route
}
