/*
 * Shows a dialog holding a single checkbox that mirrors and edits the public-chat float-window
 * flag in the default MMKV store. isFloatWindowOn reads the flag back, and show opens a new dialog
 * under TAG.
 */
package com.yy.dreamer.zensatra.ui.components.button

import android.app.Dialog
import android.os.Bundle
import android.widget.CheckBox
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.tencent.mmkv.MMKV

/**
 * 公屏浮窗设置：打开或关闭公屏浮窗，选择保存在本机
 */
class FloatWindowSettingsDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val box = CheckBox(requireContext()).apply {
            text = "公屏浮窗"
            // This is set before the listener is attached, so the initial state is not written
            // back to MMKV.
            isChecked = isFloatWindowOn()
            setOnCheckedChangeListener { _, checked ->
                MMKV.defaultMMKV().putBoolean(KEY_FLOAT_WINDOW, checked)
            }
        }
        return Dialog(requireContext()).apply { setContentView(box) }
    }

    companion object {
        private const val TAG = "FloatWindowSettingsDialogFragment"
        private const val KEY_FLOAT_WINDOW = "public_chat_float_window"

        /**
         * Until the box is first unchecked, the flag reads as on.
         */
        fun isFloatWindowOn(): Boolean = MMKV.defaultMMKV().getBoolean(KEY_FLOAT_WINDOW, true)

        fun show(fm: FragmentManager) {
            FloatWindowSettingsDialogFragment().show(fm, TAG)
        }
    }
}
