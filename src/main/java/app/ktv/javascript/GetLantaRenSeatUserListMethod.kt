/*
 * Serves the data.getLantaRenSeatUserList bridge call. It reads the cached seat map from
 * ZensaTraService and turns it into seat entries through SeatUserMapper. The resulting ResultData
 * goes back both through the callback and as the return value. The call takes no input, and param
 * is only logged.
 */
package app.ktv.javascript

import zensatra.ZensaTraService
import app.jsbridge.JsBridgeModule
import app.zensatra.seatmapping.SeatUserMapper
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.common.javascript.ResultData
import com.yy.common.javascript.apiModule.IApiModule
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger

internal class GetLantaRenSeatUserListMethod : JsBridgeModule {

    companion object {}

    override val moduleName: String
        get() = "data"

    override val methodName: String
        get() = "getLantaRenSeatUserList"

    override fun invoke(param: String?, callback: IApiModule.ApiCallback?): String {
        Logger.info("GetLantaRenSeatUserListMethod","invoke getLantaRenSeatUserListMethod , param = $param")

        // Starts as code 0 with data "{}", and only the list branch below replaces data.
        val resultData = ResultData()
        resultData.code = 0
        resultData.msg = ""
        resultData.data = "{}"

        // Requires ZensaTraService to be registered; otherwise this cast throws before any
        // callback is made.
        val zensaTraService =
            DartsApi.getDartsNullable(ZensaTraService::class.java) as ZensaTraService
        val list: List<com.yy.dreamer.zensatra.web.bean.SeatUser> =
            SeatUserMapper.toSeatUserList(zensaTraService.getCacheSeatListInfo())
        // toSeatUserList always yields nine entries, one for each seat index from 0 to 8. So data
        // becomes the Base64 of a JSON array that includes empty seats.
        if (!list.isNullOrEmpty()) {
            val params = JsonParser.toJson(list)

            Logger.info("GetLantaRenSeatUserListMethod","result params $params")
            resultData.data = com.yy.mobile.util.Base64Utils.encodeToString(
                params.toByteArray(
                    Charsets.UTF_8
                ), 2
            )
        }

        // The callback gets the serialized result wrapped in single quotes, while the returned
        // string is the same JSON text without them.
        callback?.invokeCallback("'"+JsonParser.toJson(resultData)+"'")
        return JsonParser.toJson(resultData)
    }
}
