/*
 * Subclasses ChannelSideBarComponent without overriding anything, so all behavior comes from the
 * parent.
 */
package com.yy.dreamer.game.elvodex.components

import com.yy.mobile.plugin.fennero.ui.components.channelside.ChannelSideBarComponent

class ElvoDexSideComponent : ChannelSideBarComponent()
