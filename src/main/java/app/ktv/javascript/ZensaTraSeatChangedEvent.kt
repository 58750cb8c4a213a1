/*
 * Pushes seat-list changes from ZensaTraService out to web listeners. startListening subscribes to
 * the seat change stream on the main thread. Each emission is mapped through SeatUserMapper into a
 * ResultData whose data is Base64-encoded JSON. stopListening disposes the subscription. Nothing
 * is returned to a caller here; the payload is only pushed as an event.
 */
package app.ktv.javascript

import zensatra.ZensaTraService
import app.zensatra.seatmapping.SeatUserMapper
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventCompat
import com.yy.common.javascript.JsEventHolder
import com.yy.common.javascript.ResultData
import com.yy.dreamer.zensatra.core.ZensaTraSeatListener
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.ConcurrentHashMap

/**
 * Broadcasts seat-list changes as EVENT_SEATLIST_UPDATE to both the current JS event holder and
 * ZensaTraSeatListener.
 */
internal class ZensaTraSeatChangedEvent : EventCompat {

    companion object

    /**
     * The subscription set from the latest startListening, null before the first call.
     */
    private var disposable: CompositeDisposable? = null;


    /**
     * Requires ZensaTraService to be registered, otherwise the cast throws. A second call
     * replaces the disposable set, and stopListening disposes only the latest one.
     */
    fun startListening() {
        // The bind hook runs before subscribing and the unbind hook before disposing. Both hooks
        // are empty in this class.
        onEventBind()
        disposable = CompositeDisposable()
        val zensaTraService =
            DartsApi.getDartsNullable(ZensaTraService::class.java) as ZensaTraService

        disposable!!.add(
            zensaTraService.watchSeatListInfoChange()
                .observeOn(
                    AndroidSchedulers.mainThread()
                )
                .subscribe(
                    ::notifySeatListUpdate
                    , ::logError
                )
        )

    }

    fun stopListening() {
        onEventUnBind()
        disposable?.dispose();
    }


    /**
     * The emitted map is keyed by seat index. Indices 0 to 8 become nine entries, and missing
     * seats appear as entries with uid 0.
     */
    private fun notifySeatListUpdate(seatlist: ConcurrentHashMap<Int, com.yy.mobile.plugin.fennero.core.zensatra.entity.SeatUser>) {

        val resultData = ResultData().apply {
            this.code = 0
            this.msg = ""
            this.data = "{}"
        }

        val list: List<com.yy.dreamer.zensatra.web.bean.SeatUser> =
            SeatUserMapper.toSeatUserList(seatlist)
        if (!list.isNullOrEmpty()) {
            val params = JsonParser.toJson(list)

            Logger.info(
                "ZensaTraSeatChanged",
                "result params $params"
            )
            resultData.data = com.yy.mobile.util.Base64Utils.encodeToString(
                params.toByteArray(
                    Charsets.UTF_8
                ), 2
            )

        }

        // Only the holder returned by peekEvent is notified. If none is present, this step is
        // skipped and the listener below is still called.
        JsEventHolder.peekEvent()?.notifyEvent("EVENT_SEATLIST_UPDATE", resultData)

        // A missing ZensaTraSeatListener is skipped without error, and both receivers get the same
        // ResultData instance.
        DartsApi.getDartsNullable(ZensaTraSeatListener::class.java)
            ?.notifyKtvSeatChangeEvent("EVENT_SEATLIST_UPDATE", resultData)
    }

    private fun logError(throwable: Throwable) {

        Logger.error("ZensaTraSeatChanged", "", throwable)

    }

    override fun onEventBind() {
    }

    override fun onEventUnBind() {
    }

}
