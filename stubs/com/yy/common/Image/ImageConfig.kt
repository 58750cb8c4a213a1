// Stand-in for the host's image options: how an image is loaded (the default: as it is).
package com.yy.common.Image

class ImageConfig {
    companion object {
        @JvmStatic
        fun defaultConfig(): ImageConfig = ImageConfig()
    }
}
