// Stand-in for the host's media SDK: told when a player's state changes.
package com.yy.mobile.sdkwrapper.flowmanagement.base.audience.playstatus

import playinfo.PlayInfo

interface VideoPlayStatusListener {
    fun onPlayStatusChanged(playInfo: PlayInfo?, videoPlayStatus: VideoPlayStatus?)
}
