package app.room.config

import android.os.Bundle
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType

/**
 * The room features that a channel config decides, looked up through Darts. It is also imported as
 * PluginConfigDarts and RoomBundleService.
 */
interface RoomFeatureConfig {
    fun initializeConfig()

    fun isSupportShowPKView(): Boolean

    fun processBundle(data: Bundle): Bundle

    fun preLoadComponentByBundle(type: ZWRoomTagGroupType?): ZWRoomTagGroupType?
}
