/*
 * Binds PlayConfigItem entries into list rows and sizes every row to half of the screen width,
 * less a fixed spacing. convert marks the row selected when the item is current and fills the name
 * and description, skipping either view if the layout lacks it. onItemViewHolderCreated computes
 * the width once per holder, so binding never touches the size.
 */
package com.yy.dreamer.common.channelplaycenter

import android.content.res.Resources
import android.view.ViewGroup
import android.widget.TextView

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.util.ScreenUtil

class ChannelPlayConfigListAdapter : BaseQuickAdapter<PlayConfigItem, BaseViewHolder>(
    R.layout.item_channel_play_config
) {
    override fun convert(holder: BaseViewHolder, item: PlayConfigItem) {
        LogInjectManager.info("Inject_ChannelPlayConfigListAdapter",arrayOf("convert",holder,item))
        // Setting this on every bind, true or false, stops a recycled holder from keeping the
        // previous item's selected state.
        holder.itemView.isSelected = item.current
        holder.getViewOrNull<TextView>(R.id.tv_playName)?.text = item.playName
        holder.getViewOrNull<TextView>(R.id.tv_playDesc)?.text = item.playDesc
    }

    override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        LogInjectManager.info(
            "Inject_ChannelPlayConfigListAdapter",
            arrayOf("onItemViewHolderCreated", viewHolder, viewType)
        )
        super.onItemViewHolderCreated(viewHolder, viewType)
        val screenWidth = ScreenUtil.getInstance().getScreenWidth()
        // 60 + 20 dp of total horizontal spacing, converted to pixels below through the display
        // density.
        val space = 60 + 20f
        val appContext = BasicConfig.getInstance()?.appContext
        // Falls back to the system display metrics when no app context is available, so the
        // density is still known.
        val displayMetrics = (appContext?.resources ?: Resources.getSystem()).displayMetrics
        // Example: a 1080 px screen at density 3 gives (1080 - 80 * 3) / 2 = 420 px per row.
        val itemWidth = (screenWidth - space * displayMetrics.density) / 2
        // The existing layout params are changed and assigned back so the view picks up the new
        // width.
        viewHolder.itemView.layoutParams = viewHolder.itemView.layoutParams.also { lp ->
            lp.width = itemWidth.toInt()
        }
    }
}
