// Stand-in for the host's bottom-bar More button: a tap opens the host's more sheet
// (BottomSheetMenuDialog) in the given fragment manager; a red dot shows as a dot after its word.
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.yy.dreamer.bottomsheet.ui.BottomSheetMenuDialog
import com.yy.peiwan.util.ClickUtils

class ChannelMoreButton(context: Context, private val manager: FragmentManager) : TextView(context) {

    init {
        text = "更多"
        gravity = Gravity.CENTER
        setOnClickListener {
            (context as? Activity)?.let { ClickUtils.showComponent(it, manager, BottomSheetMenuDialog::class.java, BottomSheetMenuDialog.TAG) }
        }
    }

    fun showRedDot() {
        text = "更多•"
    }

    fun hideRedDot() {
        text = "更多"
    }
}
