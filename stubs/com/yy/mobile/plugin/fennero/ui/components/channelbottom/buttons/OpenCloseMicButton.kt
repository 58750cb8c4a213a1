// Stand-in for the host's bottom-bar mic button: shows the host's mic switch (the one the more
// sheet's mic row flips) and flips it on a tap.
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import com.yy.dreamer.bottomsheet.action.MicToggleAction

class OpenCloseMicButton(context: Context) : TextView(context) {

    init {
        gravity = Gravity.CENTER
        show()
        setOnClickListener {
            MicToggleAction.micOpen = !MicToggleAction.micOpen
            show()
        }
    }

    private fun show() {
        text = if (MicToggleAction.micOpen) "闭麦" else "开麦"
    }
}
