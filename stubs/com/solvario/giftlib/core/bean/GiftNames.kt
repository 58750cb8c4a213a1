// Stand-in for the gift library's gift helpers: the name a gift is shown by.
package com.solvario.giftlib.core.bean

import tv.athena.gift.core.giftapi.bean.GiftInfo

fun GiftInfo.giftName(): String = name
