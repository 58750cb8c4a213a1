// Stand-in for the host's KTV room sampling (statistics): collects one report and logs it on send.
package com.yy.dreamer.statisticmonitor.biz.ktv

import com.yy.mobile.util.log.Logger

class KtvRoomSampling {
    private val values = linkedMapOf<String, Any?>()

    fun setRoomInfo(roomId: String, sid: String, ssid: String) = apply { values += mapOf("room_id" to roomId, "sid" to sid, "ssid" to ssid) }

    fun setSongInfo(type: Int, songName: String, value1: Long, url1: Int) =
        apply { values += mapOf("type" to type, "song" to songName, "value1" to value1, "url1" to url1) }

    fun setKtvExt(audioRoute: Int, voiceProgress: Int, micStatus: Int, soundMix: Int, earMonitor: Int) =
        apply { values += mapOf("route" to audioRoute, "voice" to voiceProgress, "mic" to micStatus, "mix" to soundMix, "ear" to earMonitor) }

    fun setReportExt(value2: Int, remark: String, value3: Long) = apply { values += mapOf("value2" to value2, "remark" to remark, "value3" to value3) }

    fun sendToDataPool() {
        Logger.info("KtvRoomSampling", "send $values")
        values.clear()
    }
}
