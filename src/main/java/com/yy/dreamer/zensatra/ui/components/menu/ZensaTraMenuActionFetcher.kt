/*
 * Builds the lists of entries shown in a room's menus, each fetch method reading the user's roles
 * and feature switches from services looked up at call time and appending items, created from a
 * numeric type by createMenuItem, in a fixed order. Each call builds a fresh list, so the result
 * reflects state at that moment. fetchActions and fetchGameSwitchActions both add items from
 * PlayBizMenuFetcher; the callback-based fetches deliver their lists through
 * MenuActions.ActionsCallback, one wrapping the caller's callback so it receives a non-null list.
 */
package com.yy.dreamer.zensatra.ui.components.menu

import menuaction.MenuActionFactory
import menuaction.MenuActions
import menu.RoomRoleChecker

import bgm.BgmService

import roominfo.RoomInfoApi

import zensatra.ZensaTraService

import androidx.fragment.app.FragmentActivity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.duowan.mobile.ugcliveroom.UgcLiveRoomService
import com.duowan.mobile.ugcliveroom.entity.RedDotType
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.common.util.AppContextHolder
import com.yy.dreamer.bottomsheet.action.MicToggleAction
import com.yy.dreamer.zensatra.manager.menu.bottom.SeatModeActionMenu
import com.yy.dreamer.zensatra.ui.components.button.FloatWindowSettingsButton
import com.yy.dreamer.zensatra.ui.components.button.RedPackageMenu
import com.yy.dreamer.zensatra.ui.components.button.SkillOperationMenu
import com.yy.dreamer.zensatra.core.ZensaTraFeatures
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.plugin.fennero.core.ChannelTypeHelper
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.util.log.Logger

import config.VoiceLiveConfigProvider

import app.stats.SwitchStatistics

import locator.ServiceLocator

class ZensaTraMenuActionFetcher : MenuActionFactory() {

    /**
     * Created on first use, so the checker is built only when the collect entry is needed in
     * fetchInteractionActions; fetchRowOneActions builds its own separate instance instead.
     */
    private val commonModel: RoomRoleChecker by lazy {
       createRoomRoleChecker()
    }

    override fun fetchInteractionActions(
        adapter: BaseQuickAdapter<*, *>,
        activity: FragmentActivity
    ): List<Any> {
        Logger.info(TAG, "fetchInteractionActions")
        // Items are shown in the order they are added here; types 24, 36, 25 and 1 are always
        // added, the rest depend on switches.
        val actions = mutableListOf<Any>()

        //麦克风开关
        val onMic = DartsApi.getDartsNullable(ZensaTraService::class.java)?.meInSeat() ?: false
        // If the seat service is absent, onMic falls back to false, so the mic toggle is offered
        // only when the feature service reports support and the user is not seated; a seated user
        // gets no toggle even with support on.
        if (DartsApi.getDartsNullable(ZensaTraFeatures::class.java)
                ?.isSupportOpenCloseMic() == true && !onMic
        ) {
            // The listener is attached and onCreate run before isVisible is read, so the check
            // sees the state onCreate leaves; an action that ends up invisible is dropped rather
            // than added.
            MicToggleAction(true, 1).apply {
                listenerMenuInfo(adapter, null)
                onCreate()
                if (isVisible) {
                    actions.add(this)
                }
            }
        }
        actions.add(createMenuItem(24))
        if (DartsApi.getDartsNullable(BgmService::class.java)
                ?.isSupportVallaRexSwitch() == true
        ) {
            actions.add(createMenuItem(26))
        }
        actions.add(createMenuItem(36))
        actions.add(createMenuItem(25))
        //支持频道分享到房间
        if (ServiceLocator.get(VoiceLiveConfigProvider::class.java).zwAuditConfig.isChannelShareRoomEnable && DartsApi.getDartsNullable(
                BgmService::class.java
            ).isEnableShare() && DartsApi.getDartsNullable(BgmService::class.java)
                .isElvoDexNeedMoreBottomAction()
        ) {
            // Added only when the config flag, isEnableShare and isElvoDexNeedMoreBottomAction all
            // hold; && short-circuits, so the service calls run only after the config flag is
            // true.
            actions.add(createMenuItem(0))
        }
        //支持房间收藏
        if (DartsApi.getDartsNullable(BgmService::class.java)?.isSupportCollectRoom() == true && DartsApi.getDartsNullable(
                BgmService::class.java
            ).isElvoDexNeedMoreBottomAction()
        ) {
            val rawItem = createMenuItem(2)
            // The item's data is overwritten with what the role checker returns for its current
            // collect state, so the entry carries that state as of build time.
            rawItem.data = commonModel.getCollectMenuItemData(commonModel.getCollectState())
            actions.add(rawItem)
        }
        if (DartsApi.getDartsNullable(BgmService::class.java)
                .isElvoDexNeedMoreBottomAction()
        ) {
            actions.add(createMenuItem(4))
        }
        actions.add(createMenuItem(1))
        // When the app context reports debug enabled, three more entries are appended after all
        // others.
        if (AppContextHolder.getInstance().isDebugEnabled) {
            actions.add(createMenuItem(32))
            actions.add(createMenuItem(28))
            actions.add(createMenuItem(41))
        }
        return actions
    }

    override fun fetchInteractionFunctionActions(
        adapter: BaseQuickAdapter<*, *>,
        activity: FragmentActivity
    ): List<Any> {
        Logger.info(TAG, "fetchInteractionFunctionActions")
        val actions = mutableListOf<Any>()
        // The skill menu is always first; the red package entry needs its config flag, and the
        // float window button appears only for UGC channels.
        actions.add(SkillOperationMenu())
        if (ServiceLocator.get(VoiceLiveConfigProvider::class.java).redPackageConfig.isEnable) {
            actions.add(RedPackageMenu())
        }
        if (ChannelTypeHelper.getInstance().isUGC){
            actions.add(FloatWindowSettingsButton())
        }
        return actions
    }

    override fun fetchOperationActions(activity: FragmentActivity): List<Any> {
        Logger.info(TAG, "fetchOperationActions")
        // Role flags are read once up front and reused for every condition below.
        val meIsManager = ServiceLocator.get(ZensaTraService::class.java).meIsManager()
        val meIsCompere = ServiceLocator.get(ZensaTraService::class.java).meIsCompere()
        val meIsRoomOw = ServiceLocator.get(ZensaTraService::class.java).meIsRoomOw()
        val actions = mutableListOf<Any>()
        // Type 12 needs game-switch power outside KTV rooms; 44 also needs the compere role and a
        // non-UGC template, 14 only the non-UGC template. For example a compere with power in a
        // UGC template, not in KTV, gets only 12.
        if (ServiceLocator.get(ZensaTraService::class.java).hasGameSwitchPower() && !ChannelTypeHelper.getInstance().isKtvRoom) {
            actions.add(createMenuItem(12))
            if (meIsCompere &&
                !ServiceLocator.get(ITemplateManager::class.java).isUGC
            ) {
                actions.add(createMenuItem(44))
            }
            if (!ServiceLocator.get(ITemplateManager::class.java).isUGC)
                actions.add(createMenuItem(14))
        }
        // Independent of game-switch power, so a manager without it still gets 27.
        if (meIsManager || meIsCompere) {
            actions.add(createMenuItem(27))
        }

        // Missing services fall back to false, so without a template manager the owner entry below
        // is skipped, and without the live room service hasUnRead and the open state are false.
        val isObbeVia = DartsApi.getDartsNullable(ITemplateManager::class.java)?.isUGC ?: false
        val hasUnRead =
            DartsApi.getDartsNullable(UgcLiveRoomService::class.java)
                ?.findHasUnReadByModuleId(RedDotType.UGC_GAME_LIVE.value) ?: false
        val mIsUgcLiveRoomOpen =
            DartsApi.getDartsNullable(UgcLiveRoomService::class.java)?.isUgcLiveRoomOpen ?: false
        Logger.debug(
            TAG,
            "isObbeVia=$isObbeVia  meIsOw =$meIsRoomOw mIsUgcLiveRoomOpen=$mIsUgcLiveRoomOpen hasUnRead=$hasUnRead"
        )
        if (meIsRoomOw && isObbeVia) {
            // Room open picks 46, closed picks 45; e.g. an owner in a UGC template with the live
            // room closed gets 45.
            val type = if (mIsUgcLiveRoomOpen) {
                46
            } else {
                45
            }
            createMenuItem(type).apply {
                // The red dot flag is set only when the item has data; an item with null data is
                // added unchanged.
                data?.let {
                    it.setShowRedDot(hasUnRead)
                    data = it
                }
            }.let {
                actions.add(it)
            }
            // The switch state is reported each time this menu is built for an owner in a UGC
            // template.
            SwitchStatistics.reportSwitchOn(mIsUgcLiveRoomOpen)
        }
        return actions
    }


    override fun fetchRoomManagerActions(activity: FragmentActivity): List<Any> {
        Logger.info(TAG, "fetchRoomManagerActions")
        val actions = mutableListOf<Any>()
        val userType = ServiceLocator.get(ZensaTraService::class.java).getUserManagerType(
           LoginHelper.getUid())
        // Admin is true only when the service returns user type 2 for the logged-in uid.
        val meIsAdmin = userType == 2
        val meIsManager = ServiceLocator.get(ZensaTraService::class.java).meIsManager()
        val meIsCompere = ServiceLocator.get(ZensaTraService::class.java).meIsCompere()
        val compereUser = ServiceLocator.get(ZensaTraService::class.java).compereUser
        
        val roomTagTreeInfo = ServiceLocator.get(RoomInfoApi::class.java).cacheRoomTagTreeInfo
        Logger.info(
            TAG,
            "meIsManager: $meIsManager, meIsCompere: $meIsCompere, compereUser: $compereUser, roomTagTreeInfo size: ${roomTagTreeInfo?.data?.size}"
        )
        // Type 13 needs a manager outside KTV rooms and outside a UGC live room; an absent live
        // room service counts as not being in one.
        if (meIsManager && !ChannelTypeHelper.getInstance().isKtvRoom && !(DartsApi.getDartsNullable(UgcLiveRoomService::class.java)?.isUgcLiveRoom() ?: false)) {
            actions.add(createMenuItem(13))
        }
        if (meIsManager) {
            actions.add(createMenuItem(37))
        }

        // For an admin in a UGC template, 43 is chosen when the cached room detail has a password;
        // otherwise 42 needs the lock flag true and market audit explicitly false, so a missing
        // provider or null flag yields neither.
        if (DartsApi.getDartsNullable(ITemplateManager::class.java)?.isUGC == true && meIsAdmin) {
            if (DartsApi.getDartsNullable(RoomInfoApi::class.java)?.cachedRoomDetailInfo?.hasPwd == true) {
                actions.add(createMenuItem(43))
            } else if (DartsApi.getDartsNullable(VoiceLiveConfigProvider::class.java)?.zwAuditConfig?.isObbeViaLockEnable == true && DartsApi.getDartsNullable(VoiceLiveConfigProvider::class.java)?.marketAuditConfig?.isMarketAudit == false) {
                actions.add(createMenuItem(42))
            }
        }
        if (meIsManager) {
            actions.add(createMenuItem(38))
        }
        if (meIsAdmin) {
            actions.add(createMenuItem(39))
        }
        //只有一个频道的情况下，普通玩家也不会显示“更多频道”
        if ((roomTagTreeInfo?.data?.size ?: 0) > 1 && (meIsCompere || (compereUser == null && meIsManager))) {
            // Needs more than one tag-tree entry, with a null tree counted as 0, and the user
            // being compere, or a manager while no compere is set; e.g. a manager with 3 entries
            // but an existing compere gets nothing.
            actions.add(createMenuItem(31))
        }
        return actions
    }

    override fun fetchActions(activity: FragmentActivity): MutableList<Any> {
        // The base list is extended in place with the play items and that same list is returned.
        return super.fetchActions(activity).apply {
            val temp = PlayBizMenuFetcher().getPlayMenuItems()
            if (temp.isNotEmpty()) {
                addAll(temp)
            }
        }
    }

    override fun fetchRowOneActions(activity: FragmentActivity): List<Any> {
        Logger.info(TAG, "fetchRowOneActions")
        // This local checker shadows the lazy property, so each call of this method creates a new
        // one.
        val commonModel = createRoomRoleChecker()
        val actions = mutableListOf<Any>()
        val meIsManager = ServiceLocator.get(ZensaTraService::class.java).meIsManager()
        val meIsCompere = ServiceLocator.get(ZensaTraService::class.java).meIsCompere()
        val compereUser = ServiceLocator.get(ZensaTraService::class.java).compereUser
        val roomTagTreeInfo = ServiceLocator.get(RoomInfoApi::class.java).cacheRoomTagTreeInfo
        Logger.info(
            TAG,
            "meIsManager: $meIsManager, meIsCompere: $meIsCompere, compereUser: $compereUser, roomTagTreeInfo size: ${roomTagTreeInfo?.data?.size}"
        )
        //只有一个频道的情况下，普通玩家也不会显示“更多频道”
        if (((roomTagTreeInfo?.data?.size ?: 0) > 1 && (meIsCompere || (compereUser == null && meIsManager)))) {
            // Same more-channels rule as in fetchRoomManagerActions.
            actions.add(createMenuItem(31))
        }
        if (meIsManager || meIsCompere) {
            actions.add(createMenuItem(27))
        }
        if (AppContextHolder.getInstance().isDebugEnabled) {
            actions.add(createMenuItem(32))
            actions.add(createMenuItem(28))
        }
        if (meIsManager) {
            // Managers get the seat mode menu, and 13 unless in a KTV room; unlike
            // fetchRoomManagerActions there is no UGC live room check here.
            actions.add(SeatModeActionMenu())
            if (!ChannelTypeHelper.getInstance().isKtvRoom)
                actions.add(createMenuItem(13))
        }

        if (DartsApi.getDartsNullable(BgmService::class.java)
                ?.isSupportManagerToolSwitch() == true && DartsApi.getDartsNullable(
                BgmService::class.java
            ).isElvoDexNeedMoreBottomAction()
        ) {
            // createManagerToolItem may return null; only a non-null item is added.
            createManagerToolItem()?.apply {
                actions.add(this)
            }
        }
        // From here the list follows fetchInteractionActions except that 36 is not added, and the
        // debug entries were placed earlier.
        actions.add(createMenuItem(24))
        if (DartsApi.getDartsNullable(BgmService::class.java)
                ?.isSupportVallaRexSwitch() == true
        ) {
            actions.add(createMenuItem(26))
        }
        actions.add(createMenuItem(25))

        //支持频道分享到房间
        if (ServiceLocator.get(VoiceLiveConfigProvider::class.java).zwAuditConfig.isChannelShareRoomEnable && DartsApi.getDartsNullable(
                BgmService::class.java
            ).isEnableShare() && DartsApi.getDartsNullable(BgmService::class.java)
                .isElvoDexNeedMoreBottomAction()
        ) {
            actions.add(createMenuItem(0))
        }
        //支持房间收藏
        if (DartsApi.getDartsNullable(BgmService::class.java)?.isSupportCollectRoom() == true && DartsApi.getDartsNullable(
                BgmService::class.java
            ).isElvoDexNeedMoreBottomAction()
        ) {
            val rawItem = createMenuItem(2)
            rawItem.data = commonModel.getCollectMenuItemData(commonModel.getCollectState())
            actions.add(rawItem)
        }
        if (DartsApi.getDartsNullable(BgmService::class.java)
                .isElvoDexNeedMoreBottomAction()
        ) {
            actions.add(createMenuItem(4))
        }
        actions.add(createMenuItem(1))
        return actions
    }

    override fun fetchActionsWithCallback(
        activity: FragmentActivity,
        callback: MenuActions.ActionsCallback
    ) {
        // The caller's callback is wrapped before the base class gets it, so results pass through
        // the wrapper first.
        super.fetchActionsWithCallback(
            activity,
            commonfetchActionsWithCallback(callback)
        )

    }

    private class commonfetchActionsWithCallback(private val callback: MenuActions.ActionsCallback) :
        MenuActions.ActionsCallback {
        override fun onResult(actions: MutableList<Any>?) {
            // The list is copied and null becomes an empty list, so the wrapped callback never
            // receives null and later changes to its list do not touch the one the base class
            // passed.
            val tempActions = actions?.toMutableList() ?: mutableListOf()
            callback.onResult(tempActions)

        }

    }

    override fun fetchGameSwitchActions(
        activity: FragmentActivity,
        callback: MenuActions.ActionsCallback
    ) {
        val tempActions = mutableListOf<Any>()
        val temp = PlayBizMenuFetcher().getPlayMenuItems()
        if (temp.isNotEmpty()) {
            tempActions.addAll(temp)
        }
        if (ServiceLocator.get(ZensaTraService::class.java)
                .hasGameSwitchPower()) {
            tempActions.add(createMenuItem(12))
            tempActions.add(createMenuItem(14))
        }
        // An empty result is delivered as null, unlike the wrapper above; e.g. no play items and
        // no game-switch power gives the callback null.
        callback.onResult(tempActions.ifEmpty { null })
    }

    override fun onEventBind() {
        super.onEventBind()
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
    }

    companion object {
        private const val TAG = "ZensaTraMenuActionFetcher"
    }

}
