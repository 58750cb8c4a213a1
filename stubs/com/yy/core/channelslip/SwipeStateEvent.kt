// Stand-in for the host's room-slide event: whether the user may swipe to another room now.
package com.yy.core.channelslip

class SwipeStateEvent(val enable: Boolean)
