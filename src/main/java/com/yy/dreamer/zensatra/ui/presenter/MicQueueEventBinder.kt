package com.yy.dreamer.zensatra.ui.presenter

/**
 * Keeps the empty-seat click made in a dreamer room while it waits to be handled: whether one is
 * pending, and the click.
 */
object MicQueueEventBinder {

    @Volatile
    private var pending = false

    @Volatile
    var savedClick: Any? = null
        private set

    fun hasPendingClick(): Boolean = pending

    fun savePending(pending: Boolean) {
        this.pending = pending
    }

    fun saveClick(click: Any) {
        savedClick = click
    }
}
