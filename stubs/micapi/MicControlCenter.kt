// Stand-in for the host's mic SDK: the mic controls (here: the AI voice-activity detection switch).
package micapi

open class MicControlCenter {
    var aiVad = true
        private set

    open fun enableAIVAD(enable: Boolean) {
        aiVad = enable
    }
}
