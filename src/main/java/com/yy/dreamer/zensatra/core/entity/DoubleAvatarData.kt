/*
 * Pairs two uids with an svga string and a map; every field has a default, so it can be built with
 * no arguments.
 */
package com.yy.dreamer.zensatra.core.entity

import androidx.annotation.Keep

@Keep
data class DoubleAvatarData(
    val uid:Long=0L,
    val friendUid:Long=0L,
    var svga:String? ="",
    var ext:Map<String,String>?=mutableMapOf()
)
