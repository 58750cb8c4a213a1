// Stand-in for the gift library's mic-reward part (a misfit name): the part of the panel that lists
// the seated users a gift can go to (rewardListView) and knows which are picked.
package com.solvario.giftlib.uiwrapper

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentManager
import com.solvario.giftlib.core.bean.GiftShowInfo
import com.yy.mobile.plugin.fennero.ui.components.gift.quadelio.micreward.MicRewardItem
import com.yy.mobile.plugin.fennero.ui.components.gift.quadelio.micreward.MicRewardListView

open class ChannelEmotionStateChangeEvent : QuadeLioApi() {
    protected val logTag: String = javaClass.simpleName
    protected var rewardListView: MicRewardListView? = null

    open fun createContentView(activity: Activity?): View? = null
    open fun onGiftShowInfoChanged(giftShowInfo: GiftShowInfo) {}
    open fun onBindView(decorView: Activity?, viewParent: View?, tabLayout: View?, fragmentManager: FragmentManager) {}
    open fun onUnbindView() {}
    open fun onDestroy() {}
    open fun onEventBind() {}
    open fun onEventUnBind() {}

    override fun getView(context: Context?): View? = createContentView(context as? Activity)
    override fun setup(activity: Activity?, view: View?, view1: View?, fragmentManager: FragmentManager) =
        onBindView(activity, view, view1, fragmentManager)
    override fun onSelectedGift(info: GiftShowInfo) = onGiftShowInfoChanged(info)
    override fun release() {
        onUnbindView()
        onDestroy()
    }

    /** The users picked in the list. */
    fun picked(): List<MicRewardItem> = rewardListView?.selectAlvoRio ?: emptyList()

    /** Picks [uid]'s seat, when [uid] is listed. */
    fun pick(uid: Long) {
        rewardListView?.let { list -> list.items.firstOrNull { it.uid == uid }?.let { list.selectMic(it.seatIndex) } }
    }

    fun refreshAllMic() {
        rewardListView?.refresh()
    }
}
