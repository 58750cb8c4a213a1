/*
 * Opens a team-up web page for a DaShenSkillInfo selection. It reads the selected receivers, the
 * show info and the count from TabUiWrapper.TabComponentManager, picks the product or test domain,
 * fills the URL template and opens it in a centered room window.
 */
package com.yy.dreamer.zensatra.ui.components.quadelio

import com.solvario.giftlib.uiwrapper.TabUiWrapper
import com.solvario.gifttab.teamtab.DaShenSkillInfo
import com.yy.core.room.bean.WinType
import com.yy.core.room.utils.RoomWebUtils
import com.yy.mobile.dreamer.baseapi.common.ApiConfig
import com.yy.mobile.util.log.Logger
import com.garvato.core.EnvUriSetting

object SendGiftUtils {

    private val logTag = "SendGiftUtils"
    /**
     * showCoupons is written into the URL as 1 or 0, and from, 6 by default, is written unchanged.
     */
    fun clickDaShenGift(showCoupons:Boolean = false,from:Int = 6){

        Logger.info(logTag,"clickDaShenGift showCoupons: $showCoupons")
        val currList = TabUiWrapper.TabComponentManager.getSelectedList()
        val showInfo = TabUiWrapper.TabComponentManager.getGiftShowInfo()?.getData()
        // Only DaShenSkillInfo data leads to the page; other data or null returns without opening
        // anything.
        if (showInfo !is DaShenSkillInfo){
            Logger.info(logTag,"is not DaShenSkillInfo, return")
            return
        }

        val domain = if (EnvUriSetting.getUriSetting() == EnvUriSetting.Product) ApiConfig.getInstance().hdYoDomain() else ApiConfig.getInstance().hdYoTestDomain()
        var teamUrl =
            "https://$domain/yo_masterful_skills/mobile/html/roomentry.html?skillId=%d&num=%d&showCoupons=%d&from=%d&isEntryPoint=1#team-up/%d"
        // Only the first selected receiver is used. With no selection uid becomes 0, and a null
        // skillId also becomes 0.
        var uid = currList.firstOrNull()?.uid ?: 0L
        var skillId = showInfo.skillId ?: 0L
        var num = TabUiWrapper.TabComponentManager.getNum()

        // Placeholders fill in order: skillId, num, showCoupons, from, then uid after #team-up/.
        // For example, skillId 12, num 3 and the defaults give
        // skillId=12&num=3&showCoupons=0&from=6&isEntryPoint=1.
        teamUrl = String.format(
            teamUrl,
            skillId,
            num,
            if (showCoupons) 1 else 0,
            from,
            uid
        )
        Logger.info(logTag, "click sendGift teamUrl: " + teamUrl)
        RoomWebUtils.openUrl(teamUrl, WinType.Center.type)
    }

}
