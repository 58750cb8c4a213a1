// Stand-in for the gift library's gift panel names: where a panel was opened from.
package com.solvario.giftlib.uiwrapper

class QuadeLioComponent {
    companion object {
        enum class FROM { GIFT, FROM_USERINFOCARD, GIFT_OLD_USERCARD }
    }
}
