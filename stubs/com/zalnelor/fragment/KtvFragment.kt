// Stand-in for the KTV library's stage fragment (songs, lyrics, player): here a plain view naming
// the stage; errors go to the callback the app sets.
package com.zalnelor.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment

class KtvFragment : Fragment() {
    interface Callback {
        fun onError(e: Throwable?)
    }

    var callback: Callback? = null
        private set

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply { text = "KTV" }
}
