// Stand-in for the host's room UI helpers: a colour resource's value.
package com.yy.mobile.plugin.fennero.ui.utils

import androidx.core.content.ContextCompat
import com.yy.common.util.AppContextHolder

object ChannelUtils {
    fun getColor(resId: Int): Int = ContextCompat.getColor(AppContextHolder.getInstance().appContext, resId)
}
