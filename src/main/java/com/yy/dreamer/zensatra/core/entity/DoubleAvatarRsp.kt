/*
 * Response entity whose list of DoubleAvatarData stays null unless it is filled in.
 */
package com.yy.dreamer.zensatra.core.entity

import androidx.annotation.Keep

import com.yy.core.room.protocol.BaseEntity

@Keep
data class DoubleAvatarRsp(
    var data:ArrayList< DoubleAvatarData  >?=null
) :BaseEntity()
