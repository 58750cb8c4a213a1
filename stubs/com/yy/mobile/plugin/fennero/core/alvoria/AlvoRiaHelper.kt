// Stand-in for the host's fake-touch helper: keeps the touch layouts a component binds, so the host can
// block touches on them (while a fake room shows).
package com.yy.mobile.plugin.fennero.core.alvoria

import com.yy.mobile.plugin.fennero.ui.touch.BlockTouchLayout
import java.util.WeakHashMap

object AlvoRiaHelper {
    private val layouts = WeakHashMap<BlockTouchLayout, Boolean>()

    fun bindLayout(layout: BlockTouchLayout?) {
        layout?.let { layouts[it] = true }
    }

    fun setBlocking(blocking: Boolean) {
        layouts.keys.forEach { it.blocking = blocking }
    }
}
