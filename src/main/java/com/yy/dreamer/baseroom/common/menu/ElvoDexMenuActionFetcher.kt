/*
 * Builds the more-panel's three action lists for PC and skill rooms. Interaction actions are a
 * fixed list of four items. Operation and room-manager actions depend on the user's role, read
 * from the ZensaTraService looked up through DartsApi. Each call builds a new list in the order
 * its items are added.
 */
package com.yy.dreamer.baseroom.common.menu

import menuaction.MenuActionFactory

import zensatra.ZensaTraService

import androidx.fragment.app.FragmentActivity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.util.log.Logger

/**
 * PC / 技能房类型的通用更多面板：标签组没有专属菜单时使用
 */
class ElvoDexMenuActionFetcher : MenuActionFactory() {

    override fun fetchInteractionActions(
        adapter: BaseQuickAdapter<*, *>?,
        activity: FragmentActivity?
    ): List<Any> {
        Logger.info(TAG, "fetchInteractionActions")
        val actions = mutableListOf<Any>()
        actions.add(createMenuItem(24))
        actions.add(createMenuItem(36))
        actions.add(createMenuItem(25))
        actions.add(createMenuItem(1))
        return actions
    }

    override fun fetchOperationActions(activity: FragmentActivity?): List<Any> {
        Logger.info(TAG, "fetchOperationActions")
        // A missing seat service counts as neither manager nor compere.
        val service = DartsApi.getDartsNullable(ZensaTraService::class.java)
        val actions = mutableListOf<Any>()
        // Item 27 appears if either role holds, and a null service yields an empty list.
        if (service?.meIsManager() == true || service?.meIsCompere() == true) {
            actions.add(createMenuItem(27))
        }
        return actions
    }

    override fun fetchRoomManagerActions(activity: FragmentActivity?): List<Any> {
        Logger.info(TAG, "fetchRoomManagerActions")
        val service = DartsApi.getDartsNullable(ZensaTraService::class.java)
        // Without the service both flags are false, and the list comes back empty.
        val meIsManager = service?.meIsManager() ?: false
        // As in the skill-room menu, only manager type 2 counts as admin.
        val meIsAdmin = service?.getUserManagerType(LoginHelper.getUid()) == 2
        val actions = mutableListOf<Any>()
        // The two checks are independent. A manager of type 2 gets 37, 38 and 39, while a type-2
        // user who is not counted as a manager gets only 39.
        if (meIsManager) {
            actions.add(createMenuItem(37))
            actions.add(createMenuItem(38))
        }
        if (meIsAdmin) {
            actions.add(createMenuItem(39))
        }
        return actions
    }

    companion object {
        private const val TAG = "ElvoDexMenuActionFetcher"
    }
}
