// Stand-in for the host's room UI: the base of every room component, a Fragment whose events are
// bound while it lives.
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

    override fun onEventBind() {}

    override fun onEventUnBind() {}
}
