// Stand-in for the host's activity bases: a screen that keeps its dialog manager.
package com.yy.peiwan.baseui

import androidx.fragment.app.FragmentActivity
import com.yy.peiwan.baseui.widget.dialog.DefaultDialogManager

open class BaseActivity : FragmentActivity() {
    val dialogManager: Any by lazy { DefaultDialogManager(this) }
}

open class BaseCompatActivity : FragmentActivity() {
    val dialogManager: DefaultDialogManager by lazy { DefaultDialogManager(this) }
}
