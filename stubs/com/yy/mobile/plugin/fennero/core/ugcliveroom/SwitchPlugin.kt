// Stand-in for the host's UGC group-chat service (a misfit name): the group-chat room's users as
// the room server lists them (kept once asked, until the server changes or refresh() asks again and
// tells the watchers; none without a server), and who of them is on the group's seats and online.
package com.yy.mobile.plugin.fennero.core.ugcliveroom

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.core.yyp.smart.SmartServer
import com.yy.mobile.bizmodel.login.LoginManager
import com.yy.mobile.plugin.fennero.core.ugcliveroom.entity.UgcGroupUserListInfo
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class SwitchPlugin {
    private val changes = PublishSubject.create<UgcGroupUserListInfo>()

    private var cache: Pair<SmartServer?, UgcGroupUserListInfo?>? = null

    val cacheUgcGroupUserListInfo: UgcGroupUserListInfo?
        get() = cache?.takeIf { it.first === SmartFlyper.getInstance().server }?.second ?: fetch()

    private fun fetch(): UgcGroupUserListInfo? = SmartFlyper.getInstance().requestJson(1, 6188, GROUP_USERS, emptyMap())?.let {
        Gson().fromJson(JsonParser.parseString(it).asJsonObject.get("data"), UgcGroupUserListInfo::class.java)
    }.also { cache = SmartFlyper.getInstance().server to it }

    fun watchUgcGroupUserListChange(): Observable<UgcGroupUserListInfo> = changes

    /** The host heard the list change: its watchers get the list again. */
    fun refresh() {
        fetch()?.let { changes.onNext(it) }
    }

    fun isInGroupChatSeat(uid: Long): Boolean = cacheUgcGroupUserListInfo?.users?.any { it.uid == uid && it.seatOrder > 0 } == true

    fun isGroupUserOnline(uid: Long): Boolean = cacheUgcGroupUserListInfo?.users?.any { it.uid == uid && it.online } == true

    fun meInGroupChatSeat(): Boolean = isInGroupChatSeat(LoginManager.getUserId())

    companion object {
        /** The host's group-chat list request (its own protocol, not the plug-in's). */
        const val GROUP_USERS = 1005
    }
}
