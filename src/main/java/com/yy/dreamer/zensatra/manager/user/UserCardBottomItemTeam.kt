/*
 * Provides the user-card bottom item that shows a team-up button and opens a team-entry web page
 * for the viewed user. getView inflates the shared bottom text layout, restyles it for
 * BottomItemStyleOther and reports a stat event each time a view is built. A click first goes
 * through LoginChecker.runAfterLogin. getAndClickTeam then reports another stat event, fetches the
 * user's skill list again, and opens the page only when that list is non-empty; otherwise it shows
 * a toast.
 */
package com.yy.dreamer.zensatra.manager.user

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.yy.common.http.HttpManager
import com.yy.core.auth.LoginChecker
import com.yy.core.entity.GodSkillApi
import com.yy.core.room.bean.WinType
import com.yy.core.room.utils.WebWindowHelper
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.dreamer.usercard.bottomitem.BottomItemHelper
import com.yy.dreamer.usercard.entity.BottomItemClickListener
import com.yy.dreamer.usercard.entity.UserCardBottomExtInfoType
import com.yy.dreamer.usercard.entity.UserCardBottomItemBase
import com.yy.mobile.dreamer.baseapi.common.ApiConfig
import com.yy.mobile.plugin.fennero.core.utils.ChannelStatsUtil
import com.yy.mobile.repository.HomeHostProvider
import com.yy.mobile.util.CollectionUtils
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.toast.Toast
import com.yy.peiwan.util.UiDimens
import com.garvato.core.EnvUriSetting
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import usercardstyle.BottomItemStyle.BottomItemStyleOther

/**
 * The viewed user's id goes to the base class with a null second argument, and getUid reads it
 * back for the request and the URL.
 */
class UserCardBottomItemTeam(uId: Long) :
    UserCardBottomItemBase(uId, null) {

    private val logTag = "UserCardBottomItemTeam"

    override fun getItemType(): Int {
        // The CUSTOM ordinal marks the item as custom, so its view comes from getView.
        return UserCardBottomExtInfoType.CUSTOM.ordinal
    }

    override fun getClickListener(): BottomItemClickListener {
        return object : BottomItemClickListener {
            override fun onClick() {
                LoginChecker.runAfterLogin { getAndClickTeam() }
            }
        }
    }

    override fun getView(context: Context): View? {
        val view = LayoutInflater.from(context).inflate(R.layout.drbase_item_bottom_textview, null, false)
        val iv = view.findViewById<ImageView>(R.id.iv_icon)
        val tv = view.findViewById<TextView>(R.id.tv_user_card)
        iv?.setImageResource(R.drawable.drbase_icon_usercard_team)
        tv?.text = "组队"
        // This style replaces the icon-and-label look with a background, a hidden icon, a
        // 32dp-high text view, and centered 12sp text.
        if(getStyle() == BottomItemStyleOther){
            //对齐样式
            view.background = BottomItemHelper.createBackground()
            iv?.visibility = View.GONE
            tv?.setTextColor(ContextCompat.getColor(context, 1057161387))
            BottomItemHelper.setSize(tv, ViewGroup.LayoutParams.WRAP_CONTENT, UiDimens.DimenConverter.dp(32).toInt())
            tv?.gravity =Gravity.CENTER
            tv?.textSize = 12f
        }
        ChannelStatsUtil.reportStat(
            "60136195",
            extras = mapOf("cntn_type" to if (getStyle() == BottomItemStyleOther) "2" else "1")
        )
        return view
    }

    private fun getAndClickTeam() {
        Logger.info(logTag, "getAndClickTeam")
        ChannelStatsUtil.reportStat(
            "60136194",
            extras = mapOf("cntn_type" to if (getStyle() == BottomItemStyleOther) "2" else "1")
        )
        HttpManager.getInstance()
            .createApi(HomeHostProvider.HomeHostHolder.get().getHost(), GodSkillApi::class.java)
            .getSkillList(getUid())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Logger.info(logTag, "getAndClickTeam success: $it")
                // The list is checked again at click time, so an empty or null list shows the
                // closed-skills toast instead of opening the page, even though the button was
                // shown earlier.
                if (!CollectionUtils.isEmpty(it?.getData())) {
                    val uriPrefix =
                        if (EnvUriSetting.getUriSetting() == EnvUriSetting.Product) ApiConfig.getInstance()
                            .hdYoDomain() else ApiConfig.getInstance().hdYoTestDomain()
                    val teamUrl =
                        "https://$uriPrefix/yo_masterful_skills/mobile/html/teamentry.html?uid=${getUid()}"
                    Logger.info(logTag, "click teamUrl: $teamUrl")
                    WebWindowHelper.openWindow(
                        teamUrl,
                        WinType.Center.type
                    )
                } else {
                    Toast.show("对方已关闭所有大神技能，请重试")
                }
            }, {
                Logger.info(logTag, "getAndClickTeam error: $it")
                // A request error shows the same toast as an empty skill list.
                Toast.show("对方已关闭所有大神技能，请重试")
            })
    }
}
