// Stand-in for the host's room UI: the base of every room component, a Fragment whose events are
// bound while it lives; whether it is on screen (isActive), and a view of its layout by id.
package com.yy.mobile.ui.basicchanneltemplate.component

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.yy.android.sniper.api.event.EventCompat

open class ChannelComponent : Fragment(), EventCompat {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onEventBind()
    }

    override fun onDestroy() {
        onEventUnBind()
        super.onDestroy()
    }

    /** Whether the component is on screen: added, not hidden, its view shown. */
    fun isActive(): Boolean = isAdded && isVisible

    fun findView(id: Int): android.view.View? = view?.findViewById(id)

    override fun onEventBind() {}

    override fun onEventUnBind() {}
}
