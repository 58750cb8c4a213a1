// Stand-in for the host's PC-room channel config: whether the broadcast banner of the public chat
// is on (the host's config turns it off; on by default).
package com.yy.mobile.plugin.fennero.core.elvodex

class ElvoDexChannelConfig {
    var broadcastBannerOn: Boolean = true

    fun fetchPcDorlaNiaVallaRexSwitch(): Boolean = broadcastBannerOn
}
