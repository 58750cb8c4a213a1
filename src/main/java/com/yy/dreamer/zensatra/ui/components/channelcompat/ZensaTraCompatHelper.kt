package com.yy.dreamer.zensatra.ui.components.channelcompat

/**
 * Whether the room's compat handler (ZensaTraCompatComponent) is attached: the room's popups are
 * answered while it is.
 */
class ZensaTraCompatHelper {
    var isAttached = false
        private set

    fun attach() {
        isAttached = true
    }

    fun detach() {
        isAttached = false
    }

    companion object {
        @JvmField
        val Default = ZensaTraCompatHelper()
    }
}
