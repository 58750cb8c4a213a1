// Stand-in for the host's media SDK: a video player's state.
package com.yy.mobile.sdkwrapper.flowmanagement.base.audience.playstatus

enum class VideoPlayStatus { LOADING, PLAYING, STOP }
