// Stand-in for the host's UGC group-chat bean: the users of a group-chat room, in the server's order.
package com.yy.mobile.plugin.fennero.core.ugcliveroom.entity

data class UgcGroupUserListInfo(val users: MutableList<UgcGroupUser> = mutableListOf())
