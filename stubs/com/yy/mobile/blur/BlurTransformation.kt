// Stand-in for the host's Glide blur: blurs by scaling the image down by `sampling * radius` and
// back up.
package com.yy.mobile.blur

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

class BlurTransformation(private val radius: Int, private val sampling: Int) : BitmapTransformation() {
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val factor = maxOf(1, radius * sampling)
        val small = Bitmap.createScaledBitmap(toTransform, maxOf(1, outWidth / factor), maxOf(1, outHeight / factor), true)
        return Bitmap.createScaledBitmap(small, outWidth, outHeight, true)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("blur$radius/$sampling".toByteArray())
    }

    override fun equals(other: Any?): Boolean = other is BlurTransformation && other.radius == radius && other.sampling == sampling

    override fun hashCode(): Int = radius * 31 + sampling
}
