/*
 * Handles the ktv.getSeatAndOrder bridge call. It reads a songId from the JSON param, posts an
 * OnUpseatAndOrderSongEventArgs carrying it on the default EventBus, and replies with code 0
 * whatever happens.
 */
package app.ktv.javascript

import app.jsbridge.JsBridgeModule
import com.yy.common.javascript.ResultData
import com.yy.common.javascript.apiModule.IApiModule
import com.yy.mobile.EventBus
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import model.OnUpseatAndOrderSongEventArgs
import org.json.JSONObject

internal class GetSeatAndOrderMethod : JsBridgeModule {

    companion object {}

    override val moduleName: String
        get() = "ktv"

    override val methodName: String
        get() = "getSeatAndOrder"

    override fun invoke(param: String?, callback: IApiModule.ApiCallback?): String {
        Logger.info("GetSeatAndOrderMethod","invoke getSeatAndOrder , param = $param")

        val resultData = ResultData()
        resultData.code = 0
        resultData.msg = ""
        resultData.data = "{}"

        try {
            // A null param gives songId 0, so the event is posted with 0. For example,
            // {"songId":12} posts it with 12. A param that is not JSON or has no songId throws
            // before the post, so no event goes out, but the reply is unchanged.
            val obj : JSONObject? =  if(param == null) null else  JSONObject(param)
            val songId = obj?.getInt("songId") ?: 0
            EventBus.getDefault().post(
                OnUpseatAndOrderSongEventArgs(songId)
            )
        } catch (e: Exception) {
            Logger.error("GetSeatAndOrderMethod", "[getSeatAndOrder]error:", e)
        }


        // The callback receives the JSON wrapped in single quotes, and the return value is the
        // bare JSON.
        callback?.invokeCallback("'"+JsonParser.toJson(resultData)+"'")
        return JsonParser.toJson(resultData)
    }
}
