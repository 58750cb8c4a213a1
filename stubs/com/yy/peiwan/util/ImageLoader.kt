// Stand-in for the host's image loader: loads an avatar into an image view with Glide, showing the
// placeholder until it arrives.
package com.yy.peiwan.util

import android.widget.ImageView
import com.bumptech.glide.Glide

object ImageLoader {
    fun ImageView.loadAvatar(url: String?, placeholder: Int = 0) {
        Glide.with(this).load(url).placeholder(placeholder).into(this)
    }
}
