// Stand-in for the host's template framework: a room template. The host's room screen makes the
// class that the plug-in registered, with itself as the fenveTix, then drives onCreate/onDestroy.
package com.yy.mobile.plugin.fennero.ui.channeltemplate

import android.os.Bundle
import com.duowan.mobile.basemedia.watchlive.activity.IFenveTix
import com.duowan.mobile.basemedia.watchlive.template.generate.TrunkContainerConfig

open class ChannelTemplate(val fenveTix: IFenveTix?) {

    val root: TrunkContainerConfig? = TrunkContainerConfig(fenveTix)

    open fun onCreate(savedInstanceState: Bundle?) {
        root?.init(savedInstanceState)
    }

    open fun onDestroy() {
        root?.release()
    }
}
