/*
 * Shows one five-column grid row of interaction menu items and rebuilds it when room admin roles
 * change. In onActivityCreated the adapter and grid are wired up first, the spacing is computed
 * from the screen width, and then the row is filled. buildRowOneItems chooses the items from mic
 * support, whether the user is in a seat, BGM support and manager permission. A click whose
 * callback reports an update posts a seat status event. Items being replaced, and those still held
 * when the view is destroyed, get onDestroy.
 */
package com.yy.dreamer.zensatra.ui.components.seltadex

import bgm.BgmService
import menu.InteractionMenuItem
import bottommenu.MenuClickCallback
import menu.MenuItemRegistry
import menu.RoomRoleChecker
import zensatra.ZensaTraService
import adminrole.AdminRolesEvent

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.dreamer.bottomsheet.action.MicToggleAction
import com.yy.dreamer.bottomsheet.adapter.InteractionMenuAdapter
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.dreamer.seltadex.biz.event.ChannelSeltaDexStatusEvent
import com.yy.dreamer.zensatra.core.ZensaTraFeatures
import com.yy.mobile.EventBus
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.plugin.fennero.core.utils.ChannelStatsUtil
import com.yy.mobile.util.DisplayUtil
import com.yy.mobile.util.goneIf
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.BaseMainFragment
import com.yy.peiwan.util.UiDimens

class SkillEmojiTopComponent : BaseMainFragment() {
    /**
     * Assigned in onViewCreated and null before that, so every use goes through a safe call.
     */
    private var rowOneRecycler: RecyclerView? = null
    private var emptyView: TextView? = null

    private var menuAdapter: InteractionMenuAdapter? = null
    /**
     * Backing list handed to the adapter; each rebuild refills this same instance.
     */
    private val rowOneItems = mutableListOf<InteractionMenuItem>()

    /**
     * Created on the first bind and reused across later unbind/bind cycles.
     */
    private var eventBinder: EventBinder? = null

    // region 构建第一行菜单项
    private fun buildRowOneItems(): List<InteractionMenuItem> {
        // Insertion order is display order: default item, then mic toggle, then seat-only items,
        // then the permission-gated item.
        val items = mutableListOf<InteractionMenuItem>()

        // 1. 默认菜单项
        MenuItemRegistry.MenuItemFactory.create(40)?.let { items.add(it) }

        // 2. 麦克风开关
        val zensaTraFeatures = DartsApi.getDartsNullable(ZensaTraFeatures::class.java)
        if (zensaTraFeatures.isSupportOpenCloseMic()) {
            items.add(MicToggleAction())
        }

        // 3. 在麦上才显示的菜单项
        if (DartsApi.getDartsNullable(ZensaTraService::class.java).meInSeat()) {
            MenuItemRegistry.MenuItemFactory.create(29)?.let { items.add(it) }

            val bgmService = DartsApi.getDartsNullable(BgmService::class.java)
            // A missing BgmService counts as supported, so the permission check still runs.
            if (bgmService == null || bgmService.isSupportBgm()) {
                // 有管理权限才显示
                val roleChecker = RoomRoleChecker()
                // Any one of the three room roles, or a manager type of at least 1 for the
                // logged-in uid, grants permission.
                val hasManagePermission = roleChecker.isOwner() || roleChecker.isAdmin() || roleChecker.isManager()
                        || DartsApi.getDartsNullable(ZensaTraService::class.java).getUserManagerType(LoginHelper.getUid()) >= 1
                if (hasManagePermission) {
                    // Reported on every build that passes the check, including rebuilds after role
                    // changes.
                    ChannelStatsUtil.reportEvent("0028")
                    MenuItemRegistry.MenuItemFactory.create(10)?.let { items.add(it) }
                }
            }
        }
        return items
    }
    // endregion

    // region 点击处理
    private fun onMenuItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // A position with no item in the adapter returns here and the click is ignored.
        val item = menuAdapter?.getItem(position) ?: return
        item.onClick(activity, object : MenuClickCallback {
            override fun onClickFinished(update: Boolean) {
                if (update) {
                    // 刷新座位表情状态
                    EventBus.getDefault().post(ChannelSeltaDexStatusEvent())
                }
            }
        })
    }
    // endregion

    // region 可见性 / 数据刷新
    private fun setUpRowOneData() {
        // Old items get their teardown call before the list drops them.
        rowOneItems.forEach { it.onDestroy() }
        rowOneItems.clear()
        rowOneItems.addAll(buildRowOneItems())
        menuAdapter?.setNewData(rowOneItems)

        // 没有菜单项时隐藏
        emptyView?.goneIf(rowOneItems.isEmpty())
    }

    private fun adjustGapSize() {
        // Spreads five 55dp cells across the width minus 20dp on each side, giving half of each of
        // the four gaps. Example: 1080px wide at 3px per dp gives (1080 − 120 − 825) / 4 / 2 =
        // 16.875px.
        val gap = (DisplayUtil.getInstance().getScreenWidth() - UiDimens.dpToPx(20) * 2 - UiDimens.dpToPx(55) * 5f) / 4 / 2
        // The side margin shrinks by the half gap so the outer cell's offset plus margin still
        // equals 20dp; in the example 60 − 16.875 gives 43px.
        val right = UiDimens.dpToPx(20) - gap

        val lp = rowOneRecycler?.layoutParams as? ViewGroup.MarginLayoutParams
        if (lp != null) {
            lp.marginEnd = right.toInt()
            lp.marginStart = right.toInt()
            rowOneRecycler?.layoutParams = lp
        }
        // 每个菜单项左右各留半个间距
        rowOneRecycler?.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                outRect.left = gap.toInt()
                outRect.right = gap.toInt()
            }
        })

    }
    // endregion

    // region Lifecycle
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.skill_emoji_top_layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rowOneRecycler = view.findViewById(R.id.recycle_row_one)
        emptyView = view.findViewById(R.id.bottomsheet_tv_empty)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        menuAdapter = InteractionMenuAdapter().apply {
            setOnItemClickListener { adapter, view, position ->
                onMenuItemClick(adapter, view, position)
            }
        }
        rowOneRecycler?.adapter = menuAdapter
        // Five columns match the five 55dp cells assumed in adjustGapSize.
        rowOneRecycler?.layoutManager = GridLayoutManager(context, 5)
        adjustGapSize()
        setUpRowOneData()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Tears down the items the adapter still holds; rowOneItems itself is not cleared here.
        menuAdapter?.data?.forEach { it.onDestroy() }
    }

    override fun onEventBind() {
        super.onEventBind()
        // 监听房管角色变化，刷新菜单项
        if (eventBinder == null) {
            eventBinder = SkillEmojiEventBinder()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        eventBinder?.unBindEvent()
    }

    /**
     * Invoked through the event binder; rebuilding re-evaluates manager permission, so the gated
     * item can appear or vanish.
     */
    fun onChannelAdminRolesChanged(event: AdminRolesEvent) {
        Logger.info(TAG, "onChannelAdminRolesChangeEvent")
        setUpRowOneData()
    }
    // endregion

    companion object {
        private const val TAG = "SkillEmojiTopComponent"
    }
}
