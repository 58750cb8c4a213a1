// Stand-in for the host's dynamic-load framework: the base of a container component, a room
// component that holds other components as its children.
package com.yy.mobile.plugin.fennero.ui.dlc

import com.yy.mobile.ui.basicchanneltemplate.component.ChannelComponent

open class DynamicLoadComponent : ChannelComponent()
