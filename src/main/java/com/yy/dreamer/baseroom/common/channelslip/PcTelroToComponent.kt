package com.yy.dreamer.baseroom.common.channelslip

import com.yy.mobile.plugin.fennero.ui.components.channelslip.NormalTelroToComponent

/**
 * PC普通模板的channelSlipComponent
 */
class PcTelroToComponent : NormalTelroToComponent() {

    /**
     * Only delegates to the parent, so teardown stays in NormalTelroToComponent.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
