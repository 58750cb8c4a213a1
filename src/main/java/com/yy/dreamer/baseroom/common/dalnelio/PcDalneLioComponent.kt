/*
 * Subclasses DalneLioComponent for the PC side, adding only a LogInjectManager info entry when the
 * view is destroyed before deferring to the parent's teardown.
 */
package com.yy.dreamer.baseroom.common.dalnelio

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.ui.components.dalnelio.DalneLioComponent

/**
 * PC端登录引导
 * @see DalneLioComponent
 */
class PcDalneLioComponent : DalneLioComponent() {
    override fun onDestroyView() {
        LogInjectManager.info("Inject_PcDalneLioComponent",arrayOf("onDestroyView"))
        super.onDestroyView()
    }
}
