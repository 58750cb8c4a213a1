// Stand-in for the host's red-dot service: which modules have an unread dot, and marking one read.
package com.duowan.mobile.ugcliveroom

interface RedDotService {
    fun findHasUnReadByModuleId(moduleId: Int): Boolean
    fun markRedDotReadReq(moduleId: Int)
}
