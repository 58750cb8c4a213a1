// Stand-in for the host's room store: the room state, here the extra HTTP headers the room sets.
package com.yy.mobile.dreamer.baseapi.model.store

class RoomStore {
    class State(val headers: Map<Any?, Any?>? = null)

    @Volatile
    private var state = State()

    fun getState(): State = state

    fun setState(value: State) {
        state = value
    }

    companion object {
        val instance = RoomStore()
    }
}
