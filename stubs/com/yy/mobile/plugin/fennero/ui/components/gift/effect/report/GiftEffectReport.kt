// Stand-in for the host's effect statistics: the start (with its session) and the end of each
// effect played, logged.
package com.yy.mobile.plugin.fennero.ui.components.gift.effect.report

import com.yy.mobile.util.log.Logger

enum class ReportEffectType { SkillCard }

object GiftEffectReport {
    fun reportPlayStart(type: ReportEffectType, effectName: String, sessionId: String) =
        Logger.info("GiftEffectReport", "play start $type $effectName $sessionId")

    fun reportPlayEnd(sessionId: String) = Logger.info("GiftEffectReport", "play end $sessionId")
}
