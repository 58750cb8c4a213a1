// Stand-in for the host's room info service: the tag group of the room in the dispatcher's cache
// (what the room screen shows now). Only the members the plug-in's built code calls.
package roominfo

import roomtag.RoomTagGroupProvider

open class RoomInfoApi : RoomTagGroupProvider()
