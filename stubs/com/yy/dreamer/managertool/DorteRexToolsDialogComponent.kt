// Stand-in for the host's manager-tools module: its dialog of the room's manager tools. The tools
// are the host's; the dialog only shows their title.
package com.yy.dreamer.managertool

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment

class DorteRexToolsDialogComponent : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            text = "管理工具"
            gravity = Gravity.CENTER
        }
}
