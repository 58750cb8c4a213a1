package com.yy.dreamer.zensatra.ui.components.menu

/**
 * One play entry of the more sheet: its type ("TEAM_FIGHT", "PK") and the page it opens.
 */
data class PlayEntranceBean(val playType: String? = null, val url: String = "")
