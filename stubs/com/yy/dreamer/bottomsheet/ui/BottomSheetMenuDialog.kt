// Stand-in for the host's bottom sheet: the more sheet that the bottom bar's More button opens. It
// shows the rows of the menu registered for the room (BottomSheetMenuRegistry, by the room's type
// and tag group from the room cache): the menu's top row, then its sections in order. A tap runs
// the row's click; a row that asks for an update is drawn again (it stays, with what it opened), any
// other closes the sheet.
package com.yy.dreamer.bottomsheet.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bottommenu.MenuClickCallback
import com.yy.dreamer.bottomsheet.adapter.InteractionMenuAdapter
import com.yy.mobile.host.HostChannel
import com.yy.mobile.host.HostRoomInfo
import menu.InteractionMenuItem
import menuaction.MenuActionFactory

class BottomSheetMenuDialog : DialogFragment() {

    private val topAdapter = InteractionMenuAdapter()
    private val adapter = InteractionMenuAdapter()
    private var menu: MenuActionFactory? = null

    /** The top row, then the sections' rows, as shown. */
    val topRow: List<InteractionMenuItem> get() = topAdapter.data
    val rows: List<InteractionMenuItem> get() = adapter.data

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            for (rowAdapter in listOf(topAdapter, adapter)) {
                addView(RecyclerView(context).apply {
                    layoutManager = GridLayoutManager(context, 5)
                    this.adapter = rowAdapter
                })
                rowAdapter.setOnItemClickListener { a, _, position -> (a.getItem(position) as? InteractionMenuItem)?.let { click(it) } }
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val channel = HostChannel.getCurrentChannel()
        val kind = channel?.let { HostRoomInfo.getRoomTypeAndGroupTypeByCache(it.topSid.toString(), it.subSid.toString()) }
        menu = BottomSheetMenuRegistry.MenuRegistryHolder.fetcherFor(kind?.first, kind?.second)?.also {
            it.setMenuAdapter(adapter)
            it.onEventBind()
        }
        refresh()
    }

    fun refresh() {
        val activity = activity ?: return
        val menu = menu
        val top = menu?.fetchRowOneActions(activity) ?: emptyList()
        val rest = mutableListOf<Any>()
        menu?.fetchActionsWithCallback(activity) { rest.addAll(it ?: emptyList()) }
        (topRow + rows).forEach { it.onDestroy() }
        topAdapter.setNewData(items(top))
        adapter.setNewData(items(rest))
    }

    private fun items(actions: List<Any>): MutableList<InteractionMenuItem> =
        actions.filterIsInstance<InteractionMenuItem>().onEach { it.onCreate() }.toMutableList()

    private fun click(item: InteractionMenuItem) {
        item.onClick(activity, MenuClickCallback { update ->
            if (update) listOf(topAdapter, adapter).forEach { it.notifyDataSetChanged() } else dismissAllowingStateLoss()
        })
    }

    override fun onDestroyView() {
        (topRow + rows).forEach { it.onDestroy() }
        menu?.onEventUnBind()
        super.onDestroyView()
    }

    companion object {
        const val TAG = "BottomSheetMenuDialog"
    }
}
