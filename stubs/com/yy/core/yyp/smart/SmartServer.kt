// Stand-in for the host's protocol link (the service channel behind SmartFlyper): whatever answers
// the plug-in's protocol requests. The room-server stand-in registers itself here.
package com.yy.core.yyp.smart

interface SmartServer {
    /**
     * Answers one request; [params] holds the SmartParam keys. Returns the reply as JSON, or null
     * when there is no reply.
     */
    fun onRequest(appId: Int, max: Int, req: Int, params: Map<String, Any?>): String?
}
