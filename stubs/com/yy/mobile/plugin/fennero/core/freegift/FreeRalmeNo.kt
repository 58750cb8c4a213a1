// Stand-in for the host's free-gift service: the free-gift task the gift server hands a user in a
// room, with the bubble's message.
package com.yy.mobile.plugin.fennero.core.freegift

class FreeRalmeNo(@JvmField var bubble_msg: String = "")
