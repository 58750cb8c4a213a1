// Stand-in for the host's text helpers: whether a text is null, empty or blank.
package com.yy.mobile.plugin.fennero.core.room.ticket

object TicketUtils {
    @JvmStatic
    fun isEmptyText(text: CharSequence?): Boolean = text.isNullOrBlank()
}
