package com.yy.dreamer.utils

import android.content.Context
import android.widget.ImageView
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.yy.common.Image.ImageConfig
import com.yy.common.Image.ImageManager
import java.net.URL

/**
 * Loads [url] into [view]; [placeholder] (-1: none) shows while it loads or when it cannot.
 */
fun ImageManager.loadImage(url: String?, view: ImageView, placeholder: Int) =
    loadImage(url, view, ImageConfig.defaultConfig(), placeholder.coerceAtLeast(0), placeholder.coerceAtLeast(0))

/**
 * Parses the SVGA animation at [url] into [view] and plays it; [onLoaded] runs once it is set.
 */
fun ImageManager.loadImage(context: Context, url: String, view: SVGAImageView, onLoaded: () -> Unit) {
    if (!isContextValid(context)) return
    SVGAParser.shareParser().parse(URL(url), object : SVGAParser.ParseCompletion {
        override fun onComplete(videoItem: SVGAVideoEntity) {
            view.setImageDrawable(SVGADrawable(videoItem))
            view.startAnimation()
            onLoaded()
        }

        override fun onError() {}
    })
}
