/*
 * Provides a shared bottom-sheet dialog setup for the room-lock dialogs. onCreate applies the
 * bottom dialog style, and onCreateDialog makes the dialog titleless and cancelable. The window is
 * dimmed to 0.2, animated from the bottom, transparent and sized to match the parent. Subclasses
 * supply their own layout through onCreateView.
 */
package com.yy.dreamer.obbevia.roomlock

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.peiwan.baseui.DreamerBasePopupComponent

open class BaseLockDialog : DreamerBasePopupComponent() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppMaterialTheme_Dialog_Bottom)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Because the window fills the screen with no background, a subclass root view covers the
        // whole area; UgcLockRoomDialog uses root taps as its outside-tap dismiss.
        dialog.window?.apply {
            setDimAmount(0.2f)
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            setWindowAnimations(R.style.animate_dialog_bottom_style)
            setGravity(Gravity.BOTTOM)
            setBackgroundDrawableResource(R.color.transparent)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
