/*
 * Sends service requests through the IProtoMgr found by the service locator. subscribe registers
 * uris, and sendData sends a data packet with a fresh trace id. Both catch exceptions and log them
 * instead of throwing.
 */
package app.svc

import logging.SvcLogger
import com.bratevik.api.IProtoMgr
import com.bratevik.api.svc.SvcRequest
import locator.ServiceLocator as ProtoServiceLocator

object SvcSender {

    fun subscribe(vararg uris: Int){
        try {
            // If IProtoMgr or its svc is absent, no request is sent and nothing is logged.
            ProtoServiceLocator.getService(IProtoMgr::class.java)?.svc?.sendRequest(
                SvcRequest.SvcSubscribeReq(uris)
            )
        }catch (e:Exception){
            SvcLogger.error(
                "SvcUtils",
                "Subscribe error",
                e
            )
        }
    }

    fun sendData(
        data: ByteArray,
        uri: Int,
        tid: Long,
        duration: Long
    ): Int {
        return try {
            val req = SvcRequest.SvcDataReq(uri, tid, duration, data)

            // Without IProtoMgr the trace id falls back to an empty string, and the send below is
            // then skipped.
            val traceId: String = ProtoServiceLocator.getService(IProtoMgr::class.java)?.makeTraceId() ?: ""
            req.mTraceId = traceId.toByteArray()
            SvcLogger.info(
                "KtvSvcHelper",
                "sendData traceId:%s",
                traceId
            )
            // Returns the result of sendRequest. -1 is returned both when the service is missing
            // and, in the catch, when an exception occurs.
            ProtoServiceLocator.getService(IProtoMgr::class.java)?.svc?.sendRequest(req) ?: -1

        } catch (ex: Exception) {
            SvcLogger.error(
                "SvcUtils",
                "SendData error",
                ex
            )
            -1
        }
    }
}
