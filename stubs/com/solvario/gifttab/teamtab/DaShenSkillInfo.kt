// Stand-in for the gift library's team tab: the data of a team-up skill item (its skill and the
// user's coupons for it), and the event the tab posts when its skills change.
package com.solvario.gifttab.teamtab

data class DaShenSkillInfo(val skillId: Long?, val couponInfo: CouponInfo?) {
    data class CouponInfo(val couponCount: Long?)
}

class TeamEvent
