package com.yy.dreamer.zensatra.ui.components.menu.valuesetting

import menuaction.MenuItem

/** The value-setting menu's game-rank row (UGC LorleNo rooms other than the 5-seat one). */
class GameSectionMenuItem : MenuItem()
