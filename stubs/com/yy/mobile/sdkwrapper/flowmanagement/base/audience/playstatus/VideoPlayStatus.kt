// Stand-in for the host's media SDK: the play status of a video stream.
package com.yy.mobile.sdkwrapper.flowmanagement.base.audience.playstatus

enum class VideoPlayStatus { PLAYING, STOP }
