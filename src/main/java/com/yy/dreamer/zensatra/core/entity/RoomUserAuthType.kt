/*
 * Maps an integer room-user permission code to its enum constant, treating any unknown code as no
 * permission.
 */
package com.yy.dreamer.zensatra.core.entity

import androidx.annotation.Keep

/**
 * @description  房间内用户权限设置枚举
 * 0 无权限
 * 1 契约用户
 * 2 Room OW
 */
@Keep
enum class RoomUserAuthType(val auth:Int) {
    AUTH_NONE(0),//默认
    AUTH_CONTRACT(1),//合约用户
    AUTH_ROOM_OW(2);//管理员

    companion object {
        fun fromAuth(auth:Int) : RoomUserAuthType{
            // Scans constants in order; for example 2 returns AUTH_ROOM_OW, while 7 matches
            // nothing and falls through.
            RoomUserAuthType.values().forEach {
                if (it.auth == auth){
                    return it
                }
            }
            return AUTH_NONE
        }
    }
}
