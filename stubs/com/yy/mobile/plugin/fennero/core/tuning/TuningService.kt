// Stand-in for the host's tuning service: the mic volume, ear monitor and sound-mix switches.
package com.yy.mobile.plugin.fennero.core.tuning

open class TuningService {
    private var micVolume = 100
    private var earMonitor = false
    private var soundMix = false

    open fun getMicVolume(): Int = micVolume

    open fun setMicVolume(volume: Int) {
        micVolume = volume
    }

    open fun isEarMonitor(): Boolean = earMonitor

    open fun setEarMonitor(on: Boolean) {
        earMonitor = on
    }

    open fun isSoundMix(): Boolean = soundMix

    open fun setSoundMix(on: Boolean) {
        soundMix = on
    }
}
