// Stand-in for the host's gift dialogs: the links of the host's gift pages.
package com.yy.mobile.plugin.fennero.core.utils

object GiftDialogs {
    const val FREE_GIFT_DIALOG = "yymobile://gift/free_gift_rank"
}
