// Stand-in for the host's core delegate: opening the host's PC video-greet page (the host's page is
// not part of the plug-in: it only counts the times it was asked).
package com.yy.mobile.host

import androidx.fragment.app.FragmentManager
import com.yy.mobile.util.log.Logger
import plugincore.PluginCoreDelegate

object HostCoreDelegate : PluginCoreDelegate {
    @Volatile
    var videoGreetOpened = 0
        private set

    override fun showPcVideoGreet(fragmentManager: FragmentManager) {
        videoGreetOpened++
        Logger.info("HostCoreDelegate", "showPcVideoGreet")
    }
}
