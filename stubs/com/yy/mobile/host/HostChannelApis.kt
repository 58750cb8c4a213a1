// Stand-in for the host's seat-emoji and user-card APIs: keep what the plug-in puts in them. The
// seat-emoji panel is a host dialog that shows the top component put for the current room.
package com.yy.mobile.host

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.duowan.mobile.dispatcher.GameCenterDispatcher
import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.mobile.plugin.fennero.core.api.IChannelSeltaDexApi
import com.yy.mobile.plugin.fennero.core.api.IChannelUserCardApi
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomType
import java.util.concurrent.ConcurrentHashMap

class HostSeltaDexApi : IChannelSeltaDexApi() {
    private val tops = ConcurrentHashMap<Pair<ZWRoomType, ZWRoomTagGroupType>, Class<out Fragment>>()

    override fun putTopComponent(type: ZWRoomType, tag: ZWRoomTagGroupType, component: Class<out Fragment>) {
        tops[type to tag] = component
    }

    override fun getTopComponent(type: ZWRoomType, tag: ZWRoomTagGroupType): Class<out Fragment>? = tops[type to tag]

    override fun showSeltaDexComponent(activity: Context, fm: FragmentManager, args: Bundle) {
        if (fm.isStateSaved) return
        val type = if (GameCenterDispatcher.getRoomCache().roomType == RoomType.ROOM_ZHUIYA.value) ZWRoomType.SKILL else ZWRoomType.PC
        val top = getTopComponent(type, HostRoomInfo.getCurrentZWRoomTagGroupType())
        SeltaDexPanel().also { it.top = top }.show(fm, SeltaDexPanel.TAG)
    }

    class SeltaDexPanel : DialogFragment() {
        var top: Class<out Fragment>? = null

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            FrameLayout(inflater.context).apply { id = View.generateViewId() }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            top?.let { childFragmentManager.beginTransaction().add(view.id, it.getDeclaredConstructor().newInstance()).commitNow() }
        }

        companion object {
            const val TAG = "SeltaDexPanel"
        }
    }
}

class HostUserCardApi : IChannelUserCardApi() {
    @Volatile
    private var card: Class<out Fragment>? = null

    override fun setZensaTraUserCard(card: Class<out Fragment>?) {
        this.card = card
    }

    override fun getZensaTraUserCard(): Class<out Fragment>? = card

    /** Shows the supplied card for [uid]: a dialog card as a dialog, another card over the screen. */
    override fun show(activity: Context, fragmentManager: FragmentManager, uid: Long, fromSeat: Boolean, tabKey: String) {
        val fragment = card?.getDeclaredConstructor()?.newInstance() ?: return
        fragment.arguments = Bundle().apply {
            putLong("uid", uid)
            putBoolean("fromSeat", fromSeat)
            putString("tabKey", tabKey)
        }
        if (fragment is DialogFragment) fragment.show(fragmentManager, "UserCard")
        else fragmentManager.beginTransaction().add(android.R.id.content, fragment, "UserCard").commitAllowingStateLoss()
    }
}
