/*
 * Subclass of ChannelOnLineTop3Component that adds no behavior of its own: newInstance builds it,
 * and onDestroyView only defers to the parent.
 */
package com.yy.dreamer.baseroom.common.channelonline

import com.yy.mobile.plugin.fennero.ui.components.online.ChannelOnLineTop3Component
import com.yy.mobile.plugin.fennero.ui.dlc.NewFragment
import kotlin.jvm.JvmStatic

class PcOnLineTop3Component : ChannelOnLineTop3Component() {

    companion object {
        @JvmStatic
        @NewFragment
        fun newInstance() = PcOnLineTop3Component()
    }

    private val TAG = "PcOnLineTop3Component"

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
