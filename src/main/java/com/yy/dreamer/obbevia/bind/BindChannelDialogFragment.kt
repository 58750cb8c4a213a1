/*
 * Dialog that reads a top and a sub channel number, asks BindChannelViewModel to bind them, and
 * reports each result back to the page. The view model is scoped to this fragment, and its
 * resultFlow is collected on the view lifecycle, so collection ends with the view. Each non-null
 * result shows a toast and goes to the JS callback as ResultData JSON carrying the server's code
 * and message. A result with code 0 also closes the dialog.
 */
package com.yy.dreamer.obbevia.bind

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.yy.common.javascript.ResultData
import com.yy.common.javascript.apiModule.IApiModule
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.mobile.util.json.JsonParser
import com.yy.peiwan.baseui.DreamerBasePopupComponent
import com.yy.peiwan.baseui.widget.toast.Toast
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

/**
 * The page's ui.ugcBindChannel dialog: the channel (top and sub) to bind the UGC room to; the
 * bind's result (code = the server's result) goes back to the page through the callback.
 */
class BindChannelDialogFragment : DreamerBasePopupComponent() {

    private var callback: IApiModule.JsCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.theme_dialog_activity)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.drbase_bind_channel_dialog_layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(requireActivity().application))
            .get(BindChannelViewModel::class.java)
        val sid = view.findViewById<EditText>(R.id.bind_sid)
        val ssid = view.findViewById<EditText>(R.id.bind_ssid)
        view.findViewById<View>(R.id.close_btn).setOnClickListener { dismissAllowingStateLoss() }
        view.findViewById<View>(R.id.bind_btn).setOnClickListener {
            val top = sid.text.toString().toLongOrNull()
            // An empty or non-numeric sub channel falls back to the top channel, so sid 123 with
            // an empty ssid binds 123/123.
            val sub = ssid.text.toString().toLongOrNull() ?: top
            // Since sub falls back to top, sub is null only when top is, so only a missing or
            // non-numeric top channel reaches the toast.
            if (top == null || sub == null) toast("请输入频道号") else viewModel.bindChannel(top, sub)
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.resultFlow.filterNotNull().collect {
                toast(if (it.result == 0) "绑定成功" else it.msg ?: "绑定失败")
                // The page hears failures as well as successes, and code 0 means the bind
                // succeeded.
                callback?.invokeCallback(JsonParser.toJson(ResultData().apply { code = it.result; msg = it.msg }))
                // A failed bind leaves the dialog open so the numbers can be edited and sent
                // again.
                if (it.result == 0) dismissAllowingStateLoss()
            }
        }
        sid.requestFocus()
    }

    companion object {
        private const val TAG = "BindChannelDialogFragment"

        @JvmStatic
        fun show(fragmentManager: FragmentManager, webView: WebView, callback: IApiModule.JsCallback?) {
            // The callback is held in a plain field rather than in the arguments, so only this
            // instance reports to the page.
            BindChannelDialogFragment().apply { this.callback = callback }.show(fragmentManager, TAG)
        }
    }
}
