/*
 * PC-side subclass of BasePartyChannelComponent that callers obtain through the companion
 * newInstance factory. Its only added behavior is logging, once when an instance is created and
 * once when the view is destroyed.
 */
package com.yy.dreamer.baseroom.common.party

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.ui.components.channelparty.BasePartyChannelComponent
import com.yy.mobile.plugin.fennero.ui.dlc.NewFragment

/**
 * PC端微频道派对房间组件
 *
 * @see BasePartyChannelComponent
 */
@Deprecated("已弃用")
class PcPartyChannelComponent : BasePartyChannelComponent() {
    companion object {
        @NewFragment
        @JvmStatic
        fun newInstance(): PcPartyChannelComponent {
            LogInjectManager.info("Inject_PcPartyChannelComponent\$Companion",arrayOf("newInstance"))
            return PcPartyChannelComponent()
        }
    }

    /**
     * The entry is logged before super runs, so it is recorded even if the parent's teardown
     * fails.
     */
    override fun onDestroyView() {
        LogInjectManager.info("Inject_PcPartyChannelComponent",arrayOf("onDestroyView"))
        super.onDestroyView()
    }
}
