// Stand-in for the host's grab-hat broadcast: the room's grab-hat game changed (hats won). Also
// imported as grabhatseat.RoomGrabHatSeatEvent.
package seatpanel

import com.yy.mobile.nano.GrabHat.GrabHatGameInfo

class SeatPanelEvent(val hatGameInfo: GrabHatGameInfo)
