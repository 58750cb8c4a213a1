/*
 * Room new-channel-message component taking all its behaviour from BaseNewChannelMsgComponent.
 */
package com.yy.dreamer.game.elvodex.components

import com.yy.mobile.plugin.fennero.ui.components.newchannelmsg.BaseNewChannelMsgComponent

class ElvoDexNewChannelMsgComponent : BaseNewChannelMsgComponent()
