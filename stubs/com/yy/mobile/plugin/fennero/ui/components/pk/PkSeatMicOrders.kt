// Stand-in for the host's PK UI: the seat orders (1-8) of the red team (team 1); the others are blue.
package com.yy.mobile.plugin.fennero.ui.components.pk

object PkSeatMicOrders {
    @JvmStatic
    fun getOrders(): List<Int> = listOf(1, 2, 3, 4)
}
