// Stand-in for the host's media SDK: makes the open-mic request of a room kind.
package com.yy.mobile.plugin.fennero.core.media

import android.app.Activity

object MicParamsFactory {
    @JvmStatic
    fun createZensaTra(base: MicParams, activity: Activity): MicParams = MicParams("zensatra", activity)

    @JvmStatic
    fun createStandard(base: MicParams, activity: Activity): MicParams = MicParams(base.scene, activity)
}
