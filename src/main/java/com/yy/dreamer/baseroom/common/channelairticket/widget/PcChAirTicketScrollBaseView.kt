/*
 * Declares a FrameLayout that, when constructed, creates two empty lists of nullable items, one
 * for the left side and one for the right.
 */
package com.yy.dreamer.baseroom.common.channelairticket.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class PcChAirTicketScrollBaseView
@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    companion object

    private var leftItems: MutableList<Any?>
    private var rightItems: MutableList<Any?>

    init {
        leftItems = ArrayList()
        rightItems = ArrayList()
    }


}
