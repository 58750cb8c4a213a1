// Stand-in for the KTV library's ordered song: one song in the order list and who sings it.
package com.zalnelor.ktvprotocol.bean

data class OrderedSongInfo(val songId: Int = 0, val singerUid: Long? = null)
