/*
 * Adds nothing of its own; all behaviour comes from ChannelOnLineTop3Component.
 */
package com.yy.dreamer.game.elvodex.components

import com.yy.mobile.plugin.fennero.ui.components.online.ChannelOnLineTop3Component

class PcOnlineTop3Component :ChannelOnLineTop3Component(){

}
