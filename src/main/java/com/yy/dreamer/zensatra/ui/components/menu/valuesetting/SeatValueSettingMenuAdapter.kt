/*
 * Binds each menu action to one row of the value-setting menu, showing its name, an icon from a
 * URL or a resource, either a tips text or a red dot, and an optional on/off label. All of this is
 * drawn by one local updateUI function, which runs once from the item's current MenuInfo and is
 * also handed to the item's MenuInfo listener. After the listener is registered, the item's
 * onCreate runs each time a row is bound.
 */
package com.yy.dreamer.zensatra.ui.components.menu.valuesetting

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yy.dreamer.bottomsheet.model.MenuInfo
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.KtExtentionsUtil
import menuaction.MenuAction as SeatValueItem

class SeatValueSettingMenuAdapter : BaseQuickAdapter<SeatValueItem, BaseViewHolder>(R.layout.drbase_item_value_setting_menu_layout) {

	companion object {
		private const val TAG = "SeatValueSettingMenuAdapter"
	}

	override fun convert(holder : BaseViewHolder, item : SeatValueItem) {
		
		val tvName: TextView = holder.getView(R.id.tv_name)
		val redDot = holder.getView<ImageView>(R.id.iv_icon)
		val ivRed = holder.getView<View>(R.id.view_red_dot)
		val tvTips = holder.getView<TextView>(R.id.tv_tips)
		val tvIsSwitch = holder.getView<TextView>(R.id.tv_is_switch)
		
		// Every field is read through item.data?, so a null MenuInfo logs nulls and leaves the
		// name empty.
		Logger.log(TAG, "onBind name: ${item.data?.menuName} ,resId:${item.data?.resId},showRedDot:${item.data?.showRedDot}")
		tvName.text = item.data?.menuName.orEmpty()
		item.data?.contentDescription?.let {
			tvName.contentDescription = it
		}
		// When data is null, the icon falls back to resource 0, the tips and the red dot are
		// hidden, and the switch label is hidden too.
		val updateUI: (MenuInfo?) -> Unit = { data ->
			if (data?.imageUrl.isNullOrEmpty()) {
				redDot.setImageResource(data?.resId ?: 0)
			} else {
				with(KtExtentionsUtil) {
					redDot.loadImage(data?.imageUrl)
				}
			}
			if (data?.tipsTxt.isNullOrEmpty()) {
				// INVISIBLE rather than GONE keeps the view's space in the layout, so the row's
				// layout does not shift between states.
				tvTips.visibility = View.INVISIBLE
				if (data != null && data.showRedDot) {
					ivRed.visibility = View.VISIBLE
				} else {
					ivRed.visibility = View.INVISIBLE
				}
			} else {
				ivRed.visibility = View.INVISIBLE
				tvTips.visibility = View.VISIBLE
				tvTips.text = data?.tipsTxt
			}
			if (data?.isSwitch != null) {
				tvIsSwitch.visibility = View.VISIBLE
				if ((data.isSwitch) == true) {
					tvIsSwitch.text = "已开启"
					tvIsSwitch.setTextColor(ContextCompat.getColor(this.context, R.color.color_FFFFFF_75))
				} else {
					tvIsSwitch.text = "已关闭"
					tvIsSwitch.setTextColor(ContextCompat.getColor(this.context, R.color.color_999999))
				}
			} else {
				tvIsSwitch.visibility = View.INVISIBLE
			}
		}
		// Refresh now, then again whenever the item's menu info changes
		updateUI(item.data)
		item.listenerMenuInfo(this, { updateUI(it) })
		item.onCreate()
	}
}
