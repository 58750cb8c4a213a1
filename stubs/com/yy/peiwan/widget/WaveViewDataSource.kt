// Stand-in for the host's voice-wave colours: the wave colour of each user, as the host set it
// (setWaveColor), else the default wave colour; kept until the room changes.
package com.yy.peiwan.widget

import androidx.core.content.ContextCompat
import channel.ChannelUtils
import com.yy.common.util.AppContextHolder
import io.reactivex.Observable
import java.util.concurrent.ConcurrentHashMap

object WaveViewDataSource {
    private val colors = ConcurrentHashMap<Long, Int>()

    @JvmStatic
    fun clearCache() = colors.clear()

    @JvmStatic
    fun getWaveColors(uids: List<Long>): Observable<Map<Long, Int>> = Observable.fromCallable {
        uids.associateWith { uid -> colors.getOrPut(uid) { colorOf(uid) } }
    }

    @JvmStatic
    fun setWaveColor(uid: Long, color: Int) {
        colors[uid] = color
    }

    private fun colorOf(uid: Long): Int =
        ContextCompat.getColor(AppContextHolder.getInstance().appContext, ChannelUtils().getGenderWaveColorRes(0))
}
