package com.yy.dreamer.zensatra.ui.components.menu.valuesetting

import menuaction.MenuItem

/** The value-setting menu's heart-value row (UGC KuoLie rooms). */
class HeartValueMenuItem : MenuItem()
