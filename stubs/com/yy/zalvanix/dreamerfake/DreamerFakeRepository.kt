// Stand-in for the host's room-tag service: the room tag of each channel, which the host's room
// server sets (Source.putRoomTag); a channel's request answers with its tag, or null when it has none.
// getRoomTag(sid, ssid).observeLiveData().watch(...) tells the channel's tag now, if it has one, and
// each tag the server sets for it later. getData(room, user) gives a fake room's data
// (DreamerFakeRoomData: its seat list). getFakeUiState(room, user).fakeUiLiveData() tells whether the
// host's fake-UI (virtual desktop) page shows: never here.
package com.yy.zalvanix.dreamerfake

import com.yy.zalvanix.fake.observable.DisposableBag
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.ConcurrentHashMap

class DreamerFakeRepository private constructor(val roomTagRequest: RoomTagRequest) {

    class RoomTagRequest(private val sid: Long, private val ssid: Long) {
        internal val key get() = sid to ssid

        fun requestRoomTag(bag: DisposableBag, callback: (DreamerRoomTagResp?) -> Unit) {
            bag.add(
                Maybe.fromCallable<DreamerRoomTagResp> { Source.roomTags[sid to ssid] }
                    .subscribe({ callback(it) }, { callback(null) }, { callback(null) })
            )
        }
    }

    class RoomTagLiveData(private val key: Pair<Long, Long>) {
        fun watch(bag: DisposableBag, callback: (DreamerRoomTagResp?) -> Unit) {
            bag.add(
                Observable.defer { Source.roomTags[key]?.let { Observable.just(it) } ?: Observable.empty() }
                    .concatWith(Source.puts.filter { it.first == key }.map { it.second })
                    .subscribe { callback(it) }
            )
        }
    }

    fun observeLiveData(): RoomTagLiveData = RoomTagLiveData(roomTagRequest.key)

    object Source {
        internal val roomTags = ConcurrentHashMap<Pair<Long, Long>, DreamerRoomTagResp>()
        internal val puts = PublishSubject.create<Pair<Pair<Long, Long>, DreamerRoomTagResp>>().toSerialized()

        @JvmStatic
        fun putRoomTag(sid: Long, ssid: Long, resp: DreamerRoomTagResp) {
            roomTags[sid to ssid] = resp
            puts.onNext((sid to ssid) to resp)
        }

        @JvmStatic
        fun getFakeData(sid: Long, ssid: Long): DreamerFakeRepository? =
            if (sid == 0L) null else DreamerFakeRepository(RoomTagRequest(sid, ssid))
    }

    companion object {
        @JvmStatic
        fun getRoomTag(sid: Long, ssid: Long): DreamerFakeRepository? = Source.getFakeData(sid, ssid)

        /** The fake room's data (its seat list) for a user; null for no room. */
        class FakeUiState {
            private val shown = androidx.lifecycle.MutableLiveData(false)

            fun fakeUiLiveData(): androidx.lifecycle.LiveData<Boolean> = shown
        }

        @JvmStatic
        fun getFakeUiState(room: Long, user: Long): FakeUiState = FakeUiState()

        @JvmStatic
        fun getData(roomId: Long, userId: Long): DreamerFakeRoomData? = if (roomId == 0L) null else DreamerFakeRoomData(roomId)
    }
}
