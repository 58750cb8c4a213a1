package com.yy.dreamer.obbevia.bind

import androidx.fragment.app.FragmentManager
import com.yy.dreamer.zensatra.ui.components.ixdenia.data.BindChannelChangeMsg
import com.yy.mobile.util.taskexecutor.YYTaskExecutor

/**
 * Shows the bind notice for [msg]; run from the task executor, it shows on the main thread.
 */
class ShowBindDialogTask(
    private val msg: BindChannelChangeMsg,
    private val fragmentManager: FragmentManager,
) : Runnable {
    override fun run() {
        YYTaskExecutor.postToMainThread {
            if (!fragmentManager.isStateSaved) {
                BindNoticeDialogFragment.show(msg, fragmentManager)
            }
        }
    }
}
