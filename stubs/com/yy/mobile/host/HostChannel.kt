// Stand-in for the host's channel SDK: joins and leaves channels (no server; the join succeeds at
// once), posting the channel events the plug-in listens to, and answers which channel the user is in
// and the users' roles there (as the SDK numbers them: 100 member, 200 and up managers, 255 owner;
// 0 none), telling the logged-in user's role changes (RoomClientUpdateCurLoginUserRoleArgs) and
// whose voice the channel's server disabled (ChannelDisableVoiceEventArgs), the logged-in user's
// rights when asked (ChannelEventArgs), and each user's role change to the room
// (ChannelRolesChangeMsgArgs); the online counts of the sub-channels (ChannelOnlineArgs) and the
// channel's speak mode (RoomClientOnChangeMobileChannelModeSuccessArgs), as its server reports them.
package com.yy.mobile.host

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import channelevent.ChannelDisableVoiceEventArgs
import com.yy.mobile.plugin.fennero.core.channel.ChannelEventArgs
import channelevent.ChannelJoinStartEvent
import channelevent.ChannelOnlineArgs
import channeljoin.ChannelJoinApi
import channelleave.ChannelLeaveApi
import com.duowan.mobile.basemedia.channel.ChannelProcessor
import com.garvato.core.channel.ChannelState
import com.yy.core.channel.ChannelInfo
import com.yy.core.channel.MobileChannelInfo
import com.yy.core.ent.peiwan.function.RoomClientOnChangeMobileChannelModeSuccessArgs
import com.yy.core.ent.peiwan.function.RoomClientUpdateCurLoginUserRoleArgs
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.EventCenter
import joinchannel.JoinChannelEvent
import leavechannel.LeaveChannelEvent
import rolechange.ChannelRolesChangeMsgArgs
import tv.athena.live.channel.IChannelService
import tv.athena.live.channel.api.IChannelApi

object HostChannel : IChannelService, IChannelApi, ChannelJoinApi, ChannelLeaveApi {

    @Volatile
    private var current: ChannelInfo? = null

    @Volatile
    var freeVoice: Boolean = false

    private val roles = java.util.concurrent.ConcurrentHashMap<Long, Int>()

    fun roleOf(uid: Long): Int = roles[uid] ?: 0

    /** The SDK reports [uid]'s role in the current channel (to the room: a raise as given, else taken). */
    fun setRole(uid: Long, role: Int, nick: String = "") {
        val old = roles.put(uid, role) ?: 0
        if (uid == LoginHelper.getUid()) EventCenter.getInstance().post(RoomClientUpdateCurLoginUserRoleArgs(role))
        EventCenter.getInstance().post(ChannelRolesChangeMsgArgs(uid, nick, role, 0, role > old))
    }

    /** Joining another channel switches to it: the old one ends with no leave event of its own. */
    fun join(sid: Long, ssid: Long) {
        ChannelProcessor.setChannelState(ChannelState.Joining_Channel)
        EventCenter.getInstance().post(ChannelJoinStartEvent(sid, ssid))
        val info = ChannelInfo(sid, ssid, names[sid] ?: "")
        current = info
        ChannelProcessor.setChannelState(ChannelState.In_Channel)
        EventCenter.getInstance().post(JoinChannelEvent(info))
    }

    override fun leaveChannel() {
        val info = current ?: return
        current = null
        roles.clear()
        onlineCounts.clear()
        ChannelProcessor.setChannelState(ChannelState.No_Channel)
        EventCenter.getInstance().post(LeaveChannelEvent(info))
    }

    override val currentTopSid: Long
        get() = current?.topSid ?: 0L

    override val currentSubSid: Long
        get() = current?.subSid ?: 0L

    /** The channel's text-disabled users, as the channel SDK reports them. */
    val disabledText: MutableList<Long> = java.util.concurrent.CopyOnWriteArrayList()

    override fun getDisableTextList(): List<Long> = disabledText

    /** The channel's voice-disabled users, as the channel SDK reports them. */
    val disabledVoice = java.util.concurrent.CopyOnWriteArrayList<Long>()

    override fun getDisableVoiceList(): List<Long> = disabledVoice

    /** The SDK reports the logged-in user's rights in the channel (as when the session changes). */
    fun reportRights() = EventCenter.getInstance().post(ChannelEventArgs())

    /** The channel's server disabled or restored [uid]'s voice: the SDK tells it (ChannelDisableVoiceEventArgs). */
    fun setVoiceDisabled(uid: Long, disabled: Boolean) {
        if (disabled) disabledVoice.addIfAbsent(uid) else disabledVoice.remove(uid)
        EventCenter.getInstance().post(ChannelDisableVoiceEventArgs(uid, disabled))
    }

    override fun toChannel(activity: Activity?, sid: Long, ssid: Long, template: String, extras: Bundle?) = join(sid, ssid)

    override fun getChannelApi(): IChannelApi = this

    override fun getCurrentChannel(): ChannelInfo? = current

    override fun isRightFreeVoicePermission(): Boolean = freeVoice

    override val channelState: ChannelState get() = ChannelProcessor.getChannelState()

    private val names = java.util.concurrent.ConcurrentHashMap<Long, String>()

    /** The server reports the name of channel [sid]. */
    fun setChannelName(sid: Long, name: String) {
        names[sid] = name
        current?.takeIf { it.topSid == sid }?.channelName = name
    }

    private val onlineCounts = java.util.concurrent.ConcurrentHashMap<Long, Int>()

    fun onlineCount(subSid: Long): Int = onlineCounts[subSid] ?: 0

    /** The server reports [count] users online in sub-channel [subSid]. */
    fun setOnlineCount(subSid: Long, count: Int) {
        onlineCounts[subSid] = count
        onMain(ChannelOnlineArgs(HashMap(onlineCounts)))
    }

    /** The server reports the channel's speak mode (kept by HostChannelInfoManager); a change is told. */
    fun setSpeakModal(modal: MobileChannelInfo.SpeakModal) {
        if (HostChannelInfoManager.speakModal == modal) return
        HostChannelInfoManager.speakModal = modal
        onMain(RoomClientOnChangeMobileChannelModeSuccessArgs(modal, currentSubSid))
    }

    /** The SDK tells these on the main thread. */
    private fun onMain(event: Any) {
        if (Looper.myLooper() == Looper.getMainLooper()) EventCenter.getInstance().post(event)
        else Handler(Looper.getMainLooper()).post { EventCenter.getInstance().post(event) }
    }
}
