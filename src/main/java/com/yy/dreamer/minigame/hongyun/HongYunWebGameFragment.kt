/*
 * Shows a game in a web view, reusing the parent fragment's page and state-view handling and
 * changing only one state view's text, button and background. Each overridden call and each read
 * of the tag is logged through LogInjectManager first.
 */
package com.yy.dreamer.minigame.hongyun

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.dreamer.webview.WebViewFragment

class HongYunWebGameFragment : WebViewFragment() {
    companion object {
        /**
         * The getter logs every read, then returns the stored constant.
         */
        val TAG: String = "HongYunWebGameFragment"
            get() {
                LogInjectManager.info("Inject_HongYunWebGameFragment\$Companion", "getTAG")
                return field
            }
    }

    /**
     * Only the exact button label is matched; tips, resId and backgroundRes don't affect the
     * choice.
     */
    override fun showStateViewWithButton(resId: Int, tips: String?, buttonText: String?, backgroundRes: Int) {
        LogInjectManager.info("Inject_HongYunWebGameFragment", "showStateViewWithButton", resId, tips, buttonText, backgroundRes)
        // The default refresh prompt is replaced by a network error message with a retry button
        if (buttonText == "点我刷新") {
            // The caller's resId is kept, but its tips, button text and backgroundRes are swapped
            // for fixed ones.
            super.showStateViewWithButton(resId, "网络异常，请更换网络后重试", "重试", R.drawable.one_btn_bg)
        } else {
            super.showStateViewWithButton(resId, tips, buttonText, backgroundRes)
        }

    }

    /**
     * Adds only logging; all teardown stays in the parent.
     */
    override fun onDestroyView() {
        LogInjectManager.info("Inject_HongYunWebGameFragment", "onDestroyView")
        super.onDestroyView()
    }
}
