// Stand-in for the host's free-gift event: the user got a free-gift task in the room.
package com.yy.mobile.plugin.fennero.core.freegift

class ChannelGetFreeGiftEventArgs
