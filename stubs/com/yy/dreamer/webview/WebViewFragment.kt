// Stand-in for the host's web page fragment: shows the page at the "yyweburl" argument (here a plain
// view naming the address: no browser is run). With no network it shows the host's state view,
// a tip and a refresh button ("点我刷新") that loads again.
package com.yy.dreamer.webview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.yy.mobile.util.NetworkUtils

open class WebViewFragment : Fragment() {

    private var page: TextView? = null
    private var stateView: LinearLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            page = TextView(context).also { addView(it) }
            stateView = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL; visibility = View.GONE }.also { addView(it) }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        load()
    }

    private fun load() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            stateView?.visibility = View.GONE
            page?.text = "web page: ${arguments?.getString("yyweburl").orEmpty()}"
        } else {
            page?.text = ""
            showStateViewWithButton(0, "网络不给力", "点我刷新", 0)
        }
    }

    open fun showStateViewWithButton(resId: Int, tips: String?, buttonText: String?, backgroundRes: Int) =
        showState(tips, buttonText, backgroundRes)

    fun showStateViewWithButton(resId: Int, tips: String?, buttonText: String?) = showState(tips, buttonText, 0)

    private fun showState(tips: String?, buttonText: String?, backgroundRes: Int) {
        val state = stateView ?: return
        state.removeAllViews()
        state.addView(TextView(state.context).apply { text = tips })
        state.addView(TextView(state.context).apply {
            text = buttonText
            if (backgroundRes != 0) setBackgroundResource(backgroundRes)
            setOnClickListener { load() }
        })
        state.visibility = View.VISIBLE
    }
}
