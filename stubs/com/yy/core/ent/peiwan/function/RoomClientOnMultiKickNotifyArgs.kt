// Stand-in for the host's channel SDK event: the user was kicked out of the channel (reason given).
package com.yy.core.ent.peiwan.function

class RoomClientOnMultiKickNotifyArgs(val reason: String)
