/*
 * Builds a dialog action that turns a user's text permission in the current room on or off. The
 * user's state is read once, when the item is built, from ChannelLeaveApi's disable-text list.
 * That snapshot sets the title and decides whether a tap sends the enable or the disable request.
 * The request runs in a coroutine on the activity's lifecycle scope, and the response picks a
 * success toast, the server's own message or a fixed failure toast.
 */
package com.yy.dreamer.zensatra.manager.user

import channelleave.ChannelLeaveApi
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.dreamer.zensatra.core.inter.IZensaTraService
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.dialog.DialogItem
import kotlinx.coroutines.launch
import locator.ServiceLocator
import toast.ToastHelper

class YoDisableTextItem(
  val userId: Long,
  private val activity: FragmentActivity,
  private val dismiss: () -> Unit
) : ZensaTraBaseItem() {
  private val logTag = "YoDisableTextItem"
  
  override fun buildItem(): DialogItem {
    // A user whose text is already disabled gets the "enable" action instead
    val isDisableText = ServiceLocator.getService(ChannelLeaveApi::class.java).getDisableTextList().contains(userId)
    val title = if (isDisableText) {
      loadString(R.string.skill_seat_enable_text)
    } else {
      loadString(R.string.skill_seat_disable_text)
    }
    Logger.info(logTag, "buildItem isDisableText->$isDisableText")

    // isDisableText is captured here and not read again on tap, so a change made after building is
    // only seen once the item is rebuilt.
    return DialogItem(title) {
      activity.lifecycleScope.launch {
        val zensaTraService = SmartFlyper.Companion.instance().create(IZensaTraService::class.java)
        val response = if (isDisableText) {
          zensaTraService.enableText(getCurrentRoomId(), userId)
        } else {
          zensaTraService.disableText(getCurrentRoomId(), userId)
        }
        Logger.info(logTag, "buildItem server receive->$response")
        if (response?.isSuccess() == true) {
          val successText = if (isDisableText) {
            R.string.skill_seat_enable_text_success
          } else {
            R.string.skill_seat_disable_text_success
          }
          ToastHelper.showToast(successText)
        } else {
          // The server's message is shown only when a disable request fails and msg is not blank.
          // A failed enable, or a null response (msg is then null), shows the fixed failure string
          // instead.
          if (!isDisableText && !response?.msg.isNullOrBlank()) {
            ToastHelper.showToastText(response?.msg!!)
          } else {
            if (isDisableText) {
              ToastHelper.showToast(R.string.skill_seat_enable_text_failed)
            } else {
              ToastHelper.showToast(R.string.skill_seat_disable_text_failed)
            }
          }
        }
      }
    }
  }
}
