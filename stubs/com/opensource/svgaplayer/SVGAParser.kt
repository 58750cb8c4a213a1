// Stand-in for the SVGA player (not served): parses an animation from a url; no network here, so
// the item only names its source, handed back on the main thread.
package com.opensource.svgaplayer

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.net.URL

class SVGAParser @JvmOverloads constructor(context: Context? = null) {
    interface ParseCompletion {
        fun onComplete(videoItem: SVGAVideoEntity)
        fun onError()
    }

    fun parse(url: URL, callback: ParseCompletion) {
        Handler(Looper.getMainLooper()).post { callback.onComplete(SVGAVideoEntity(url)) }
    }

    fun decodeFromURL(url: URL, callback: ParseCompletion) = parse(url, callback)

    companion object {
        private val shared = SVGAParser()

        @JvmStatic
        fun shareParser(): SVGAParser = shared
    }
}
