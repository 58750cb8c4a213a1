// Stand-in for the host's score formatter: a score as the room shows it (10000 and up in 万).
package com.yy.mobile.plugin.fennero.ui.utils

import com.yy.peiwan.util.CountFormatter

object ScoreFormatter {
    @JvmStatic
    fun format(score: Long): String = CountFormatter.format(score)
}
