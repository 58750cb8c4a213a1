/*
 * Callback contract for seat handling: seat-change notifications, avatar-load results, first-song
 * index, and registration of the JavaScript methods that fetch seats and order.
 */
package com.yy.dreamer.zensatra.core

import app.ktv.javascript.GetSeatAndOrderMethod
import app.ktv.javascript.GetLantaRenSeatUserListMethod

import com.yy.common.javascript.ResultData
import com.yy.mobile.plugin.fennero.core.zensatra.entity.SeatUser

import java.util.concurrent.ConcurrentHashMap

internal interface ZensaTraSeatListener {

    fun notifyKtvSeatChangeEvent(method: String, data: ResultData)

    /**
     * This and markSeatShow have empty default bodies, so implementers may skip them; the other
     * members must be overridden.
     */
    fun watchAvatarLoadResult(hasUnloadSeatUser: Boolean, seatInfoMap: ConcurrentHashMap<Int, SeatUser>) {   }
    fun markSeatShow() {}
    fun getMyFirstSongIndex(): Int
    fun addKtvGetSeatAndOrderMethod(method: GetSeatAndOrderMethod)
    fun addGetLantaRenSeatUserListMethod(method: GetLantaRenSeatUserListMethod)
}
