// Stand-in for the host's fake-room data: the seat list of a fake room, which the host sets
// (putSeatList); seatListSource.observe(bag) tells the list now, if set, and each one set later.
package com.yy.zalvanix.dreamerfake

import com.yy.zalvanix.fake.observable.DisposableBag
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.ConcurrentHashMap

class DreamerFakeRoomData(roomId: Long) {
    val seatListSource = SeatListSource(roomId)

    class SeatListSource(private val roomId: Long) {
        fun observe(bag: DisposableBag, callback: (DreamerSeatListResp?) -> Unit) {
            bag.add(
                Observable.defer { seatLists[roomId]?.let { Observable.just(it) } ?: Observable.empty() }
                    .concatWith(puts.filter { it.first == roomId }.map { it.second })
                    .subscribe { callback(it) }
            )
        }
    }

    class DreamerSeatListResp(val code: Int, val data: Data?) {
        fun isSuccess(): Boolean = code == 0

        class Data(val users: List<DreamerRoomSeatUserInfo?>?)
    }

    class DreamerRoomSeatUserInfo(val uid: Long, val avatar: String?, val nick: String?, val gender: Int)

    companion object {
        private val seatLists = ConcurrentHashMap<Long, DreamerSeatListResp>()
        private val puts = PublishSubject.create<Pair<Long, DreamerSeatListResp>>().toSerialized()

        @JvmStatic
        fun putSeatList(roomId: Long, resp: DreamerSeatListResp) {
            seatLists[roomId] = resp
            puts.onNext(roomId to resp)
        }
    }
}
