// Stand-in for the host's media service: the mic control centre (publishing the user's voice).
package com.yy.mobile.plugin.fennero.core.media

interface MediaService {
    fun micControlCenter(): MicControlCenter

    interface MicControlCenter {
        fun closeMicPublish()
    }
}
