/*
 * Hosts the STT message list. Construction creates and starts a SttRecyclerHelper on this view and
 * shows a toast. Detaching from the window releases the helper. onLiveSelectFirstDetachBefore arms
 * a one-shot flag so that the next detach keeps the helper. That detach clears the flag, and any
 * later detach releases the helper.
 */
package com.yy.dreamer.zensatra.ui.components.channelseat.stt2

import android.content.Context
import android.util.AttributeSet
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.mobile.plugin.fennero.ui.widget.slip.RoomRecyclerView
import com.yy.mobile.ui.widget.LiveSelectDetachListener
import com.yy.mobile.util.log.AppLog
import com.yy.peiwan.baseui.widget.toast.Toast as ToastHelper

/**
 * STT 消息列表容器，负责承载实时语音识别结果的展示。
 * 继承自 [RoomRecyclerView]，并在创建时启动 [SttRecyclerHelper]，detach 时释放。
 *
 * @property tag 日志标签
 * @property helper 列表辅助对象，创建时启动，detach 时释放
 * @property ignoreDetach 是否在下一次 detach 时跳过 release
 */
class STTMessageRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : RoomRecyclerView(context, attrs), LiveSelectDetachListener {
    private val tag = "STTMessageRecyclerView"
    private var helper: SttRecyclerHelper? = null
    /**
     * Only onLiveSelectFirstDetachBefore sets this, and the next onDetachedFromWindow clears it.
     */
    private var ignoreDetach = false

    init {
        helper = SttRecyclerHelper(context, this)
        helper?.start()
        // The toast is shown each time this view is constructed.
        ToastHelper.show(context.resources.getString(R.string.str_skill_stt_open_tips))
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (ignoreDetach) {
            ignoreDetach = false
            AppLog.warn(tag, "onDetachedFromWindow -> ignoreDetach!!!")
        } else {
            AppLog.info(tag, "onDetachedFromWindow")
            // start runs only in init, so a released helper is not restarted by this class.
            helper?.release()
        }
    }

    override fun onLiveSelectFirstDetachBefore() {
        AppLog.info(tag, "onLiveSelectFirstDetachBefore")
        ignoreDetach = true
    }
}
