// Stand-in for the host's service-channel requests: subscribe to the server's broadcasts by uri, and
// send data under a uri (with a transaction id, a timeout and a trace id).
package com.bratevik.api.svc

abstract class SvcRequest {
    class SvcSubscribeReq(val uris: IntArray) : SvcRequest()

    class SvcDataReq(val uri: Int, val tid: Long, val duration: Long, val data: ByteArray) : SvcRequest() {
        var mTraceId: ByteArray = ByteArray(0)
    }
}
