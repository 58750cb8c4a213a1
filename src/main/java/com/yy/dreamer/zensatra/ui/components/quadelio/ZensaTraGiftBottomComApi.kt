/*
 * Gift panel bottom bar. setup keeps a GiftBottomWrapper for the activity, and getBottomLayout
 * inflates a ZensaTraCouponComponent view. onSendGift routes a send press. A confession gift with
 * at least one receiver opens a GiftConfessionDialogFragment whose callback sends. On the Team
 * tab, DaShenSkillInfo opens the web page through SendGiftUtils and missing data shows a toast.
 * Everything else sends through the bottom wrapper.
 */
package com.yy.dreamer.zensatra.ui.components.quadelio

import giftbottom.GiftBottomWrapper
import android.app.Activity
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.solvario.gift.panel.api.QuadeLioBottomApi
import com.solvario.giftlib.core.bean.GiftTabEnum
import com.solvario.giftlib.uiwrapper.TabUiWrapper.TabComponentManager
import com.solvario.gifttab.confessiontab.GiftConfessionDialogFragment
import com.solvario.gifttab.teamtab.DaShenSkillInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomType
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.toast.Toast
import com.yy.peiwan.util.ClickUtils

class ZensaTraGiftBottomComApi : QuadeLioBottomApi() {
    private var bottomWrapper: GiftBottomWrapper? = null
    override fun setup(
        activity: Activity?,
        view: View?,
        view1: View?,
        fragmentManager: FragmentManager
    ) {
        super.setup(activity, view, view1, fragmentManager)
        // With a null activity bottomWrapper stays null, so every later
        // getBottomWrapper()?.sendGift() is skipped.
        bottomWrapper = activity?.run { GiftBottomWrapper(activity) }
    }

    override fun getBottomLayout(activity: Activity?): View? {
        Logger.info("ZensaTraGiftBottomComApi","getBottomLayout")
        if (activity != null) {
            // Each call creates a new coupon component and passes it to initBottomWrapper before
            // inflating its layout; without an activity no bottom view is returned.
            val bottom = ZensaTraCouponComponent(this.getGiftContext(), ZWRoomType.VOICE,activity,this)
            initBottomWrapper(bottom)
            return bottom.inflateLayout(null)
        }
        return null
    }

    fun getBottomWrapper(): GiftBottomWrapper? {
        return bottomWrapper
    }

    override fun onSendGift() {
        // With no activity attached, a send press does nothing.
        this.getActivity()?.let {activity->
            val currList = TabComponentManager.getSelectedList()
            var isConfessionGift = TabComponentManager.getGiftShowInfo()?.isConfessionGift() ?: false
            var fragment: GiftConfessionDialogFragment? = null
            // A confession gift with no selected receiver falls through to the tab-based path
            // below.
            if (isConfessionGift && currList.size > 0) {
                if (activity is FragmentActivity) {
                    val show = ClickUtils.showDialogFragment(
                        activity,
                        activity.supportFragmentManager,
                        null,
                        GiftConfessionDialogFragment::class.java,
                        "GiftConfessionDialogFragment"
                    )
                    // Sending is deferred to the dialog's callback, not done when the dialog
                    // opens; if showDialogFragment returns anything else, no callback is set and
                    // nothing is sent.
                    if (show is GiftConfessionDialogFragment) fragment = show
                    fragment?.setCallback {
                        getBottomWrapper()?.sendGift()
                    }
                } else {
                    // A host that is not a FragmentActivity cannot show the dialog, so the press
                    // is only logged.
                    Logger.error("ZensaTraGiftBottomComApi", "[告白礼物弹窗] 弹出失败")
                }
            } else {
                var giftTabEnum = TabComponentManager.getGiftTabEnum()
                var data = TabComponentManager.getGiftShowInfo()?.getData()
                // On the Team tab, DaShenSkillInfo goes to the web page instead of the wrapper,
                // null data shows a toast and stops, and any other data sends normally.
                if (giftTabEnum == GiftTabEnum.Team){
                    if (data is DaShenSkillInfo){
                        SendGiftUtils.clickDaShenGift()
                        return
                    }else{
                        if (data ==null){
                            Toast.show("请选择技能", true)
                            return
                        }
                        getBottomWrapper()?.sendGift()
                    }
                }else {
                    getBottomWrapper()?.sendGift()
                }
            }
        }
    }

    companion object {

    }
}
