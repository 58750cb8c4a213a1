// Stand-in for the host's media SDK: the plain open-mic request of a screen, and a room kind's.
package com.yy.mobile.plugin.fennero.core.media

import android.app.Activity

fun MicParams.Companion.fromActivity(activity: Activity?): MicParams = MicParams(MicParams.DEFAULT.scene, activity)

fun MicParams.Companion.lantaRen_MicParams(activity: Activity?): MicParams = MicParams("lantaren", activity)

fun MicParams.Companion.loveRoom_MicParams(activity: Activity?): MicParams = MicParams("loveroom", activity)

fun MicParams.Companion.zensaTra_MicParams(activity: Activity?): MicParams = MicParams("zensatra", activity)

fun MicParams.Companion.defaultRoom_MicParams(activity: Activity?): MicParams = MicParams(MicParams.DEFAULT.scene, activity)
