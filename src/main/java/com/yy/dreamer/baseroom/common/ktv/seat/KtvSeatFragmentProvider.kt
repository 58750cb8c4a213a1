package com.yy.dreamer.baseroom.common.ktv.seat

import androidx.fragment.app.Fragment

/**
 * What a room kind registers with KtvInitHelper for the KTV room: its seat fragment and the seat
 * answers the KTV library asks for (the first-mic user, who may sing, whether I am a manager).
 */
interface KtvSeatFragmentProvider {
    fun getFirstMicUid(): Long

    fun hasSingerPower(uid: Long): Boolean

    fun meIsManager(): Boolean

    fun createSeatFragment(): Fragment
}
