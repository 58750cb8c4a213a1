// Stand-in for the host's image loader: loads images into views, or as drawables, with Glide; tells an
// SVGA animation's url by its name.
package com.yy.common.Image

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class ImageManager {
    fun loadTransformedImage(url: String, view: ImageView, options: RequestOptions?, transformation: BitmapTransformation, width: Int, height: Int) {
        var request = Glide.with(view).load(url).transform(transformation)
        if (options != null) request = request.apply(options)
        if (width > 0 && height > 0) request = request.override(width, height)
        request.into(view)
    }

    fun loadAvatarImage(url: String?, view: ImageView, placeholder: Int, error: Int, circle: Boolean) {
        var request = Glide.with(view).load(url).placeholder(placeholder).error(error)
        if (circle) request = request.circleCrop()
        request.into(view)
    }

    /** Loads [url] as a drawable for [context]; [onLoaded] or [onFailed] hears how it went. */
    fun loadDrawable(context: Context, url: String?, config: ImageConfig, onLoaded: (Drawable) -> Unit, onFailed: (Exception) -> Unit) {
        Glide.with(context).load(url).into(object : CustomTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) = onLoaded(resource)
            override fun onLoadFailed(errorDrawable: Drawable?) = onFailed(IllegalStateException("cannot load $url"))
            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }

    fun loadImage(url: String?, view: ImageView, config: ImageConfig, placeholder: Int, error: Int) {
        Glide.with(view).load(url).placeholder(placeholder).error(error).into(view)
    }
    /** Whether images may be loaded for [context]: it is there and, if an activity, not finishing. */
    fun isContextValid(context: Context?): Boolean =
        context != null && (context !is Activity || !(context.isFinishing || context.isDestroyed))

    companion object {
        private val INSTANCE = ImageManager()

        @JvmStatic
        fun instance(): ImageManager = INSTANCE

        @JvmStatic
        fun getInstance(): ImageManager = INSTANCE

        @JvmStatic
        fun isSvga(url: String?): Boolean = url?.substringBefore('?')?.endsWith(".svga", true) == true
    }
}
