/*
 * Hosts a web game in a WebView that slides up inside a bottom panel of the room screen and slides
 * away when the user minimizes or quits. A WebGameGotoEvent, delivered through the event binder,
 * loads its URL only while the WebView is blank and then shows the panel. Back presses and overlay
 * taps open a confirm dialog whose buttons either keep the page loaded (minimize) or blank it
 * (quit). The WebView is built lazily, attached to the panel after layout in onViewCreated and
 * released in onDestroy, while isBottomPanelShown gates showing, hiding, back handling and the
 * network-loss reaction.
 */
package com.yy.dreamer.plugin.dreamerbaseroom.ui.components.webgame

import roomdetail.RoomDetailInfoEvent

import gameevent.WebGameGotoEvent

import netevent.NetworkChangeEvent

import dialogs.Dialogs

import joinchannel.JoinChannelEvent

import leavechannel.LeaveChannelEvent

import android.animation.ObjectAnimator
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.RelativeLayout

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.api.event.EventBinder
import com.yy.core.network.NetWork
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.dreamer.webview.ChromeClientImpl
import com.yy.dreamer.webview.SafeWebView
import com.yy.dreamer.webview.WebViewCallback
import com.yy.dreamer.webview.WebViewClientImpl
import com.yy.dreamer.webview.WebViewDelegate
import com.yy.mobile.RxBus
import com.yy.mobile.plugin.fennero.ui.components.BaseRoomComponent
import com.yy.mobile.plugin.fennero.ui.dlc.NewFragment
import com.yy.mobile.util.NetworkUtils
import com.yy.mobile.util.RxUtils
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.dialog.OkCancelDialog
import com.yy.peiwan.baseui.widget.toast.ToastUtils
import com.yy.peiwan.util.KtExtentionsUtil

class WebGameComponent : BaseRoomComponent() {
    /**
     * The instance hash code in the tag lets log lines from different component instances be told
     * apart.
     */
    private val logTag = "[WebGameComponent(${hashCode()})]"

    /**
     * Backing field for the webView getter; it stays null until the getter runs with an activity
     * attached, and onDestroy resets it so a later access builds a fresh view.
     */
    private var safeWebView: SafeWebView? = null

    // Lazily creates the WebView once an activity is available
    private val webView: WebView?
        get() {
            LogInjectManager.info("Inject_WebGameComponent", "get")
            // When no activity is attached the getter returns null, and every caller uses a safe
            // call, so loads on that path are silently skipped.
            if (safeWebView == null) {
                activity?.let {
                    safeWebView = createWebView(it)
                } ?: run {
                    Logger.w(logTag, "get(): activity is null, cannot create WebView.")
                }
            }
            return safeWebView
        }
    private lateinit var bottomPanel: RelativeLayout
    private lateinit var overlay: View
    /**
     * Set to true as soon as the slide-in starts but back to false only when the slide-out
     * animation finishes, so during a hide in progress it still reads true.
     */
    private var isBottomPanelShown = false

    private var eventBinder: EventBinder? = null

    /**
     * One dialog instance is built on first use with the fragment context and reused for every
     * prompt.
     */
    private val mDialogManager: OkCancelDialog by lazy {
        LogInjectManager.info("Inject_WebGameComponent\$mDialogManager\$2", "invoke")
        OkCancelDialog(context)
    }
    private val dialogManager: OkCancelDialog
        get() {
            LogInjectManager.info("Inject_WebGameComponent", "getMDialogManager")
            return mDialogManager
        }

    private fun createWebView(context: Activity): SafeWebView {
        LogInjectManager.info("Inject_WebGameComponent", "getWebView", context)
        val fl = SafeWebView(context)
        val settings = fl.settings
        // JavaScript is on; the wide viewport with overview mode fits the page to the screen
        // width, and pinch zoom works without on-screen zoom buttons.
        settings.javaScriptEnabled = true
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.setSupportZoom(true)
        settings.builtInZoomControls = true
        settings.displayZoomControls = false

        var ua = fl.settings.userAgentString
        // The page receives the WebView's default user agent followed by this suffix.
        fl.settings.userAgentString = "$ua;YY_YO_And_JS/AndroidJSInterfaceV2"
        // LOAD_NO_CACHE makes every load go to the network instead of the HTTP cache.
        fl.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        fl.initWebView(
            context,
            null,
            object : WebViewDelegate {
                override fun hideWebView() {
                    LogInjectManager.info(
                        "Inject_WebGameComponent\$getWebView\$1",
                        "hideWebView",
                    )
                }

                override fun delegateRefreshEable(refresh: Boolean?) {
                    LogInjectManager.info(
                        "Inject_WebGameComponent\$getWebView\$1",
                        "delegateRefreshEable",
                        refresh,
                    )
                }

                override fun disableBack(): Boolean? {
                    LogInjectManager.info(
                        "Inject_WebGameComponent\$getWebView\$1",
                        "disableBack",
                    )
                    return false
                }
            },
            "", WebViewClientImpl(
                fl,
                context,
                null, 17
            ), ChromeClientImpl(), WebViewCallback()
        )
        return fl
    }

    private fun hideBottomPanel() {
        LogInjectManager.info("Inject_WebGameComponent", "hideBottomPanel")
        // Hiding an already hidden panel would replay the slide-out, so it returns early.
        if (!isBottomPanelShown) return

        // The overlay disappears at once, before the panel has finished sliding down.
        overlay.visibility = View.INVISIBLE

        // 动画：向下移动
        val animator = ObjectAnimator.ofFloat(
            bottomPanel,
            "translationY",
            0f,
            bottomPanel.height.toFloat()
        )
        // With a panel 800 px tall, translationY goes from 0 to 800 over 300 ms, speeding up as it
        // goes, which moves the panel fully below its laid-out position.
        animator.duration = 300
        animator.interpolator = AccelerateInterpolator()
        animator.start()
        // The listener is attached after start() and clears the flag only once the fraction
        // reaches 1, so a show request arriving mid-slide is dropped by its guard.
        animator.addUpdateListener {
            LogInjectManager.info("Inject_WebGameComponent", "hideBottomPanel\$lambda-2", this, it)
            if (it.animatedFraction >= 1f) {
                isBottomPanelShown = false
            }
        }
    }

    private fun showBottomPanel() {
        LogInjectManager.info("Inject_WebGameComponent", "showBottomPanel")
        // Returning early keeps a second goto event from restarting the slide-in.
        if (isBottomPanelShown) return

        // 显示容器
        bottomPanel.visibility = View.VISIBLE
        // The visible overlay catches taps outside the panel and routes them to the confirm
        // dialog.
        overlay.visibility = View.VISIBLE

        // 动画：向上移动
        val animator = ObjectAnimator.ofFloat(
            bottomPanel,
            "translationY",
            bottomPanel.height.toFloat(),
            0f
        )
        // The reverse of the hide animation: from the panel height back to 0, slowing down at the
        // end.
        animator.duration = 300
        animator.interpolator = DecelerateInterpolator()
        animator.start()

        // The flag turns true before the animation ends, so a back press during the slide-in
        // already opens the dialog.
        isBottomPanelShown = true

    }

    private fun showSmallModeDialog() {
        LogInjectManager.info("Inject_WebGameComponent", "showSmallModeDialog")
        // Any open dialog is closed first so prompts never stack.
        dialogManager.dismissDialog()
        // The first button label belongs to onOk (minimize) and the second to onCancel (quit).
        dialogManager.showOkCancelDialog("确认退出游戏吗", "仅支持在房间内游戏最小化", "最小化", "退出游戏",
            true, object : Dialogs.OkCancelCallback {
                override fun onCancel() {
                    LogInjectManager.info(
                        "Inject_WebGameComponent\$showSmallModeDialog\$1",
                        "onCancel",
                    )
                    // Quitting blanks the page, which stops the game and lets the next goto event
                    // load its URL again.
                    webView?.loadUrl("about:blank")
                    hideBottomPanel()
                    dialogManager.dismissDialog()
                }

                override fun onOk() {
                    LogInjectManager.info("Inject_WebGameComponent\$showSmallModeDialog\$1", "onOk")
                    // Minimizing keeps the page running off-screen; a later goto event just slides
                    // the same page back in.
                    hideBottomPanel()
                    dialogManager.dismissDialog()
                }

            })

    }

    private fun registerConnectivityListener() {
        LogInjectManager.info("Inject_WebGameComponent", "registerConnectivityChange")
        // The subscription joins the component's disposables, which onDestroyView clears, so it
        // lives for one view lifetime.
        addDisposable(
            RxBus.getDefault().register(NetworkChangeEvent::class.java)
                .subscribe({
                    LogInjectManager.info(
                        "Inject_WebGameComponent",
                        "registerConnectivityChange\$lambda-3",
                        this,
                        it,
                    )
                    Logger.i(logTag, "registerConnectivityChange=$it")
                    when (it.networkState) {
                        // Losing the network while the panel is up behaves like quitting, plus a
                        // toast; every other state is ignored.
                        NetWork.Unavailable -> if (isBottomPanelShown) {
                            ToastUtils.showToast(R.string.drbase_network_unavailable)
                            webView?.loadUrl("about:blank")
                            hideBottomPanel()
                            dialogManager.dismissDialog()
                        }
                        else -> {}
                    }

                }, RxUtils.errorConsumer(logTag))
        )
    }

    companion object {
        /**
         * Factory that creates a plain instance with no arguments.
         */
        @JvmStatic
        @NewFragment
        fun newInstance(): WebGameComponent {
            LogInjectManager.info("Inject_WebGameComponent\$Companion", "newInstance")
            return WebGameComponent()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        LogInjectManager.info(
            "Inject_WebGameComponent",
            "onCreateView",
            inflater,
            container,
            savedInstanceState,
        )
        // attachToRoot is false; the container attaches the returned view itself.
        return inflater.inflate(R.layout.drbase_web_game_component_layout, container, false)
    }

    override fun onDestroy() {
        LogInjectManager.info("Inject_WebGameComponent", "onDestroy")
        super.onDestroy()
        Logger.i(logTag, "onDestroy")
        // The WebView is detached from the panel before release, then nulled so the getter can
        // build a new one.
        safeWebView?.let { KtExtentionsUtil.removeFromParent(it) }
        safeWebView?.release(safeWebView?.context, false)
        safeWebView = null
    }

    override fun onDestroyView() {
        LogInjectManager.info("Inject_WebGameComponent", "onDestroyView")
        super.onDestroyView()
        Logger.i(logTag, "onDestroyView")
        // Dropping the disposables here ends the network subscription along with the view.
        clearDisposables()
    }

    override fun onEventBind() {
        LogInjectManager.info("Inject_WebGameComponent", "onEventBind")
        super.onEventBind()
        // The binder is created once and reused across bind and unbind cycles.
        if (eventBinder == null) {
            eventBinder = WebGameEventBinder()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        LogInjectManager.info("Inject_WebGameComponent", "onEventUnBind")
        super.onEventUnBind()
        eventBinder?.unBindEvent()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        LogInjectManager.info(
            "Inject_WebGameComponent",
            "onViewCreated",
            view,
            savedInstanceState,
        )
        super.onViewCreated(view, savedInstanceState)
        Logger.i(logTag, "onViewCreated")
        // The lateinit panel and overlay are bound here; the show, hide and network paths read
        // them and would throw if run before this point.
        bottomPanel = view.findViewById(R.id.bottom_relative_layout)
        overlay = view.findViewById(R.id.overlay_view)
        // Posting waits for layout so the panel height is known; setting translationY to that
        // height parks the panel out of view, and the WebView is moved from any old parent into
        // slot 0, filling the panel.
        bottomPanel.post {
            LogInjectManager.info("Inject_WebGameComponent", "onViewCreated\$lambda-0", this)
            bottomPanel.translationY = bottomPanel.height.toFloat()
            webView?.let {
                KtExtentionsUtil.removeFromParent(it)
                bottomPanel.addView(it, 0, FrameLayout.LayoutParams(-1, -1))
            } ?: run{
                Logger.w(logTag, "WebView is null, skipping addView")
            }
        }
        // Tapping the overlay asks whether to minimize or quit rather than hiding straight away.
        overlay.setOnClickListener {
            LogInjectManager.info("Inject_WebGameComponent", "onViewCreated\$lambda-1", this, it)
            showSmallModeDialog()
        }
        registerConnectivityListener()

    }

    /**
     * 返回键处理
     * @return true表示事件已被处理，false表示应继续传递
     */
    override fun onBackPressed(): Boolean {
        LogInjectManager.info("Inject_WebGameComponent", "onBackPressed")
        // While the panel is up, back opens the confirm dialog and is consumed; otherwise the base
        // class decides.
        if (isBottomPanelShown) {
            showSmallModeDialog()
            return true
        }
        return super.onBackPressed()
    }

    /* <渠道管理> */

    override fun onJoinChannelSuccess(arg: JoinChannelEvent) {
        // The channel and room-detail callbacks only log and change no state.
        LogInjectManager.info("Inject_WebGameComponent", "onJoinChannelSuccess", arg)
    }

    override fun onLeaveCurrentChannel(arg: LeaveChannelEvent) {
        LogInjectManager.info("Inject_WebGameComponent", "onLeaveCurrentChannel", arg)
    }

    override fun onRoomDetailInfoEvent(arg: RoomDetailInfoEvent) {
        LogInjectManager.info("Inject_WebGameComponent", "onRoomDetailInfoEvent", arg)
    }

    /* <游戏> */

    fun onWebGameGotoEvent(arg: WebGameGotoEvent) {
        LogInjectManager.info("Inject_WebGameComponent", "onWebGameGotoEventArgs", arg)
        Logger.i(logTag, "onWebGameGotoEventArgs")
        // Without a network only a toast is shown; nothing is loaded and the panel stays hidden.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtils.showToast(R.string.drbase_network_unavailable)
        } else {
            // An empty URL is ignored entirely, and the panel does not open.
            if (arg.url.isNotEmpty()) {
                // A URL is loaded only while the page is blank or empty; if game A is minimized
                // and an event brings URL B, A stays loaded and the panel slides up showing A.
                if (webView?.url == "about:blank" || webView?.url.isNullOrEmpty()) {
                    webView?.loadUrl(arg.url)
                }
                showBottomPanel()
            }
        }
    }


}
