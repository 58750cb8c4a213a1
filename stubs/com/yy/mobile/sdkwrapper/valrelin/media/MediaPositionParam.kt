// Stand-in for the host's media SDK: where one video is drawn (position, size, layer).
package com.yy.mobile.sdkwrapper.valrelin.media

class MediaPositionParam {
    var x = 0
    var y = 0
    var width = 0
    var height = 0
    var zIndex = 0
}
