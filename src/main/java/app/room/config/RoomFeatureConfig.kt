package app.room.config

import android.os.Bundle
import com.duowan.mobile.basemedia.watchlive.newslide.LiveSlideModel
import com.yy.core.home.bean.UserInSeatInfo
import com.yy.mobile.plugin.fennero.core.zensatra.entity.SeatUser
import java.util.concurrent.ConcurrentHashMap
import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import com.yy.mobile.plugin.fennero.core.config.RoomTagGroupConfig
import locator.ServiceLocator
import roominfo.RoomInfoApi

/**
 * The room features that a channel config decides, looked up through Darts. It is also imported as
 * PluginConfigDarts and RoomBundleService.
 */
interface RoomFeatureConfig {
    fun initializeConfig()

    fun isSupportShowPKView(): Boolean

    /** Team fight (MidaTia) is supported where the PK view is shown. */
    fun isSupportMidaTia(): Boolean = isSupportShowPKView()

    /** Whether the follow guide's timers start as its view model is made (the room is joined by then). */
    fun needTrigger(): Boolean = true

    fun processBundle(data: Bundle): Bundle

    fun preLoadComponentByBundle(type: ZWRoomTagGroupType?): ZWRoomTagGroupType?

    /**
     * The room kind a bundle names (a skill room's from its layout), else the shown room's; null
     * for none.
     */
    fun parseRoomTagGroupTypeFromOther(bundle: Bundle?): ZWRoomTagGroupType? {
        val type = if (bundle != null && bundle.containsKey("extra_room_class_type")) {
            val roomClass = bundle.getInt("extra_room_class_type", 0)
            if (roomClass == ZWRoomTagGroupType.PC_SKILL.tagGroupId) {
                RoomTagGroupConfig.getRoomTagGroupTypeByLayout(RoomType.ROOM_ZHUIYA.value, bundle.getString("extra_room_layout_config", ""))
            } else {
                ZWRoomTagGroupType.fromId(roomClass)
            }
        } else {
            ServiceLocator.get(RoomInfoApi::class.java)?.getCurrentZWRoomTagGroupType()
        }
        return if (type == ZWRoomTagGroupType.NONE) null else type
    }

    /** The seats that the page the room was entered from passed along; none are passed here. */
    fun parseSkillSeatListFromOther(bundle: Bundle?): List<UserInSeatInfo?>? = null

    /**
     * A room is sliding in: [onSeats] is told its seats if they are known before it is joined; here
     * they come with the join, through the seat service.
     */
    fun onLivePreSelect(model: LiveSlideModel, onSeats: (ConcurrentHashMap<Int, SeatUser>) -> Unit) {}

    /** The room's kind (its tag) can be changed, by its owner or a manager on the host's change-room page. */
    val isSupportChangeRoomTag: Boolean get() = true
}
