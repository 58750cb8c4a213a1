package com.yy.dreamer.obbevia.roomlock

/**
 * What the unlock dialog's pages ask of it: set the password (empty: unlock), show the reset page,
 * show the unlock page.
 */
interface PermanentWebViewEventBinder {
    fun toLockUgc(psw: String)

    fun toReset()

    fun toUnlock()
}
