// Stand-in for the host's room-tag service: the room tag of each channel, which the host's room
// server sets (Source.putRoomTag); a channel's request answers with its tag, or null when it has none.
package com.yy.zalvanix.dreamerfake

import com.yy.zalvanix.fake.observable.DisposableBag
import io.reactivex.Maybe
import java.util.concurrent.ConcurrentHashMap

class DreamerFakeRepository private constructor(val roomTagRequest: RoomTagRequest) {

    class RoomTagRequest(private val sid: Long, private val ssid: Long) {
        fun requestRoomTag(bag: DisposableBag, callback: (DreamerRoomTagResp?) -> Unit) {
            bag.add(
                Maybe.fromCallable<DreamerRoomTagResp> { Source.roomTags[sid to ssid] }
                    .subscribe({ callback(it) }, { callback(null) }, { callback(null) })
            )
        }
    }

    object Source {
        internal val roomTags = ConcurrentHashMap<Pair<Long, Long>, DreamerRoomTagResp>()

        @JvmStatic
        fun putRoomTag(sid: Long, ssid: Long, resp: DreamerRoomTagResp) {
            roomTags[sid to ssid] = resp
        }

        @JvmStatic
        fun getFakeData(sid: Long, ssid: Long): DreamerFakeRepository? =
            if (sid == 0L) null else DreamerFakeRepository(RoomTagRequest(sid, ssid))
    }
}
