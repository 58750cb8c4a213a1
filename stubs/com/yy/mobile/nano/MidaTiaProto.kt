// Stand-in for the host's team-fight PK protocol (nano beans): a team's score, a guest on a seat
// (team, score received, PK effect), one contributor, a team's top contributors.
package com.yy.mobile.nano

class MidaTiaProto {
    class BattleInfo(var team: Int = 0, var score: Long = 0L)

    class GuestInfo(var uid: Long = 0L, var seatIndex: Int = 0, var team: Int = 0, var score: Long = 0L, var effect: String? = null)

    class TopUser(var uid: Long = 0L, var nick: String? = null, var avatar: String? = null, var amount: Long = 0L)

    class ContributorTeamInfo(var team: Int = 0, var users: Array<TopUser>? = null)
}
