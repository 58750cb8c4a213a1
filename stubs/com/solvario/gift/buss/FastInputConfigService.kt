// Stand-in for the gift library's room set-up (a misfit name): started and stopped with the room's
// gift component; nothing else to do here.
package com.solvario.gift.buss

import com.yy.mobile.util.log.Logger

object FastInputConfigService {
    fun start() = Logger.info("FastInputConfigService", "start")

    fun stop() = Logger.info("FastInputConfigService", "stop")
}
