package com.yy.dreamer.zensatra.manager.menu.bottom

/**
 * Told which seat mode was picked in the seat-mode options.
 */
interface PermanentWebViewEventBinder {
    fun onClick(mode: Int)
}
