/*
 * Provides the side carousel fragment used by the room carousel container; it adds nothing to
 * BaseSideCarouselComponent beyond logging when the companion factory creates an instance and when
 * its view is destroyed.
 */
package com.yy.dreamer.baseroom.common.channelcarousel

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.ui.components.extra.BaseSideCarouselComponent
import com.yy.mobile.plugin.fennero.ui.dlc.NewFragment

class ElvoDexSideCarouselComponent : BaseSideCarouselComponent() {

    companion object {

        /**
         * 约束: newInstance 不可变化
         */
        @JvmStatic
        @NewFragment
        fun newInstance(): ElvoDexSideCarouselComponent {
            LogInjectManager.info("Inject_ElvoDexSideCarouselComponent\$Companion", *arrayOf("newInstance"))
            return ElvoDexSideCarouselComponent()
        }
    }

    override fun onDestroyView() {
        LogInjectManager.info("Inject_ElvoDexSideCarouselComponent", *arrayOf("onDestroyView"))
        // The base teardown still runs after the log call, so removing this override would change
        // nothing but the log.
        super.onDestroyView()
    }
}
