// Stand-in for the host app's room server: the JSON a room is seeded from (RoomServer.fromJson).
// Example: {"topSid":1001,"subSid":2002,"roomId":3003,"seatMode":1,
//   "users":[{"uid":1,"nick":"主持"},{"uid":2,"nick":"小明"}],
//   "seats":[1,0,0,0,0,0,0,0,0],"locks":[0,0,0,0,0,0,0,0,1],"roles":{"1":2},"waitList":[]}
package com.yy.mobile.roomserver

class RoomSeed {
    class SeedUser {
        var uid: Long = 0L
        var nick: String? = null
        var avatar: String? = null
        var gender: Int = 0
    }

    class HeartWall {
        var title: String? = null
        var score7: Long = 0L
        var rankUrl: String? = null
    }

    class Rank {
        var contribution: Long = 0L
        var rank: Long = 0L
    }

    var topSid: Long = 0L
    var subSid: Long = 0L
    var roomId: Long = 0L
    var roomType: String? = null
    var seatMode: Int = 1
    var seatValueType: Int = 0
    var users: List<SeedUser> = emptyList()
    /** uid per seat position 0-8 (0 = compere seat); 0 = empty. */
    var seats: List<Long> = emptyList()
    /** 1 = locked, per position. */
    var locks: List<Int> = emptyList()
    var bossSeats: List<Int> = emptyList()
    var waitList: List<Long> = emptyList()
    /** uid -> 2 owner / 1 manager. */
    var roles: Map<String, Int> = emptyMap()
    var inRoom: List<Long> = emptyList()
    var roomPwd: String? = null
    var heartWall: HeartWall? = null
    var rank: Rank? = null
    /** The room's title, its channel's name and its play badge's label. */
    var title: String? = null
    var channelName: String? = null
    var label: String? = null
}
