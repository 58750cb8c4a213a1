// Stand-in for the host's video player (a device): made over the view the room's video shows in.
// It gets no media streams here, so it only keeps the view.
package com.yy.mobile.plugin.fennero.video.helper

import android.view.View

class VideoHelper(val videoView: View)
