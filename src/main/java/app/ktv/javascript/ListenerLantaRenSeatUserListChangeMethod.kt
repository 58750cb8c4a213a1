/*
 * Handles the data.listenerLantaRenSeatUserListChange bridge call, which answers with the current
 * seat list and also registers the caller for later updates. invoke sends the cached snapshot
 * through the callback and stores that callback. Once startListening has subscribed to
 * ZensaTraService seat changes, each emission is mapped and sent to every stored callback on the
 * main thread. The callbacks list is the state these two paths share, and updates flow only
 * between a startListening call and the matching stopListening.
 */
package app.ktv.javascript

import zensatra.ZensaTraService
import app.jsbridge.JsBridgeModule
import app.zensatra.seatmapping.SeatUserMapper
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.common.javascript.ResultData
import com.yy.common.javascript.apiModule.IApiModule
import com.yy.mobile.plugin.fennero.core.zensatra.entity.SeatUser
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.ConcurrentHashMap

internal class ListenerLantaRenSeatUserListChangeMethod : JsBridgeModule {

    companion object

    /**
     * Holds the subscription made by the latest startListening, and is null until the first call.
     */
    private var disposable: CompositeDisposable? = null;


    /**
     * Each call creates a fresh CompositeDisposable, and stopListening disposes whichever set was
     * created last. Requires ZensaTraService to be registered, otherwise the cast throws.
     */
    fun startListening() {

        disposable = CompositeDisposable()


        val zensaTraService =
            DartsApi.getDartsNullable(ZensaTraService::class.java) as ZensaTraService

        // observeOn moves delivery to the Android main thread, so notifyCallbacks and the
        // callbacks it reaches run there. Stream errors go to logError.
        disposable!!.add(
            zensaTraService.watchSeatListInfoChange()
                .observeOn(
                    AndroidSchedulers.mainThread()
                )
                .subscribe(
                    ::notifyCallbacks
                    , ::logError
                )
        )

    }

    fun stopListening() {
        disposable?.dispose();
    }


    /**
     * Builds the same payload as invoke, but from the emitted map: nine seat entries as JSON,
     * Base64-encoded, then wrapped in single quotes per callback.
     */
    private fun notifyCallbacks(seatlist: ConcurrentHashMap<Int, SeatUser>) {

        val resultData = ResultData()
        resultData.code = 0
        resultData.msg = ""
        resultData.data = "{}"

        val list: List<com.yy.dreamer.zensatra.web.bean.SeatUser> =
            SeatUserMapper.toSeatUserList(seatlist)

        if (!list.isNullOrEmpty()) {
            val params = JsonParser.toJson(list)

            Logger.info(
                "ListenerLantaRenSeatUserListChangeMethod",
                "result params $params"
            )
            resultData.data = com.yy.mobile.util.Base64Utils.encodeToString(
                params.toByteArray(
                    Charsets.UTF_8
                ), 2
            )
        }
        // Every stored callback gets the same string. A callback registered twice is called twice,
        // since the list keeps duplicates.
        for (apiCallback in callbacks) {
            apiCallback?.invokeCallback("'" + JsonParser.toJson(resultData) + "'")
        }

    }

    private fun logError(throwable: Throwable) {

        Logger.error("ListenerLantaRenSeatUserListChangeMethod", "", throwable)

    }

    /**
     * Callbacks added by invoke stay in this list for the life of this object, so each one
     * receives every later update while listening is active.
     */
    private val callbacks = ArrayList<IApiModule.ApiCallback>()

    override val moduleName: String
        get() = "data"

    override val methodName: String
        get() = "listenerLantaRenSeatUserListChange"

    override fun invoke(param: String?, callback: IApiModule.ApiCallback?): String {
        Logger.info(
            "ListenerLantaRenSeatUserListChangeMethod",
            "invoke listenerLantaRenSeatUserListChange , param = $param"
        )

        val resultData = ResultData()
        resultData.code = 0
        resultData.msg = ""
        resultData.data = "{}"

        val zensaTraService =
            DartsApi.getDartsNullable(ZensaTraService::class.java) as ZensaTraService
        val list: List<com.yy.dreamer.zensatra.web.bean.SeatUser> =
            SeatUserMapper.toSeatUserList(zensaTraService.getCacheSeatListInfo())
        if (!list.isNullOrEmpty()) {
            val params = JsonParser.toJson(list)

            Logger.info(
                "ListenerLantaRenSeatUserListChangeMethod",
                "result params $params"
            )
            resultData.data = com.yy.mobile.util.Base64Utils.encodeToString(
                params.toByteArray(
                    Charsets.UTF_8
                ), 2
            )
        }

        // The snapshot reply goes out before the callback is stored. The caller therefore sees the
        // current list first and change notifications afterwards, and a null callback gets
        // neither.
        callback?.invokeCallback("'" + JsonParser.toJson(resultData) + "'")
        callback?.let {
            callbacks.add(it)
        }
        return JsonParser.toJson(resultData)
    }
}
