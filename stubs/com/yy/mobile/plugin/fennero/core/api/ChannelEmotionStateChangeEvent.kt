// Stand-in for the host's effect settings (a misfit name): whether the user hides the lesser gift
// effects (the user sets it; off by default).
package com.yy.mobile.plugin.fennero.core.api

open class ChannelEmotionStateChangeEvent {
    @Volatile
    var shieldSlight = false

    fun isShieldSlight(): Boolean = shieldSlight
}
