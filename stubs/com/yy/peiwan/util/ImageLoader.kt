// Stand-in for the host's image loader: loads an avatar into an image view with Glide, showing the
// placeholder until it arrives and the host's default avatar when there is none or it cannot load.
package com.yy.peiwan.util

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.yy.peiwan.R

object ImageLoader {
    fun ImageView.loadAvatar(url: String?, placeholder: Int = 0) {
        Glide.with(this).load(url).placeholder(placeholder).error(R.drawable.default_avatar).into(this)
    }
}
