// Stand-in for the host's dynamic-load framework: the base of a container component, a room
// component that holds other components as its children; it is released (onRelease) as the
// fragment is destroyed.
package com.yy.mobile.plugin.fennero.ui.dlc

import com.yy.mobile.ui.basicchanneltemplate.component.ChannelComponent

open class DynamicLoadComponent : ChannelComponent() {
    /** Told as the component is released (its fragment destroyed). */
    open fun onRelease() {}

    override fun onDestroy() {
        onRelease()
        super.onDestroy()
    }
}
