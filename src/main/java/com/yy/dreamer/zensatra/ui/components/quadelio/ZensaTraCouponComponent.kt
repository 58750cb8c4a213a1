/*
 * Shows a coupon-count badge under the gift panel's Team tab and keeps that tab's title in step
 * with the selected gift. attachView inflates a hidden container and adds it to the given layout.
 * After that, selecting a gift, switching tab or a team event each call refreshCoupon, which
 * rereads the current tab and gift from TabUiWrapper.TabComponentManager. On the Team tab it sets
 * the title and its width, then shows the badge only for a DaShenSkillInfo gift with a positive
 * count; any other tab hides the badge. Event binding follows the onStart/onStop lifecycle.
 */
package com.yy.dreamer.zensatra.ui.components.quadelio

import giftbase.BaseGiftComponent
import android.app.Activity
import android.content.res.Resources
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.solvario.giftlib.core.bean.GiftShowInfo
import com.solvario.giftlib.core.bean.GiftTabEnum
import com.solvario.giftlib.core.bean.GiftType
import com.solvario.giftlib.uiwrapper.QuadeLioComponent
import com.solvario.giftlib.uiwrapper.TabUiWrapper
import com.solvario.giftlib.uiwrapper.bottom.BottomOperator
import com.solvario.gifttab.teamtab.DaShenSkillInfo
import com.solvario.gifttab.teamtab.TeamEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomType
import com.yy.mobile.plugin.fennero.ui.utils.ChannelUtils
import com.yy.mobile.util.log.Logger

class ZensaTraCouponComponent(from: QuadeLioComponent.Companion.FROM, roomType: ZWRoomType, context: Activity, bottomOperator: BottomOperator) : BaseGiftComponent(from, roomType, context, bottomOperator), EventCompat {

    private val TAG = "ZensaTraBottomContainer"

    /**
     * Created on the first bind and then kept, so each onStart rebinds the same binder that the
     * previous onStop unbound.
     */
    private var eventBinder: EventBinder? = null

    private var couponContainer: View? = null
    private var couponCountText: TextView? = null

    companion object {

        @JvmStatic
        private fun onCouponClick(view: View) {
            SendGiftUtils.clickDaShenGift(true, 13)
        }

    }

    private fun updateCouponCount(current: GiftShowInfo?) {
        Logger.info(TAG, "updateTicketNum")
        val info = current?.data
        if (info is DaShenSkillInfo) {
            Logger.info(TAG, "ticket num: ${info.couponInfo?.couponCount}")
            // A missing couponInfo counts as zero, which takes the hidden branch.
            val count = info.couponInfo?.couponCount ?: 0L
            if (count > 0) {
                val countTxt = "${info.couponInfo?.couponCount}张"
                val tipTxt = "可用${countTxt}券"
                // For a count of 3 the text is "可用3张券". "3张" starts at index 2, so the colored
                // span covers indices 2 to 4.
                val countTxtStart = tipTxt.indexOf(countTxt)
                val couponCountSpanStr = SpannableString("可用${countTxt}券")
                // EXCLUSIVE_INCLUSIVE means text inserted right after the count would also take
                // the color, but text inserted before it would not.
                couponCountSpanStr.setSpan(ForegroundColorSpan(ChannelUtils.getColor(R.color.color_FF5E81)), countTxtStart, countTxtStart + countTxt.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                couponCountText?.text = couponCountSpanStr
                couponContainer?.visibility = View.VISIBLE
            } else {
                couponContainer?.visibility = View.GONE
            }
        } else {
            couponContainer?.visibility = View.GONE
        }
    }


    override fun attachView(tab: GiftTabEnum, layout: FrameLayout?) {
        // With a null root, the layout_ attributes on the XML root are dropped, so addView below
        // gives the container the FrameLayout's default layout parameters.
        couponContainer = LayoutInflater.from(context).inflate(R.layout.zensatra_widget_layout_coupon_container, null, false)
        couponCountText = couponContainer?.findViewById(R.id.coupon_count_txt)
        couponContainer?.setOnClickListener { onCouponClick(it) }
        // If layout is null, the container still exists and receives updates but is never on
        // screen.
        layout?.addView(couponContainer)
        // The container starts hidden until refreshCoupon finds a usable count.
        couponContainer?.visibility = View.GONE
    }

    override fun onStart() {
        super.onStart()
        onEventBind()
    }

    override fun onStop() {
        super.onStop()
        onEventUnBind()
    }

    override fun onSelectedGift(info: GiftShowInfo) {
        super.onSelectedGift(info)
        Logger.info(TAG, "onSelectedGift info: $info")
        refreshCoupon()
    }

    override fun onTabChanged(currentTab: GiftTabEnum) {
        super.onTabChanged(currentTab)
        Logger.info(TAG, "onTabChanged currentTab: $currentTab")
        refreshCoupon()
    }

    fun onTeamEvent(event: TeamEvent) {
        refreshCoupon()
    }

    fun refreshCoupon() {
        // Off the Team tab the title is left untouched and only the badge is hidden.
        if (TabUiWrapper.TabComponentManager.getCurrentTab() == GiftTabEnum.Team) {
            val current = TabUiWrapper.TabComponentManager.getCurrentGiftInfo()
            val tabTitle: String
            val tabTitleWidth: Int
            // A CARD-type gift gets a longer title and a wider title slot than the default team
            // title.
            if (current?.type == GiftType.CARD.filterType) {
                tabTitle = "发动技能"
                // Falls back to system resources when the app context is unavailable. Density
                // turns dp into pixels, so 88 dp at density 3.0 gives 264 px.
                val resources = (BasicConfig.getInstance()?.appContext?.resources
                        ?: Resources.getSystem())
                val px = resources.displayMetrics.density
                tabTitleWidth = (px * 88).toInt()
            } else {
                tabTitle = "组队"
                val resources = (BasicConfig.getInstance()?.appContext?.resources
                        ?: Resources.getSystem())
                val px = resources.displayMetrics.density
                tabTitleWidth = (px * 62).toInt()
            }
            TabUiWrapper.TabComponentManager.setTabTitle(tabTitle, tabTitleWidth)

            updateCouponCount(current)
        } else {
            couponContainer?.visibility = View.GONE
        }
    }

    override fun onEventBind() {
        if (eventBinder == null) {
            eventBinder = EffectConsumer()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        eventBinder?.unBindEvent()
    }

}
