// Stand-in for the host's plug-in launcher: starts another plug-in (named by the intent's action)
// into a container view, and stops it. The other plug-ins are host programs: a started one is a
// plain view naming it.
package com.yy.mobile.small

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import android.widget.TextView
import java.util.concurrent.ConcurrentHashMap

object ApiLocator {
    private val started = ConcurrentHashMap<String, TextView>()

    @JvmStatic
    fun startPlugin(intent: Intent, activity: Activity?, container: ViewGroup) {
        val name = intent.action ?: return
        if (started.containsKey(name)) return
        val view = TextView(container.context).apply { text = "plug-in $name" }
        container.addView(view)
        started[name] = view
    }

    /** Stops the plug-in that [intent]'s start counterpart (PK_END stops PK_START) started. */
    @JvmStatic
    fun stopPlugin(intent: Intent, activity: Activity?) {
        val name = intent.action?.substringBefore("_END")?.let { "${it}_START" } ?: return
        started.remove(name)?.let { (it.parent as? ViewGroup)?.removeView(it) }
    }
}
