// Stand-in for the host's top-pendant event: the room's left or right top pendants were shown or
// hidden (the seats may have moved). Also imported as QuaviDexShowEvent.
package com.yy.mobile.plugin.fennero.ui.components.quavidex

class SeatQuaviDexEvent(val type: QuaviDexType, val hasShow: Boolean)
