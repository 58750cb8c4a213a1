// Stand-in for the host app's room server: the JSON a room is seeded from (RoomServer.fromJson).
// Example: {"topSid":1001,"subSid":2002,"roomId":3003,"seatMode":1,
//   "users":[{"uid":1,"nick":"主持"},{"uid":2,"nick":"小明"}],
//   "seats":[1,0,0,0,0,0,0,0,0],"locks":[0,0,0,0,0,0,0,0,1],"roles":{"1":2},"waitList":[],
//   "gifts":[{"propsId":20001,"name":"玫瑰","type":0,"tab":"Gift","price":10}],"packages":{"100":{"20001":3}}}
package com.yy.mobile.roomserver

import com.google.gson.JsonObject

class RoomSeed {
    class SeedUser {
        var uid: Long = 0L
        var nick: String? = null
        var avatar: String? = null
        var gender: Int = 0
        /** The user's charm in the room, shown on their seat. */
        var charm: Long = 0L
    }

    class HeartWall {
        var title: String? = null
        var score7: Long = 0L
        var rankUrl: String? = null
    }

    /** A gift of the room's gift list: its tab (a GiftTabEnum name), type (0 gift, 1 skill card), price and effects. */
    class SeedGift {
        var propsId: Int = 0
        var name: String? = null
        var icon: String? = null
        var type: Int = 0
        var tab: String? = null
        var price: Long = 0L
        var effects: List<SeedEffect> = emptyList()
    }

    /** An effect of a gift, from a minimum price, at a level, with its MP4. */
    class SeedEffect {
        var level: Int = 0
        var minPrice: Long = 0L
        var mp4: String? = null
    }

    class Rank {
        var contribution: Long = 0L
        var rank: Long = 0L
    }

    /** A team-fight PK: its length, the anchor's team (1 red, 2 blue), whether it starts with the
     *  server, the progress bar's art, and the gifts sent during it ([Gift.at] seconds in). */
    class Pk {
        var duration: Int = 0
        var anchorTeam: Int = 1
        var start: Boolean = false
        var lightning: String? = null
        var gifts: List<Gift> = emptyList()
    }

    class Gift {
        var at: Int = 0
        var from: Long = 0L
        var to: Long = 0L
        var amount: Long = 0L
    }

    var topSid: Long = 0L
    var subSid: Long = 0L
    var roomId: Long = 0L
    var roomType: String? = null
    /** A video room (its layout's video flag). */
    var video: Boolean = false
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
    var gifts: List<SeedGift> = emptyList()
    /** uid -> gift id -> count held. */
    var packages: Map<String, Map<String, Int>> = emptyMap()
    /** uid -> team-up gift id -> coupons the user has for it. */
    var coupons: Map<String, Map<String, Int>> = emptyMap()
    var pk: Pk? = null
    /** The room's game (a mini-game room's): its id, and its vendor (1 the mini-game engine, 2 a web game). */
    var gameId: Int = 0
    var gameSp: Int = 0
    /** A UGC room of the seeded kind (the host's template manager answers isUGC), e.g. a UGC skill room. */
    var ugcRoom: Boolean = false
    /** A UGC room's play: "groupChat" or "lorleNo5Seat" (none: the 9 seats). */
    var ugcPlay: String? = null
    /** The plays the room offers (e.g. TEAM_UP). */
    var plays: List<String> = emptyList()
    /** 1-based seat -> its custom name. */
    var seatNames: Map<String, String> = emptyMap()
    /** uids on a group-chat room's seats, in order. */
    var groupSeats: List<Long> = emptyList()
    /** The host's config centre's configs, by "bssCode/name" (e.g. "dreamer/followGuideConf"). */
    var configs: Map<String, JsonObject> = emptyMap()
}
