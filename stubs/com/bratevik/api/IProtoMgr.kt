// Stand-in for the host's protocol manager (a host service, found in its service locator): its
// service channel, which sends requests to the host's server, and the trace ids of requests.
package com.bratevik.api

import com.bratevik.api.svc.SvcRequest

interface IProtoMgr {
    val svc: Svc?

    fun makeTraceId(): String

    interface Svc {
        /** Sends [req]; the host's request id, or -1 when it is not sent. */
        fun sendRequest(req: SvcRequest): Int
    }
}
