// Stand-in for the host's noble service: the width the top bar's channel info takes (the host's top
// bar sets it; 0 until then).
package com.yy.mobile.plugin.fennero.core.noble

class NobleService {
    @Volatile
    var channelInfoWidth: Int = 0
}
