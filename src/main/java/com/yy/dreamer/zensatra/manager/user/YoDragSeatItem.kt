/*
 * Builds a dialog action that takes a user off a seat or puts them on one. Seat state is read
 * once, at build time, from the optional ZensaTraService. A tap reads the current sub-channel id
 * and calls downSeat or upToSeat on the activity's lifecycle scope. The chosen title is reused in
 * the success toast and in the fallback failure text.
 */
package com.yy.dreamer.zensatra.manager.user

import zensatra.ZensaTraService
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.dreamer.zensatra.core.inter.IZensaTraService
import com.yy.peiwan.baseui.widget.dialog.DialogItem
import com.yy.peiwan.baseui.widget.toast.Toast
import kotlinx.coroutines.launch
import registry.ServiceRegistry
import tv.athena.live.channel.IChannelService

/**
 * 上下麦位
 */
class YoDragSeatItem(
  val userId: Long,
  private val activity: FragmentActivity,
  private val dismiss: () -> Unit
) : ZensaTraBaseItem() {
  
  override fun buildItem(): DialogItem {
    val dragInfoList = DartsApi
      .getDartsNullable(ZensaTraService::class.java)
      ?.isInSeat(userId)
    val title: String
    val isInSeat: Boolean
    // A missing ZensaTraService or a null answer is treated as not seated, so the item offers to
    // put the user on a seat.
    if (dragInfoList == true) {
      title = loadString(R.string.skill_seat_take_off_seat)
      isInSeat = true
    } else {
      title = loadString(R.string.skill_seat_take_on_seat)
      isInSeat = false
    }
    
    return DialogItem(title) {
      val service = ServiceRegistry.registry.getService(IChannelService::class.java)
      // If the channel service, its API or the current channel is missing, the id falls back to
      // 0L, and the request is still sent with that value.
      val subSid = service?.channelApi?.currentChannel?.subSid ?: 0L
      
      activity.lifecycleScope.launch {
        val response = if (isInSeat) {
          SmartFlyper.Companion.instance().create(IZensaTraService::class.java).downSeat(subSid, userId)
        } else {
          SmartFlyper.Companion.instance().create(IZensaTraService::class.java).upToSeat(subSid, 0, userId)
        }
        if (response?.isSuccess() == true) {
          Toast.show("已将用户$title")
        } else {
          // A failure shows the server's message when it is not blank and otherwise text built
          // from title. A null response also gets the built text, so msg is never null here.
          val msg = if (response?.msg.isNullOrBlank()) {
            "用户${title}失败"
          } else {
            response?.msg
          }
          msg?.let { Toast.show(it) }
        }
      }
    }
  }
}
