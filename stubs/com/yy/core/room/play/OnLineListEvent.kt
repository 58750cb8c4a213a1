// Stand-in for the host's online-list event: the room's online users (in the order the host ranks
// them) and how many are in the room.
package com.yy.core.room.play

import com.yy.dreamer.obbevia.online.NobleSeatWithAchievemInfo

class OnLineListEvent(val list: List<NobleSeatWithAchievemInfo>, val onLineCount: Int)
