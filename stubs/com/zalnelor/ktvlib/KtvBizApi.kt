// Stand-in for the KTV library's business API: what the KTV library asks the app for (the app's
// implementation is handed to KtvSeatRegistry.setup).
package com.zalnelor.ktvlib

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import com.zalnelor.ktvweb.KtvWebJsFactory

interface KtvBizApi {
    fun clickSong(songIndex: Int): Boolean
    fun getCacheSeatList(): HashMap<Int, Long>
    fun getContext(): Context
    fun getCurrentSimpleChannelInfo(): KtvModels.SimpleChannelInfo
    fun getCustomJsFactory(): KtvWebJsFactory
    fun getFirstMicUid(): Long
    fun getHdid(context: Context): String
    fun getHttpHeader(): MutableMap<String, String>
    fun getLoginUid(): Long
    fun getSimpleUserInfo(userId: Long): KtvModels.SimpleUserInfo?
    fun getVoiceProgress(): Int
    fun getWebToken(): String
    fun getWebUAExtra(): String
    fun hasSingerPower(userId: Long): Boolean
    fun hiddoClickSingModel(singModel: Int, swthSte: Int)
    fun isAiDeNoiseLibAndResLoaded(): Boolean
    fun isChannelAdmin(): Boolean
    fun isChannelOW(): Boolean
    fun isDebuggable(): Boolean
    fun isEarMonitor(): Boolean
    fun isMicOpen(): Boolean
    fun isRoomManager(userId: Long): Boolean
    fun isSoundMix(): Boolean
    fun isTestEnv(): Boolean
    fun loadBlurImage(imageView: ImageView, url: String)
    fun loadUserAvatar(imageView: ImageView, userId: Long)
    fun onPlayerEvent(state: Int, pos: Int, dur: Int)
    fun openKaraokeStation(act: Activity)
    fun openMicForKtv(micVolume: Int, needToast: Boolean)
    fun reportKtvDataToHiido(value1: Long, type: Int, songName: String, url1: Int, value2: Int, remark: String, value3: Int)
    fun reportLogFromKtv(remark: String)
    fun setEarMonitor(earMonitor: Boolean)
    fun setSingModel(singModel: Int)
    fun setSoundMix(soundMix: Boolean)
    fun setVoiceProgress(voiceProgress: Int)
    fun skipEndClick()
    fun skipStartClick()
}
