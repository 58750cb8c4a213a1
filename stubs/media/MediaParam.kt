// Stand-in for the host's media SDK: a multi-video layout, [num] video positions over a background.
package media

import android.graphics.Bitmap
import com.yy.mobile.sdkwrapper.valrelin.media.MediaPositionParam

class MediaParam(num: Int) {
    var background: Bitmap? = null
    var backgroundPosition: MediaPositionParam? = null
    val drawPositions: Array<MediaPositionParam?> = arrayOfNulls(num)
}
