// Stand-in for the host's media SDK: what an open-mic request carries (the room scene and the screen).
package com.yy.mobile.plugin.fennero.core.media

import android.app.Activity

class MicParams(val scene: String = "default", val activity: Activity? = null) {
    companion object {
        @JvmField
        val DEFAULT = MicParams()
    }
}
