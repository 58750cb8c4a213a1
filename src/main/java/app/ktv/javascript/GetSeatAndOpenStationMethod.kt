/*
 * Handles the ktv.getSeatAndOpenStation bridge call by posting a SeatAndOpenStationEvent on the
 * default EventBus and replying with a fixed success result. The param is logged but not read, and
 * the reply does not wait for anything that handles the event.
 */
package app.ktv.javascript

import app.jsbridge.JsBridgeModule
import com.yy.common.javascript.ResultData
import com.yy.common.javascript.apiModule.IApiModule
import com.yy.mobile.EventBus
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import model.SeatAndOpenStationEvent

internal class GetSeatAndOpenStationMethod : JsBridgeModule {

    companion object {}

    override val moduleName: String
        get() = "ktv"

    override val methodName: String
        get() = "getSeatAndOpenStation"

    override fun invoke(param: String?, callback: IApiModule.ApiCallback?): String {
        Logger.info("GetSeatAndOrderMethod","invoke GetSeatAndOpenStation , param = $param")


        val resultData = ResultData()
        resultData.code = 0
        resultData.msg = ""
        resultData.data = "{}"

        // A failure while posting is only logged, and the caller still receives code 0.
        try {
            EventBus.getDefault().post(
                SeatAndOpenStationEvent()
            )
        } catch (e: Exception) {
            Logger.error("GetSeatAndOrderMethod", "[GetSeatAndOpenStation]error:", e)
        }


        // Same reply twice: quoted for the callback, unquoted as the return value.
        callback?.invokeCallback("'"+JsonParser.toJson(resultData)+"'")
        return JsonParser.toJson(resultData)
    }
}
