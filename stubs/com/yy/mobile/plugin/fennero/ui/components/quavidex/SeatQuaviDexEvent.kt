// Stand-in for the host's top-pendant event: the room's top pendants were shown (the seats may have
// moved). Also imported as QuaviDexShowEvent.
package com.yy.mobile.plugin.fennero.ui.components.quavidex

class SeatQuaviDexEvent
