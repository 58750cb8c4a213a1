/*
 * Subclasses ChannelSideBarComponent without adding behavior: the @NewFragment-tagged static
 * newInstance builds a plain instance, and onDestroyView only calls the parent.
 */
package com.yy.dreamer.baseroom.common.channelside

import com.yy.mobile.plugin.fennero.ui.components.channelside.ChannelSideBarComponent
import com.yy.mobile.plugin.fennero.ui.dlc.NewFragment

/**
 * 侧边按钮merge Component
 */
class ElvoDexSideComponent: ChannelSideBarComponent() {
    companion object {
        private const val TAG = "ElvoDexSideComponent"
        @NewFragment
        @JvmStatic
        fun newInstance(): ElvoDexSideComponent = ElvoDexSideComponent()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
