// Stand-in for the host's fragment base: a Fragment whose events are bound while it lives.
package com.yy.peiwan.baseui

import android.os.Bundle
import androidx.fragment.app.Fragment

open class BaseMainFragment : Fragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onEventBind()
    }

    override fun onDestroy() {
        onEventUnBind()
        super.onDestroy()
    }

    open fun onEventBind() {}

    open fun onEventUnBind() {}
}
