// Stand-in for the KTV library's models: the channel and the user as the library sees them.
package com.zalnelor.ktvlib

class KtvModels {
    data class SimpleChannelInfo(
        val topSid: Long,
        val subSid: Long,
        val asid: Long,
        val owUid: Long,
        val topChannelName: String,
        val subChannelName: String,
        val roomLogo: String,
        val templateId: String,
    )

    data class SimpleUserInfo(
        val uid: Long,
        val nick: String,
        val avatar: String,
        val gender: Int,
        val yyno: Long,
    )
}
