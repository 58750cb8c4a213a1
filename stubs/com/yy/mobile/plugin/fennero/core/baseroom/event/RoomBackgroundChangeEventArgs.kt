// Stand-in for the host's room event: the room's background changed (its zero-seat background).
package com.yy.mobile.plugin.fennero.core.baseroom.event

class RoomBackgroundChangeEventArgs(val bgZeroseatActiveUrl: String)
