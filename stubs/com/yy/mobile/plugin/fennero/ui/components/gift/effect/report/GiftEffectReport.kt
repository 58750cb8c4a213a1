// Stand-in for the host's effect statistics: the start (with its session) and the end of each
// effect played, logged and kept in order.
package com.yy.mobile.plugin.fennero.ui.components.gift.effect.report

import com.yy.mobile.util.log.Logger
import java.util.concurrent.CopyOnWriteArrayList

enum class ReportEffectType { SkillCard }

object GiftEffectReport {
    val reported: MutableList<String> = CopyOnWriteArrayList()

    fun reportPlayStart(type: ReportEffectType, effectName: String, sessionId: String) {
        reported.add("start $effectName")
        Logger.info("GiftEffectReport", "play start $type $effectName $sessionId")
    }

    fun reportPlayEnd(sessionId: String) {
        reported.add("end")
        Logger.info("GiftEffectReport", "play end $sessionId")
    }
}
