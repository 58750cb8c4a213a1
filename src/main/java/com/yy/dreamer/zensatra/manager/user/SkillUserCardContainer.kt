/*
 * Builds the skill-room user card container, which adds a team-up button and manager actions to
 * the base channel user card. When views are created it installs a manager badge holder and,
 * unless the card shows the logged-in user, asks the skill-list API whether the viewed user has
 * any skills. A non-empty answer sets teamButtonShown and calls refreshBottomItems;
 * getFirstBottomItems adds the team item only once that flag is set. showManagerDialog fetches the
 * manage-item state for the cached room and shows manager items, and each item gets a callback
 * that runs showManagerDialog again.
 */
package com.yy.dreamer.zensatra.manager.user

import android.view.View
import androidx.lifecycle.lifecycleScope
import config.VoiceLiveConfigProvider
import zensatra.ZensaTraService as SkillRoomService
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.common.http.HttpManager
import com.yy.core.entity.GodSkillApi
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.dreamer.zensatra.core.entity.VoiceTextStatus
import com.yy.dreamer.zensatra.core.inter.IZensaTraService
import com.yy.dreamer.zensatra.core.roomadmin.ZensaTraManagerCore
import com.yy.dreamer.usercard.biz.PcChannelUserCardContain
import com.yy.dreamer.usercard.bottomitem.UserCardBottomItemFocus
import com.yy.dreamer.usercard.entity.UserCardBottomItem
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.plugin.fennero.core.api.ChannelUserCardHost
import com.yy.mobile.repository.HomeHostProvider
import com.yy.mobile.util.CollectionUtils
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.toast.Toast
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.launch
import locator.ServiceLocator
import roominfo.RoomInfoApi
import usercardstyle.BottomItemStyle.BottomItemStyleOther

/**
 * All four constructor arguments go unchanged to PcChannelUserCardContain.
 */
internal class SkillUserCardContainer(
    uid: Long = 0L,
    isFirst: Boolean = true,
    isSecond: Boolean = false,
    host: ChannelUserCardHost?,
) :
    PcChannelUserCardContain(uid, isFirst, isSecond, host) {

    /**
     * Holds the pending skill-list subscription, so a repeat call or onDestroy can dispose it and
     * its callbacks no longer run.
     */
    private var teamRequest: Disposable? = null
    /**
     * Starts false and becomes true only after a non-empty skill list arrives; no code here sets
     * it back to false.
     */
    private var teamButtonShown: Boolean = false

    override fun onInitViews(view: View) {
        super.onInitViews(view)
        userCardView?.setBadgeHolder(ManagerBadgeHolder())
        getAndShowTeamButton()
    }

    private fun getAndShowTeamButton() {
        Logger.info("ElvoDexChannelUserCard", "getAndShowTeamButton")
        // A card showing the logged-in user never gets a team button, and no request is made for
        // it.
        if (LoginHelper.getUid() == getUserId()) {
            Logger.info("ElvoDexChannelUserCard", "getAndShowTeamButton is me")
            return
        }
        val config = ServiceLocator.get(VoiceLiveConfigProvider::class.java)?.getGreadGodConfig()
        // The comparison with true treats a missing provider, missing config or false flag the
        // same way: no request is made.
        if (config?.isShowTorriMex() == true) {
            //拉取数据看能不能显示组队
            teamRequest?.dispose()
            teamRequest = HttpManager.getInstance()
                .createApi(HomeHostProvider.HomeHostHolder.get().getHost(), GodSkillApi::class.java)
                .getSkillList(getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Logger.info("ElvoDexChannelUserCard", "#ucard# getAndShowTeamButton success: $it")
                    // A null response or a null or empty data list leaves the flag unset, and the
                    // error branch only logs, so the button stays hidden.
                    if (!CollectionUtils.isEmpty(it?.getData())) {
                        teamButtonShown = true
                        refreshBottomItems()
                    }
                }, {
                    Logger.info("ElvoDexChannelUserCard", "#ucard# getAndShowTeamButton error: $it")
                })
        }
    }

    /**
     * Returns false on the user's own card, true when the room service grants manager power over
     * the viewed uid, and otherwise whether the current user is the compere; if the nullable
     * lookup returns null, only the compere check decides.
     */
    fun hasHigherRoleLevel(): Boolean {
        //自己不能对自己操作
        if (getUserId() == LoginHelper.getUid()) {
            return false
        }
        val service = DartsApi.getDartsNullable(SkillRoomService::class.java)
        //房管
        if (service != null && service.hasManagerPower(getUserId())) {
            return true
        }
        val roomService = ServiceLocator.get(SkillRoomService::class.java)
        //主播以上
        return roomService.meIsCompere()
    }

    override fun onDestroy() {
        super.onDestroy()
        teamRequest?.dispose()
    }

    override fun getFirstBottomItems(): List<UserCardBottomItem> {
        // The base list is copied with toMutableList, and a null base list becomes an empty list,
        // so insertions never change the base class's list.
        val firstBottomItems = super.getFirstBottomItems()?.toMutableList() ?: mutableListOf()
        val config = ServiceLocator.get(VoiceLiveConfigProvider::class.java)?.getGreadGodConfig()
        // The config is read again on every call, so turning the flag off hides the item even
        // after teamButtonShown is true.
        if (config?.isShowTorriMex() == true && teamButtonShown) {
            val teamItem = UserCardBottomItemTeam(getUserId())
            when (getUserCardStyle()) {
                // With this style the team item takes the focus button's slot and pushes it right,
                // e.g. [A, Focus, B] becomes [A, Team, Focus, B]; with no focus item the team item
                // is appended.
                BottomItemStyleOther -> {
                    //插在关注按钮的位置
                    val index = firstBottomItems.indexOfFirst {
                        it is UserCardBottomItemFocus
                    }
                    if(index >= 0){
                        Logger.info("ElvoDexChannelUserCard", "#ucard# focusIndex : ${index}")
                        firstBottomItems.add(index, teamItem)
                        return firstBottomItems
                    }
                    firstBottomItems.add(teamItem)

                }
                else -> {
                    // Other styles insert at index 2 only when there are more than two items, e.g.
                    // [A, B, C] becomes [A, B, Team, C], while [A, B] becomes [A, B, Team].
                    if(firstBottomItems.size > 2){
                        firstBottomItems.add(2, teamItem)
                        return firstBottomItems
                    }else{
                        firstBottomItems.add(teamItem)
                    }
                }
            }
        }
        return firstBottomItems
    }

    fun showManagerDialog() {
        val service = DartsApi.getDartsNullable(RoomInfoApi::class.java)
        val roomDetailInfo = service?.getCachedRoomDetailInfo()
        // Without a cached room id, or later without an activity, the method does nothing and
        // gives no feedback.
        val roomId = roomDetailInfo?.roomId ?: return
        activity()?.apply {
            // The coroutine runs in the activity's lifecycleScope, so it is cancelled when that
            // lifecycle is destroyed.
            lifecycleScope.launch {
                val result = SmartFlyper.ServiceFactory.get().create(
                    IZensaTraService::class.java
                ).reqManageItemsState(roomId, this@SkillUserCardContainer.getUserId())
                val data = result?.data
                // A null result or null data shows a toast asking the user to re-enter the
                // channel.
                if (data == null) {
                    Toast.show("网络错误，请重新进频道")
                } else {
                    // If the card view has gone by the time the request returns, the items are
                    // dropped.
                    val view = getUserCardView() ?: return@launch
                    // The current bottom items from mMgBottomItemDataCore are passed back with the
                    // new manager items.
                    view.showBottomItems(
                        view.mMgBottomItemDataCore.bottomItems,
                        getManagerItems(data) {
                            showManagerDialog()
                        }
                    )
                }
            }
        }
    }

    /**
     * Returns an empty list without an activity. With manager power over the viewed user it
     * returns the optional control item, then the drag-seat, voice, text and kick-off items (five
     * or four items); otherwise it returns only the drag-seat item.
     */
    private fun getManagerItems(
        status: VoiceTextStatus,
        function: () -> Unit
    ): List<ZensaTraBaseItem> {
        val activityLocal = activity()
        if (activityLocal == null) {
            Logger.warn("ElvoDexChannelUserCard", "activity null")
            return emptyList()
        }
        val service = DartsApi.getDartsNullable(SkillRoomService::class.java)
        if (service != null && service.hasManagerPower(getUserId())) {
            val list = mutableListOf<ZensaTraBaseItem>()
            if (ZensaTraManagerCore.yoZensaTraControlOpen()) {
                list.add(
                    YoRoomManagerControlItem(
                        getUserId(),
                        activityLocal,
                        getCurrentZyUserInfo()?.nick ?: "",
                        getCurrentZyUserInfo()?.yyno?.toString() ?: ""
                    )
                )
            }
            // The voice item is given voiceDisabled, so true means voice is currently disabled.
            return list.apply {
                addAll(
                    listOf(
                        YoDragSeatItem(getUserId(), activityLocal, function),
                        YoDisableVoiceItem(
                            getUserId(),
                            status.voiceDisabled,
                            activityLocal,
                            function
                        ),
                        YoDisableTextItem(getUserId(), activityLocal, function),
                        YoKickOffItem(
                            getUserId(),
                            activityLocal,
                            function
                        ) {
                            // The kick-off items are shown with the kick-off tips string, or an
                            // empty string when there is no context.
                            obtainDialogManager()
                                ?.showItemsDialog(it, context()?.getString(R.string.drbase_plugin_state_kickoff_tips) ?: "")
                        }
                    )
                )
            }
        }
        return listOf(YoDragSeatItem(getUserId(), activityLocal, function))
    }
}
