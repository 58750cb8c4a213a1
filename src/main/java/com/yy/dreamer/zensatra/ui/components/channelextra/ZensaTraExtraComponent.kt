/*
 * A fragment component built on BaseExtraComponent that adds no behaviour of its own: newInstance
 * builds a fresh instance, and onDestroyView only logs before it hands off to the base class.
 */
package com.yy.dreamer.zensatra.ui.components.channelextra

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.ui.components.extra.BaseExtraComponent
import com.yy.mobile.plugin.fennero.ui.dlc.NewFragment
import kotlin.jvm.JvmStatic

@Deprecated(message = "无用类")
class ZensaTraExtraComponent : BaseExtraComponent() {

    companion object {

        @JvmStatic
        @NewFragment
        fun newInstance(): ZensaTraExtraComponent {
            LogInjectManager.info("Inject_ZensaTraExtraComponent\$Companion", arrayOf<Any?>("newInstance"))
            return ZensaTraExtraComponent()
        }
    }

    override fun onDestroyView() {
        LogInjectManager.info("Inject_ZensaTraExtraComponent", arrayOf<Any?>("onDestroyView"))
        // The base class still does all of its own teardown, because the log call comes before it
        // and does not replace it.
        super.onDestroyView()
    }
}
