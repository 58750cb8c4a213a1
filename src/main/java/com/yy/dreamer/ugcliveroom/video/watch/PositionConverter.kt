/*
 * Extension functions converting between the media SDK's MediaPositionParam and VideoPosition by
 * copying width, height, x, y and zIndex field by field; @JvmStatic lets Java call them as static
 * methods.
 */
package com.yy.dreamer.ugcliveroom.video.watch

import com.yy.mobile.sdkwrapper.valrelin.media.MediaPositionParam

/**
 * @ClassName: PositionConverter
 * @Desc: 视频框数据转换器
 * @Description: 数据转换器
 */
object PositionConverter {

    @JvmStatic
    fun MediaPositionParam?.toPosition(): VideoPosition? {
        // A null param maps to null rather than to a default position.
        return if (this != null) VideoPosition(width, height, x, y, zIndex) else null
    }

    @JvmStatic
    fun VideoPosition.toMediaParam(): MediaPositionParam {
        return MediaPositionParam().apply {
            this.zIndex = this@toMediaParam.zIndex
            this.x = this@toMediaParam.x
            this.y = this@toMediaParam.y
            this.width = this@toMediaParam.width
            this.height = this@toMediaParam.height
        }
    }

}
