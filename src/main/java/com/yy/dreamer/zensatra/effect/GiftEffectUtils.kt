/*
 * Extracts the full-screen MP4 effect URL from a gift effect's JSON string; blank or unparsable
 * input yields an empty string.
 */
package com.yy.dreamer.zensatra.effect

import com.yy.mobile.util.log.Logger
import org.json.JSONObject
import tv.athena.gift.core.giftapi.bean.GiftInfo

fun GiftInfo.Effect.getFullscreenMp4Url(): String {
    var effectUrl = ""
    try {
        //优先使用fullscreen_effect_mp4_v2，没有时回退到fullscreen_effect_mp4
        if (this.effectUrls.isNullOrBlank()) return ""
        // A missing v2 key gives null here, so the elvis falls back to the older key.
        effectUrl =  JSONObject(this.effectUrls).optString("fullscreen_effect_mp4_v2", null)
            ?: JSONObject(this.effectUrls).optString("fullscreen_effect_mp4")
    } catch (e: Exception) {
        Logger.e("GiftInfo", "getMp4Url by fullscreen_effect_mp4:", e)
    }
    return effectUrl
}
