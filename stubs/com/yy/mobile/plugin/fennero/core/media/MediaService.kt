// Stand-in for the host's media service: a mic controller opens the user's mic (no device here, so it
// opens at once and the host's mic state says so, and closes it); its control centre closes the mic's
// publish. It is also the host's IMicControlCenterCreator (its controller).
package com.yy.mobile.plugin.fennero.core.media

import com.yy.android.sniper.api.darts.DartsApi
import com.yy.core.media.channel.MicMediaState

open class MediaService : IMicControlCenterCreator {
    class MicController(val interceptors: List<Any>) {
        suspend fun openMic(params: MicParams): OpenMicResult {
            DartsApi.getDartsNullable(MicMediaState::class.java)?.setOpenMic(true)
            return OpenMicResult(1)
        }

        fun closeMic() {
            DartsApi.getDartsNullable(MicMediaState::class.java)?.setOpenMic(false)
        }
    }

    override fun createMicControlCenter(): MicController = create(emptyList())

    open fun create(interceptors: List<Any>): MicController = MicController(interceptors)

    /** The mic control centre: closing the publish closes the user's mic. */
    interface MicControlCenter {
        fun closeMicPublish()

        fun closeMic() = closeMicPublish()
    }

    open fun micControlCenter(): MicControlCenter = object : MicControlCenter {
        override fun closeMicPublish() {
            DartsApi.getDartsNullable(MicMediaState::class.java)?.setOpenMic(false)
        }
    }

    fun getMicControlCenter(): MicControlCenter = micControlCenter()
}
