// Stand-in for the host's anchor broadcast: the anchor on a seat broke off (their grade ends). Also
// imported as anchorbreak.AnchorBreakOffEvent.
package seatleave

import com.yy.mobile.plugin.fennero.core.zensatra.entity.SeatUser

class SeatLeaveEvent(val seat: SeatUser)
