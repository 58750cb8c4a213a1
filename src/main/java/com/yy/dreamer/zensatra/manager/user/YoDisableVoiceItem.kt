/*
 * Builds a dialog action that enables or disables a user's voice in the current room. Unlike the
 * text item, the direction comes from the caller's enable flag and not from a lookup. A tap sends
 * the matching request on the activity's lifecycle scope and maps the response to a toast.
 */
package com.yy.dreamer.zensatra.manager.user

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.dreamer.zensatra.core.inter.IZensaTraService
import com.yy.peiwan.baseui.widget.dialog.DialogItem
import kotlinx.coroutines.launch
import toast.ToastHelper

class YoDisableVoiceItem(
  val userId: Long,
  val enable: Boolean,
  private val activity: FragmentActivity,
  private val dismiss: () -> Unit
) : ZensaTraBaseItem() {
  
  override fun buildItem(): DialogItem {
    val title = if (enable) {
      loadString(R.string.skill_seat_enable_voice)
    } else {
      loadString(R.string.skill_seat_disable_voice)
    }
    return DialogItem(title) {
      activity.lifecycleScope.launch {
        val zensaTraService = SmartFlyper.Companion.instance().create(IZensaTraService::class.java)
        // Both requests use getCurrentRoomId(), which is read when the tap happens, not when the
        // item is built.
        val response = if (enable) {
          zensaTraService.enableVoice(getCurrentRoomId(), userId)
        } else {
          zensaTraService.disableVoice(getCurrentRoomId(), userId)
        }
        if (response?.isSuccess() == true) {
          val successText = if (enable) {
            R.string.skill_seat_enable_voice_success
          } else {
            R.string.skill_seat_disable_voice_success
          }
          ToastHelper.showToast(successText)
        } else {
          // This uses the same fallback as the text item. The server's message is shown only for a
          // failed disable with a non-blank msg. A null response reaches the fixed failure strings
          // because response?.msg is then null.
          if (!enable && !response?.msg.isNullOrBlank()) {
            ToastHelper.showToastText(response?.msg!!)
          } else {
            if (enable) {
              ToastHelper.showToast(R.string.skill_seat_enable_voice_failed)
            } else {
              ToastHelper.showToast(R.string.skill_seat_disable_voice_failed)
            }
          }
        }
      }
    }
  }
}
