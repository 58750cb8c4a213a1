/*
 * Assembles the menu entry lists for a mini-game room, one list per menu section. Each fetch
 * method reads the caller's seat and role from ZensaTraService, feature flags from BgmService and
 * switches from VoiceLiveConfigProvider, then appends entries in a fixed order, so the order of
 * `add` calls is the order of the returned list. Numbered entries come from the inherited
 * createMenuItem; the PK test entries come from PkToggleMenuAction. fetchActions routes its
 * results through MutableListCallback, while fetchGameSwitchActions reports to its callback
 * directly.
 */
package com.yy.dreamer.minigame.menu

import bottommenu.BaseMenuItem
import menu.InteractionMenuItem
import menuaction.MenuActionFactory
import menuaction.MenuActions
import bgm.BgmService
import roominfo.RoomInfoApi
import zensatra.ZensaTraService
import androidx.fragment.app.FragmentActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.common.util.AppContextHolder
import com.yy.dreamer.bottomsheet.action.MicToggleAction
import com.yy.dreamer.zensatra.core.ZensaTraFeatures
import com.yy.dreamer.zensatra.manager.menu.bottom.SeatModeActionMenu
import com.yy.dreamer.zensatra.ui.components.button.RedPackageMenu
import com.yy.dreamer.zensatra.ui.components.button.SkillOperationMenu
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.util.log.Logger
import config.VoiceLiveConfigProvider
import locator.ServiceLocator

/**
 *
 * @Description 游戏房的管理入口相关
 */
class MiniGameRoomMenuActionFetcher: MenuActionFactory() {

    /**
     * Resolved once, on first use, and kept for the life of this fetcher; only
     * fetchInteractionActions reads it, while fetchRowOneActions asks getRoomRoleChecker for a
     * fresh checker on every call.
     */
    private val commonModel by lazy { getRoomRoleChecker() }

    /**
     * Passing true builds the entry that opens a PK and false builds the one that ends it; both
     * are added only in the test environment.
     */
    private fun createPkAction(open:Boolean): BaseMenuItem {
        return PkToggleMenuAction(open)
    }

    /**
     * 功能入口
     */
    public override fun fetchInteractionActions(
        adapter: BaseQuickAdapter<*, *>?,
        activity: FragmentActivity?,
    ): List<Any> {
        Logger.info("MiniGameRoomMenuActionFetcher", "fetchInteractionActions")
        val actions = ArrayList<Any>()
        // The skill operation entry is always first, whatever the caller's role or flags.
        actions.add(SkillOperationMenu())
        // A missing ZensaTraService counts as not seated.
        val meInSeat =(DartsApi.getDartsNullable(ZensaTraService::class.java)?.meInSeat() ?:false)
        // The `== true` comparison hides the mic toggle when the feature service is missing or its
        // flag is false; seated users never get it here.
        if (DartsApi.getDartsNullable(ZensaTraFeatures::class.java)?.isSupportOpenCloseMic == true && !meInSeat) {
            val action = MicToggleAction(true, 1)
            // shouldShow is asked only after listenerMenuInfo and onCreate have run, and the
            // action is dropped if it then returns false.
            action.listenerMenuInfo(adapter, null)
            action.onCreate()
            if (action.shouldShow()) {
                actions.add(action)
            }
        }
        // Fixed entries follow in this order: 24, then 26 when the flag allows it, then 36 and 25.
        actions.add(createMenuItem(24))
        if (DartsApi.getDartsNullable(BgmService::class.java)?.isSupportVallaRexSwitch == true) {
            actions.add(createMenuItem(26))
        }
        actions.add(createMenuItem(36))
        actions.add(createMenuItem(25))
        // The share entry needs three things: the audit config switch, the BgmService share flag
        // and the more-bottom-actions flag. If any one is false, the entry is skipped.
        val channelShareRoomEnable = ServiceLocator.get(VoiceLiveConfigProvider::class.java).zwAuditConfig.isChannelShareRoomEnable
        val enableChannelShareRoom = channelShareRoomEnable && DartsApi.getDartsNullable(BgmService::class.java).isEnableShare
        if (enableChannelShareRoom && DartsApi.getDartsNullable(BgmService::class.java).isElvoDexNeedMoreBottomAction) {
            actions.add(createMenuItem(0))
        }
        if (DartsApi.getDartsNullable(BgmService::class.java)?.isSupportCollectRoom == true && DartsApi.getDartsNullable(BgmService::class.java).isElvoDexNeedMoreBottomAction) {
            actions.add(
                (createMenuItem(2) as InteractionMenuItem).apply {
                    // The collect entry gets its data from the state read at fetch time, so it
                    // shows the collect state as of the moment the menu was built.
                    setData(commonModel.buildCollectData(commonModel.currentCollectState()))
                }
            )
        }
        if (DartsApi.getDartsNullable(BgmService::class.java).isElvoDexNeedMoreBottomAction) {
            actions.add(createMenuItem(4))
        }
        // Entry 1 is the last item when not in the test environment.
        actions.add(createMenuItem(1))
        // The test environment adds three entries in this order: open PK, close PK and entry 41.
        if (AppContextHolder.getInstance().isTestEnv) {
            actions.add(createPkAction(true))
            actions.add(createPkAction(false))
            actions.add(createMenuItem(41))
        }
        return actions
    }

    /**
     * The skill entry is always present; the red package entry is appended only when its config
     * reports enabled.
     */
    override fun fetchInteractionFunctionActions(
        adapter: BaseQuickAdapter<*, *>?,
        activity: FragmentActivity?,
    ): List<Any> {
        Logger.info("MiniGameRoomMenuActionFetcher", "fetchInteractionFunctionActions")
        val actions = ArrayList<Any>()
        actions.add(SkillOperationMenu())
        if (ServiceLocator.get(VoiceLiveConfigProvider::class.java).redPackageConfig.isEnable()) {
            actions.add(RedPackageMenu())
        }
        return actions
    }

    /**
     * Returns entry 27 for managers or comperes; anyone else gets an empty list.
     */
    override fun fetchOperationActions(activity: FragmentActivity?): List<Any> {
        Logger.info("MiniGameRoomMenuActionFetcher", "fetchOperationActions")
        val isManager = ServiceLocator.get(ZensaTraService::class.java).meIsManager()
        val isCompere = ServiceLocator.get(ZensaTraService::class.java).meIsCompere()
        val actions = ArrayList<Any>()
        if (isManager || isCompere) {
            actions.add(createMenuItem(27))
        }
        return actions
    }

    override fun fetchRoomManagerActions(activity: FragmentActivity?): List<Any> {
        Logger.info("MiniGameRoomMenuActionFetcher", "fetchRoomManagerActions")
        val actions = ArrayList<Any>()
        val userManagerType = ServiceLocator.get(ZensaTraService::class.java).getUserManagerType(LoginHelper.currentUid())
        // Admin status comes from the manager type for the logged-in uid (value 2). It is checked
        // apart from meIsManager, so a user can hold either one or both.
        val isAdmin = userManagerType == 2
        val isManager = ServiceLocator.get(ZensaTraService::class.java).meIsManager()
        val isCompere = ServiceLocator.get(ZensaTraService::class.java).meIsCompere()
        val compereUser = ServiceLocator.get(ZensaTraService::class.java).compereUser
        val roomTagTreeInfo = ServiceLocator.get(RoomInfoApi::class.java).cacheRoomTagTreeInfo
        Logger.info("MiniGameRoomMenuActionFetcher", "meIsManager: $isManager, meIsCompere: $isCompere, compereUser: $compereUser, roomTagTreeInfo size: ${roomTagTreeInfo?.data?.size}")
        //房管操作 房主操作 管理操作
        if (isManager) {
            actions.add(createMenuItem(37))
        }

        if (DartsApi.getDartsNullable(ITemplateManager::class.java)?.isUGC == true
            && isAdmin){
            //UGC房间且
            val hasPwd = DartsApi.getDartsNullable(RoomInfoApi::class.java)?.cachedRoomDetailInfo?.hasPwd == true
            // For UGC rooms with an admin caller, a room that has a password offers entry 43;
            // otherwise entry 42 may be offered.
            if (hasPwd){
                //显示修改密码
                actions.add(createMenuItem(43))
            }else{
                //判断是否展示上锁:配置开关&非市场审核
                var showLock = DartsApi.getDartsNullable(VoiceLiveConfigProvider::class.java)?.zwAuditConfig?.isObbeViaLockEnable == true
                // Comparing with `== false` means a missing market audit config hides entry 42.
                // For example, if marketAuditConfig is null, the expression `null == false` gives
                // false, and the lock entry is not shown.
                showLock = showLock && DartsApi.getDartsNullable(VoiceLiveConfigProvider::class.java)?.marketAuditConfig?.isMarketAudit == false
                if (showLock){
                    actions.add(createMenuItem(42))
                }
            }

        }
        if (isManager) {
            actions.add(createMenuItem(38))
        }
        // 管理员
        if (isAdmin) {
            actions.add(createMenuItem(39))
        }
        // 标签设置
        if ((roomTagTreeInfo?.data?.size ?: 0) > 1 && (isCompere || (compereUser == null && isManager))) {
            actions.add(createMenuItem(31))
        }
        return actions
    }

    /**
     * Builds one row that merges role entries with the interaction entries. Unlike
     * fetchRoomManagerActions, entry 31 here does not check the tag count.
     */
    override fun fetchRowOneActions(activity: FragmentActivity?): List<Any> {
        Logger.info("MiniGameRoomMenuActionFetcher", "fetchRowOneActions")
        val actions = ArrayList<Any>()

        val roomRoleChecker = getRoomRoleChecker()
        val isManager = ServiceLocator.get(ZensaTraService::class.java).meIsManager()
        val isCompere = ServiceLocator.get(ZensaTraService::class.java).meIsCompere()
        val compereUser = ServiceLocator.get(ZensaTraService::class.java).compereUser
        // 标签设置
        if (isCompere || (compereUser == null && isManager)) {
            actions.add(createMenuItem(31))
        }
        if (isManager || isCompere) {
            actions.add(createMenuItem(27))
        }

        if (isManager) {
            // Managers get the seat mode menu followed by entry 13.
            actions.add(SeatModeActionMenu())
            actions.add(createMenuItem(13))
        }

        // 管理工具入口
        if (DartsApi.getDartsNullable(BgmService::class.java)?.isSupportManagerToolSwitch == true && DartsApi.getDartsNullable(BgmService::class.java).isElvoDexNeedMoreBottomAction) {
            val managerSettingMenu = getManagerToolItem()
            // getManagerToolItem may return null, and in that case nothing is added even when both
            // flags are on.
            if (managerSettingMenu != null) {
                actions.add(managerSettingMenu)
            }
        }

        // This matches the sequence in fetchInteractionActions except that entry 36 is left out.
        actions.add(createMenuItem(24))
        if (DartsApi.getDartsNullable(BgmService::class.java)?.isSupportVallaRexSwitch == true) {
            actions.add(createMenuItem(26))
        }
        actions.add(createMenuItem(25))
        val channelShareRoomEnable = ServiceLocator.get(VoiceLiveConfigProvider::class.java).zwAuditConfig.isChannelShareRoomEnable
        val enableChannelShareRoom = channelShareRoomEnable && DartsApi.getDartsNullable(BgmService::class.java).isEnableShare
        if (enableChannelShareRoom && DartsApi.getDartsNullable(BgmService::class.java).isElvoDexNeedMoreBottomAction) {
            actions.add(createMenuItem(0))
        }
        if (DartsApi.getDartsNullable(BgmService::class.java)?.isSupportCollectRoom == true && DartsApi.getDartsNullable(BgmService::class.java).isElvoDexNeedMoreBottomAction) {
            actions.add(
                (createMenuItem(2) as InteractionMenuItem).apply {
                    setData(roomRoleChecker.buildCollectData(roomRoleChecker.currentCollectState()))
                }
            )
        }
        if (DartsApi.getDartsNullable(BgmService::class.java).isElvoDexNeedMoreBottomAction) {
            actions.add(createMenuItem(4))
        }
        actions.add(createMenuItem(1))

        //test env
        if (AppContextHolder.getInstance().isTestEnv) {
            actions.add(createPkAction(true))
            actions.add(createPkAction(false))
        }
        return actions
    }

    override fun fetchActions(activity: FragmentActivity?, callback: MenuActions.ActionsCallback) {
        // The wrapper makes the receiver always get its own mutable list, never null.
        super.fetchActions(activity, MutableListCallback(callback))
    }

    override fun fetchGameSwitchActions(activity: FragmentActivity?, callback: MenuActions.ActionsCallback) {
        // Both game switch entries, 12 and 14, depend only on hasGameSwitchPower.
        val isHost = ServiceLocator.get(ZensaTraService::class.java).hasGameSwitchPower()
        val actions = ArrayList<Any>()
        if (isHost) {
            actions.add(createMenuItem(12))
            actions.add(createMenuItem(14))
        }
        // An empty list is reported as null, and this callback is not wrapped, so the receiver
        // must handle null.
        callback.onResult(actions.ifEmpty { null })
    }

    companion object
}
