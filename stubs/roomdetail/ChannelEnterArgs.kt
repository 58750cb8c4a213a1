// Stand-in for the host's room event: the user entered a room, with its details.
package roomdetail

import roominfo.RoomDetailInfo

class ChannelEnterArgs(val roomDetailInfo: RoomDetailInfo?)
