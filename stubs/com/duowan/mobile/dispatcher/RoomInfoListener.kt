// Stand-in for the host's room dispatcher: told of each room-info answer and broadcast.
package com.duowan.mobile.dispatcher

import com.duowan.mobile.dispatcher.model.RoomInfoResp
import com.duowan.mobile.dispatcher.model.RoomInfoUpdateCast

interface RoomInfoListener {
    suspend fun onReceiveGameInfo(response: RoomInfoResp?) {}

    suspend fun onReceiveGameInfo(broadcast: RoomInfoUpdateCast?) {}
}
