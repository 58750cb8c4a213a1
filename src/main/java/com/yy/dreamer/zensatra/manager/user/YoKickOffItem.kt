/*
 * Adds a kick-out entry to a user card's management menu. A click reads a list of durations in
 * minutes from RoomKickOutConfig and turns each into a dialog item whose description shows the
 * duration in red. The list goes to showDialogCallback for display. Picking a duration launches a
 * coroutine in the activity's lifecycle scope that calls kickOff with the current room id, this
 * item's roomId and the duration in seconds. It then toasts the outcome.
 */
package com.yy.dreamer.zensatra.manager.user

import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.example.configcenter.Publess
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.dreamer.zensatra.core.inter.IZensaTraService
import com.yy.dreamer.zensatra.manager.config.RoomKickOutConfig
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.dialog.DialogItem
import com.yy.peiwan.util.ColorUtils
import kotlinx.coroutines.launch
import toast.ToastUtils

/**
 * 用户卡点击踢出
 */
class YoKickOffItem(
    val roomId: Long, private val activity: FragmentActivity, private val dismiss: () -> Unit,
    private val showDialogCallback: (ArrayList<DialogItem>) -> Unit) : ZensaTraBaseItem() {

    companion object {}

    /**
     * The click only opens the duration choices; no request is sent until one of them is picked.
     */
    override fun buildItem() = DialogItem(loadString(R.string.skill_seat_kick_off)) {
        showKickOffOptions()
    }

    private fun showKickOffOptions() {
        val dialogItems = ArrayList<DialogItem>()
        Publess.of(RoomKickOutConfig::class.java).data.getKickOutConfig().forEach {
            // 配置按分钟给出，请求按秒
            val item = DialogItem(null) {
                // For example, a configured 10 sends 600.
                kickOffRoom(it * 60)
            }.apply {
                description =
                    buildWarningText("${it}分钟")
            }
            dialogItems.add(item)
        }
        showDialogCallback.invoke(dialogItems)
    }

    /* 设置要显示的文本中特定部分的特定颜色 */
    private fun buildWarningText(text: String) = StringBuffer()
        .append("踢出且")
        .append(text)
        .append("不许进入")
        .toString().run {
            // The text is "踢出且" + text + "不许进入". The span starts at 3 because the prefix has three
            // characters. For "10分钟" it covers indices 3 to 7, which is exactly the duration.
            SpannableString(this).apply {
                if (!TextUtils.isEmpty(this)) {
                    setSpan(
                        ForegroundColorSpan(ColorUtils.getColor(R.color.yo_func_text_red_color)),
                        3,
                        3 + text.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }

    private fun kickOffRoom(time: Int) {
        activity.lifecycleScope.launch {
            Logger.info("YoKickOffItem", "kickOffRoom $time")
            val service = SmartFlyper.getInstance().create(IZensaTraService::class.java)
            val res = service.kickOff(getCurrentRoomId(), roomId, time)
            // There are three outcomes. Success shows the success string. A failed or null
            // response with a non-blank msg shows that message. Anything else shows the generic
            // failure string.
            if (res != null && res.isSuccess) {
                ToastUtils.showToast(R.string.skill_seat_kick_off_success)
            } else if (!res?.msg.isNullOrBlank()) {
                // res cannot be null here: a null res gives a null msg, which isNullOrBlank treats
                // as blank, so that case falls to the last branch.
                ToastUtils.showTextToast(res!!.msg)
            } else {
                ToastUtils.showToast(R.string.skill_seat_kick_off_failed)
            }
        }
    }

}
