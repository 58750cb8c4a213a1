// Stand-in for the gift library's panel tabs; each keeps the page index its tab provider gave it
// on the last build (-1: not in the panel).
package com.solvario.giftlib.core.bean

enum class GiftTabEnum(var index: Int = -1) {
    Gift, Team, CARD, Confession, Honor, Package, PackageCard
}
