/*
 * Shows a full-screen, bottom-anchored dialog holding a five-column grid of menu actions, chosen
 * by room type and by whether the user is room owner or manager. onCreate sets the style,
 * onCreateDialog sets up the window, and onViewCreated sizes the grid, creates the adapter, wires
 * item clicks and fills the list. A click forwards to the tapped MenuAction, and the dialog is
 * dismissed only when that action reports close. The adapter field is the shared state: it is
 * created in onViewCreated, and onDestroyView walks its items to call onDestroy on each.
 */
package com.yy.dreamer.zensatra.ui.components.menu.valuesetting

import menuaction.MenuAction
import menuaction.MenuActionFactory
import menuaction.MenuItem
import menuaction.RoomDetailInfoEvent

import locator.ServiceLocator

import zensatra.ZensaTraService as ChannelDataApi

import android.app.Dialog
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.yy.android.sniper.api.darts.DartsApi
import com.yy.dreamer.bottomsheet.model.MenuInfo
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.ui.utils.ThemeUtils
import com.yy.mobile.util.NavigationUtils
import com.yy.mobile.util.ScreenUtil
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.DreamerBasePopupComponent
import com.yy.peiwan.util.DimensionUtil

class SeatValueSettingComponent : DreamerBasePopupComponent() {

    /**
     * Created in onViewCreated and null until then, so onDestroyView and the click handler do
     * nothing if no view was built.
     */
    private var menuAdapter: com.yy.dreamer.zensatra.ui.components.menu.valuesetting.SeatValueSettingMenuAdapter? = null



    /**
     * Asks the registry for an action of the given type and falls back to a plain MenuItem when it
     * returns null, so callers always get a non-null entry for the list.
     */
    private fun createAction(actionType: Int): MenuAction {
        Logger.debug(TAG, "createAction createAction:" + actionType)
        var action: MenuAction? = MenuActionFactory.Registry.create(actionType)
        if (action == null) {
            action = MenuItem()
        }
        return action
    }




    /**
     * Fragment manager passed to MenuAction.onClick: the host activity's support manager when the
     * context is a FragmentActivity, otherwise the parent fragment manager.
     */
    private fun getFixFragmentManager(): FragmentManager {
        return if (context is FragmentActivity) {
            activity!!.supportFragmentManager
        } else {
            parentFragmentManager
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the style is in place before onCreateDialog builds the dialog.
        setStyle(STYLE_NORMAL, R.style.DRBaseBottomSheetDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: Dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setDimAmount(0f)
        dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        dialog.window?.setWindowAnimations(R.style.options_menu_dialog_animation)
        dialog.window?.setBackgroundDrawableResource(R.color.transparent)
        dialog.window?.setGravity(Gravity.BOTTOM)
        // The window fills the screen, so taps outside the menu land on id_root, whose click
        // listener in onViewCreated dismisses the dialog.
        dialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)

        if (NavigationUtils.hasNavigationBar()) {
            dialog.window?.navigationBarColor = ThemeUtils.Colors.getColor(R.color.main_ui_background_light)
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.drbase_layout_channel_value_setting_menu, container, false)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Logger.debug(TAG, "onDestroyView")
        // Each adapter item is cast to MenuAction and told to run onDestroy; if the adapter or its
        // data is null, the loop is skipped.
        val iterator = menuAdapter?.data?.iterator()
        while(iterator != null && iterator.hasNext()) {
            val cur = iterator.next() as MenuAction
            cur.onDestroy()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.debug(TAG, "onViewCreated")

        requireView().findViewById<View?>(R.id.id_root)?.setOnClickListener {
            this.dismissAllowingStateLoss()
        }

        //按5列计算item左右间距及列表左右边距
        val itemPadding: Float = (ScreenUtil.getScreen().width - DimensionUtil.dpToPx(20) * 2
                - DimensionUtil.dpToPx(55) * 5f) / 4f / 2f
        // Five 55dp columns inside 20dp side margins leave four gaps, and itemPadding is half a
        // gap, applied to both sides of every item. The list margin is reduced by that same half,
        // so the outer items still sit 20dp from the edge. Example: a 1080px width at 3x density
        // gives (1080 - 120 - 825) / 4 / 2 = 16.875px of padding and 60 - 16.875 = 43.125px of
        // margin, which truncates to 43.
        val listMargin: Float = DimensionUtil.dpToPx(20) - itemPadding

        //设置layoutManager
        requireView().findViewById<RecyclerView?>(R.id.rcv_value_setting)?.layoutManager =
                GridLayoutManager(context, 5)

        //设置adapter
        requireView().findViewById<RecyclerView?>(R.id.rcv_value_setting)?.apply {
            menuAdapter =
                com.yy.dreamer.zensatra.ui.components.menu.valuesetting.SeatValueSettingMenuAdapter()
            adapter = menuAdapter
        }

        //调整recyclerview样式
        (requireView().findViewById<RecyclerView?>(R.id.rcv_value_setting)?.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            it.marginStart = listMargin.toInt()
            it.marginEnd = listMargin.toInt()
            requireView().findViewById<RecyclerView?>(R.id.rcv_value_setting)?.layoutParams = it
        }
        requireView().findViewById<RecyclerView?>(R.id.rcv_value_setting)?.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                outRect.left = itemPadding.toInt()
                outRect.right = itemPadding.toInt()
                outRect.bottom = DimensionUtil.dpToPx(15).toInt()
            }
        })

        //菜单栏点击监听
        menuAdapter?.setOnItemClickListener { _, _, position ->
            menuAdapter?.getItem(position)?.let {
                // Adapter data is only ever set from the MenuAction list built below. The click
                // goes to that action, which reports through onClickFinished whether the dialog
                // should close.
                val menuAction = it as MenuAction
                Logger.debug(TAG, "operationAdapter menu=" + menuAction.getData()?.menuName)
                menuAction.onClick(context, getFixFragmentManager(), object : RoomDetailInfoEvent {
                    override fun onClickFinished(close: Boolean) {
                        Logger.debug(TAG, "operationAdapter onClickFinished close:" + close)
                        if (close) {
                            dismissAllowingStateLoss()
                        }
                    }
                })
            }
        }

        //设置按钮
        val list = ArrayList<MenuAction>()

        //只有UGC扩列房才有心动值
        if (DartsApi.getDartsNullable(ITemplateManager::class.java)?.isUGCKuoLie() == true) {
            //心动值
            val charmItem: HeartValueMenuItem = HeartValueMenuItem()
            charmItem.setData(MenuInfo("心动值", R.drawable.ugc_ic_charm_menu))
            list.add(charmItem)

            com.yy.mobile.plugin.fennero.core.utils.StatReporter.report("60140820")

            //游戏权限
            if (ServiceLocator.getService(ChannelDataApi::class.java)?.hasGameSwitchPower() == true) {
                // Action 12 is added only inside the KuoLie branch, and only when the service
                // reports hasGameSwitchPower as true; a null service counts as false.
                list.add(createAction(12))
            }

        }
        //游戏段位
        val isLorleNo = DartsApi.getDartsNullable(ITemplateManager::class.java)?.isUGCLorleNo() ?: false
        // If ITemplateManager is missing, both flags are false, and the game section item is
        // hidden.
        val isLorleNo5Seat = DartsApi.getDartsNullable(ITemplateManager::class.java)?.isUGCLorleNo5Seat() ?: false
        // Shown only in LorleNo rooms that are not the 5-seat variant.
        if (isLorleNo && !isLorleNo5Seat) {
            val item: GameSectionMenuItem = GameSectionMenuItem()
            item.setData(MenuInfo("游戏段位", R.drawable.ugc_ic_game_section_menu))
            list.add(item)

            com.yy.mobile.plugin.fennero.core.utils.StatReporter.report("60140818")
        }

        //开黑房或扩列房的房主与房管
        val meIsRoomOw = ServiceLocator.getService(ChannelDataApi::class.java).meIsRoomOw()
        val meIsManager = ServiceLocator.getService(ChannelDataApi::class.java).meIsManager()
        // Room owners and managers get action 47 in either a LorleNo or a KuoLie room; in any
        // other room type, nothing is added here.
        if (meIsRoomOw || meIsManager) {
            if (DartsApi.getDartsNullable(ITemplateManager::class.java)?.isUGCLorleNo() == true) {
                list.add(createAction(47))
            } else if (DartsApi.getDartsNullable(ITemplateManager::class.java)?.isUGCKuoLie() == true) {
                list.add(createAction(47))
            }
        }

        // Grid order follows insertion: heart value, action 12, game section, then action 47. If
        // no condition matched, the list is empty and the grid shows nothing.
        menuAdapter?.setNewData(list)
    }

    companion object {
        private const val TAG: String = "SeatValueSettingComponent"
    }

}
