// Stand-in for the host's media SDK: the plain open-mic request of a screen.
package com.yy.mobile.plugin.fennero.core.media

import android.app.Activity

fun MicParams.Companion.fromActivity(activity: Activity?): MicParams = MicParams(MicParams.DEFAULT.scene, activity)
