// Stand-in for the host's room UI: the base of the seat area's container component, a container
// component (DynamicLoadComponent) that holds the room kind's seat component as its child.
package com.yy.mobile.plugin.fennero.ui.components.channelseat

import com.yy.mobile.plugin.fennero.ui.dlc.DynamicLoadComponent

open class ChannelSeatComponent : DynamicLoadComponent()
