/*
 * Hosts a persistent PK web page in a child WebViewFragment. The page is created only when the
 * current room tag group is PC_SKILL or PC_SKILL_TEAM_FIGHT and the user is compere, and it is
 * torn down on channel enter or leave and on a seat-down event. Three flags coordinate the flow:
 * webViewCreated is set once the fragment resumes with a SafeWebView, urlLoaded is set by
 * onPageFinished, and pkEventReceived records a "PK" ResourceLink so that window.onEnterHome runs
 * after the page finishes. The page calls back through PKModule to switch the container between
 * full size and a 1dp square, and back press shrinks it again.
 */
package com.yy.dreamer.plugin.dreamerbaseroom.ui.components.pkbiz

import roomdetail.ChannelEnterArgs
import roominfo.RoomInfoApi
import zensatra.ZensaTraService
import channelevent.ChannelJoinStartEvent as ChannelEnterEvent
import joinchannel.JoinChannelEvent as ChannelStateArgs
import leavechannel.LeaveChannelEvent as ChannelLeaveEvent
import clientproxy.PageCallback

import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import android.webkit.WebView
import android.widget.FrameLayout

import androidx.core.view.isGone
import androidx.core.view.isVisible

import app.model.resource.ResourceLink
import app.model.resource.SeatDownEvent

import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.common.javascript.ResultData
import com.yy.common.javascript.apiModule.IApiModule
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.dreamer.zensatra.ui.components.menu.PlayBizCacheUpdatedEvent
import com.yy.dreamer.zensatra.ui.components.menu.PlayBizProvider
import com.yy.dreamer.zensatra.ui.components.menu.PlayEntranceBean
import com.yy.dreamer.webview.SafeWebView
import com.yy.dreamer.webview.WebViewFragment
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import com.yy.mobile.plugin.fennero.ui.components.BaseRoomComponent
import com.yy.mobile.ui.widget.BaseFragment
import com.yy.mobile.util.ViewUtils
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import com.yy.mobile.util.CollectionUtils
import com.yy.peiwan.baseui.widget.view.LoadingViewV2

import locator.ServiceLocator

/**
 * 常驻pk
 */
class PKWebViewComponent : BaseRoomComponent() {

    companion object {
        /**
         * Matched against both ResourceLink.type and PlayEntranceBean.playType, so the event and
         * the cache entry must use the same value.
         */
        private const val LOAD_URL_ENTITIES = "PK"
        /**
         * Only used as the log label passed to checkCurLoadUrl.
         */
        private const val LOAD_URL_ENTITIES2 = "点击"
    }

    /** webview */
    private var webViewFragment: WebViewFragment? = null
    /**
     * Holds the child fragment (R.id.drbase_fl_container); resizeLayout toggles its layout params,
     * and isFullWidth reads them.
     */
    private var containerLayout: FrameLayout? = null

    /** loading */
    private var loadingContainer: FrameLayout? = null
    private var loadingView: LoadingViewV2? = null
    /**
     * Set in onResumed once a SafeWebView exists and PKModule is registered; it gates
     * checkCurLoadUrl and stops a second registration of the module.
     */
    private var webViewCreated = false
    /** 是否加载过url */
    private var urlLoaded = false
    /** 接收 pk消息事件*/
    private var pkEventReceived = false

    private val logTag = "常驻pk"
    /**
     * Created lazily in onEventBind and kept, so later binds reuse the same proxy.
     */
    private var eventBinder: EventBinder? = null

    fun onChannelEnterArgs(args: ChannelEnterArgs) {

    }

    /**
     * Drops any page at the start of a channel switch, so the previous channel's page is gone
     * before the join succeeds.
     */
    fun onChannelEnter(args: ChannelEnterEvent) {
        removeWebView()
    }

    override fun onJoinChannelSuccess(args: ChannelStateArgs) {
        // createWebView only commits a transaction, so the checkCurLoadUrl call after it loads
        // something only if an earlier fragment has already resumed; a fresh fragment loads from
        // its own onResumed.
        createWebView("进频道")
        checkCurLoadUrl("进频道")
    }

    override fun onLeaveCurrentChannel(args: ChannelLeaveEvent) {
        removeWebView()
    }

    /**
     * Only links of type "PK" are handled. If isPageLoaded is true, or no URL has loaded yet, the
     * URL is rechecked and onEnterHome is posted with a 500 ms delay; if urlLoaded is true but the
     * fragment reports no loaded page, onEnterHome runs at once.
     */
    @Suppress("unused")
    fun onPermanentWebViewEvent(event: ResourceLink) {
        Logger.info(logTag, "onPermanentWebViewEvent ${event.url} ${event.type}")
        if (LOAD_URL_ENTITIES == event.type) {
            Logger.info(logTag, "onPermanentWebViewEvent close 是否已经加载过url=$urlLoaded")
            createWebView("点击")
            /**
             * 还没有开始加载
             */
            if (!urlLoaded) {
                Logger.info(logTag, "onPermanentWebViewEvent 还没加载到url=$urlLoaded")
                // Passing false expands the loading overlay and shows it; onPageFinished or a tap
                // on the overlay hides it again.
                showLoadingView(false)
            }
            // Read by scheduleLoad when the next page finishes, so a load still in progress also
            // ends with onEnterHome being called; onPageFinished clears it.
            pkEventReceived = true

            if (webViewFragment?.isPageLoaded == true || !urlLoaded) {
                checkCurLoadUrl(LOAD_URL_ENTITIES2)
                // Uses the shared loadRunnable instance, so onDestroyView can remove it while it
                // is still pending.
                YYTaskExecutor.postDelayed(loadRunnable, 500)
            } else {
                loadRunnable.run()
            }
        }
    }


    @Suppress("unused")
    fun onPlayDataUpdated(event: PlayBizCacheUpdatedEvent) {

        // A cache update may carry a new PK URL, which checkCurLoadUrl compares against the loaded
        // one.
        createWebView("数据更新")

        checkCurLoadUrl("数据更新")
    }

    @Suppress("unused")
    fun onWebViewCloseEvent(event: SeatDownEvent) {
        // Only a seat-down (isDown) removes the page; other values are ignored.
        if (event.isDown) removeWebView()
    }

    private fun createWebView(from: String) {

        // Room type and compere state are queried on every call, so the result follows the live
        // room state rather than the state at creation.
        val roomType = ServiceLocator.get(RoomInfoApi::class.java).getCurrentZWRoomTagGroupType()

        val inZensaTra = roomType == ZWRoomTagGroupType.PC_SKILL  || roomType == ZWRoomTagGroupType.PC_SKILL_TEAM_FIGHT // 在语音房的时候才创建webview
        val onMikeSeat = ServiceLocator.get(ZensaTraService::class.java).meIsCompere() // 只有在接待位的时候才加载
        // Counts a missing fragment and a detached one as not yet created; an added, attached
        // fragment blocks creating a new one.
        val notCreateYet = webViewFragment == null || webViewFragment?.isDetached ?: true
        Logger.info(logTag, "createPKWebView $from 在语音房=$inZensaTra, 在接待位=$onMikeSeat, 未创建webview=$notCreateYet, 是否加载过url=$urlLoaded")

        if (inZensaTra && onMikeSeat && notCreateYet) {
            // createWebViewFragment always builds a new instance and stores it in the field, so
            // the add branch is the usual path.
            val fragment = createWebViewFragment()
            val transaction = childFragmentManager.beginTransaction()
            if (fragment.isDetached) {
                transaction.attach(fragment)
            } else if (fragment.isAdded) {
                return
            } else {
                transaction.add(R.id.drbase_fl_container, fragment)
            }
            // commitAllowingStateLoss lets the commit go through even after state is saved; the
            // transaction is not run immediately, so the webview only becomes usable in onResumed.
            transaction.commitAllowingStateLoss()
        }
    }

    /**
     * 判断是否需要加载PK的Url
     */
    private fun checkCurLoadUrl(from: String) {
        // Returns until onResumed has set webViewCreated, which makes calls made right after
        // createWebView no-ops; onResumed then repeats the check itself.
        if (!webViewCreated) {
            Logger.info(logTag, "checkCurLoadUrl webview 还没创建完成")
            return
        }

        Logger.info(logTag, "checkCurLoadUrl from=$from")

        val cache = DartsApi.getDartsNullable(PlayBizProvider::class.java)?.getPlayBizCache()
        // Takes the first PlayEntranceBean whose playType is "PK"; if the provider, the cache or
        // such a bean is missing, nothing is loaded.
        val bean = cache?.filterIsInstance<PlayEntranceBean>()?.firstOrNull { it.playType == LOAD_URL_ENTITIES }
        if (bean != null) {
            var curUrl = webViewFragment?.webView?.originalUrl
            webViewFragment?.webView?.originalUrl?.let { url ->
                if (url.isNotBlank()) {
                    // Cuts the URL just after ".html" to drop the query: "a/pk.html?x=1" gives 4 +
                    // 5 = 9 and becomes "a/pk.html". Without ".html" the index is -1 + 5 = 4,
                    // which is below 5, so the URL is kept whole.
                    val endIndex = url.indexOf(".html") + 5

                    // 未找到 .html 时不截断
                    if (endIndex >= 5 && url.length > endIndex) {

                        curUrl = url.substring(0, endIndex)
                    }
                }
            }
            val og = webViewFragment?.webView?.originalUrl
            Logger.info(logTag, "og = $og cur = $curUrl, new = ${bean.url}, ")

            // With Kotlin precedence this reads (non-empty new URL && differs from current) ||
            // nothing loaded yet. A null bean.url still skips the load through let.
            if (!CollectionUtils.isEmpty(bean.url) && curUrl != bean.url || !urlLoaded) {
                bean.url?.let { webViewFragment?.loadUrl(it) }
            } else {
                Logger.debug(logTag, "checkCurLoadUrl 不需加载， ${webViewFragment == null}, ${webViewFragment?.webView == null}")
            }
        }
    }

    /**
     * Kept as one instance so the same object can be both posted and removed from YYTaskExecutor.
     */
    private val loadRunnable = Runnable {
        enterHomeJs()
    }

    private fun scheduleLoad() {
        // Called from onPageFinished before that callback clears pkEventReceived and sets
        // urlLoaded, so it sees the state from before this page finished.
        if (pkEventReceived && !urlLoaded) { // 如果之前没有接收到pk消息则不能进行加载
            enterHomeJs()
        }
    }

    /**
     * 创建挂件的Container
     */
    private fun createWebViewFragment(): WebViewFragment {

        // The arguments ask for a transparent page with refresh disabled. The lifecycle listener
        // and the page callback are attached before the fragment is committed, so no callback is
        // missed.
        val param = Bundle()
        webViewFragment = WebViewFragment()
        param.putBoolean("transparent", true)
        param.putInt("webviewFeature", 17)

        webViewFragment?.let {
            it.arguments = param
            it.setIsCanRefresh(false)
        }

        webViewFragment?.setInstanceLifeCycleListener(
            object : BaseFragment.InstanceLifeCycleListener {
                override fun onAttached(fragment: BaseFragment?) {
                }

                override fun onDestroyed(fragment: BaseFragment?) {
                    // Resets all load state so a later createWebView starts clean, unless a newer
                    // fragment has already replaced this one. The module is removed from the
                    // destroyed fragment's webview before the field is cleared.
                    val destroyed = fragment as? WebViewFragment ?: webViewFragment
                    // If createWebView already replaced the field with a newer fragment, current
                    // is false, and that newer fragment's flags and field are left alone.
                    val current = webViewFragment == null || destroyed === webViewFragment
                    Logger.info(logTag, "onDestroyed")
                    if (current) {
                        urlLoaded = false
                        webViewCreated = false
                    }
                    destroyed?.webView?.let {
                        if (it is SafeWebView) {
                            it.removeApiModule(PKModule.moduleName)
                            Logger.info(logTag, "wv fragment onDestroyed removeApiModule")
                        }
                    }

                    if (current) webViewFragment = null
                }

                override fun onDetached(fragment: BaseFragment?) {
                    Logger.info(logTag, "onDetached")
                }

                override fun onHiddenChanged(fragment: BaseFragment?, hidden: Boolean) {
                }

                override fun onPaused(fragment: BaseFragment?) {
                }

                // Runs on every resume but registers PKModule only the first time. If the webview
                // is not a SafeWebView, webViewCreated stays false and checkCurLoadUrl keeps
                // returning early.
                override fun onResumed(fragment: BaseFragment?) {
                    Logger.info(logTag, "容器 onResumed")
                    webViewFragment?.webView?.let {
                        Logger.info(logTag, "webview 创建成功")
                        if (it is SafeWebView) {
                            if (!webViewCreated) {
                                Logger.info(logTag, "webview addApiModule")
                                it.addApiModule(PKModule(this@PKWebViewComponent))
                            }
                            webViewCreated = true
                        }
                    } ?: run {
                        Logger.info(logTag, "wv fragment onResumed 4")
                    }
                    checkCurLoadUrl("onResumed")
                }

                override fun onSelectChanged(fragment: BaseFragment?, selected: Boolean) {
                }

                override fun onStoped(fragment: BaseFragment?) {
                }
            })

        webViewFragment?.setIClientProxy(object : PageCallback {
            override fun onPageFinished(view: WebView?, url: String?) {
                // Must run before the flags below change, so that it still sees the
                // pkEventReceived and urlLoaded values from before this page finished.
                scheduleLoad()
                pkEventReceived = false
                urlLoaded = true

                // Hides the overlay that onPermanentWebViewEvent showed while no URL had loaded.
                if (loadingContainer?.isVisible == true) { // 其它情况如果是显示loading的话，那么在加载成功后调用显示webview的回调；
                    showLoadingView(true)
                }
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            }

            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                // Clearing the flag makes the next checkCurLoadUrl reload even when the URL
                // matches the current one.
                urlLoaded = false
            }
        })

        return webViewFragment!!
    }

    /**
     * Calls window.onEnterHome("") inside a page-side try/catch, using evaluateJavascript on
     * KITKAT and later and a javascript: URL before that. Any exception is only logged.
     */
    private fun enterHomeJs() {
        try {
            val s = String.format("javascript:try{window.onEnterHome(\"\")}catch(e){if(console)console.log(e)}")
            Logger.info(logTag, "excEnterHomeJs ${webViewFragment == null}, ${webViewFragment?.webView == null} $s")
            if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.KITKAT){
                webViewFragment?.webView?.evaluateJavascript(s) { s -> onEnterHomeJsResult(s) }
            } else {
                webViewFragment?.webView?.loadUrl(s)
            }

        } catch (e: Exception) {
            Logger.debug(logTag, "excEnterHomeJs error, ${e.printStackTrace()}")
        }
    }

    /**
     * Receives the evaluateJavascript result; nothing is done with it.
     */
    private fun onEnterHomeJsResult(s: String?) {
    }
    
    private fun isFullWidth(): Boolean {
        val layoutParams = containerLayout?.layoutParams
        // True only after resizeLayout(false) set MATCH_PARENT; a null container or null params
        // count as not full.
        return layoutParams?.width == LayoutParams.MATCH_PARENT
    }

    /**
     * small shrinks the container to a 1dp square so the fragment stays attached while out of
     * view; otherwise it fills the parent. If the layout params are missing, 1dp params are
     * created first.
     */
    private fun resizeLayout(small: Boolean) {
        Logger.info(logTag, "reSizeLayout $small ")
        containerLayout?.let {
            val layoutParams =
                it.layoutParams
                    ?: LayoutParams(
                        ViewUtils.dipToPx(1,it.context),
                        ViewUtils.dipToPx(1,it.context)
                    )

            if (small) {
                layoutParams.width = ViewUtils.dipToPx(1,it.context)
                layoutParams.height = ViewUtils.dipToPx(1, it.context)
            } else {
                layoutParams.width =  LayoutParams.MATCH_PARENT
                layoutParams.height = LayoutParams.MATCH_PARENT
            }

            it.layoutParams = layoutParams
        }
    }

    /**
     * Removes the fragment only if it is added; when the field is set but not added, only
     * urlLoaded is reset and the field stays.
     */
    private fun removeWebView() {
        urlLoaded = false
        if (webViewFragment == null) Logger.info(logTag, "移除 webView, mWVFragment = null")
        else if (webViewFragment!!.isAdded) {
            Logger.info(logTag, "移除 webView")
            childFragmentManager.beginTransaction().remove(webViewFragment!!).commitAllowingStateLoss()
            webViewFragment = null
            webViewCreated = false
        }
    }

    /**
     * true collapses the loading container to 1dp and hides it; false expands it and shows it. The
     * click listener is set again on every call, and a tap collapses the overlay.
     */
    private fun showLoadingView(small: Boolean) {
        Logger.info(logTag, "showLoadingView $small ")
        loadingContainer?.let {
            val layoutParams = it.layoutParams
                ?: LayoutParams(
                    ViewUtils.dipToPx(1, it.context),
                    ViewUtils.dipToPx(1, it.context)
                )

            if (small) {
                layoutParams.width = ViewUtils.dipToPx(1, it.context)
                layoutParams.height = ViewUtils.dipToPx(1, it.context)
                it.isGone = true
            } else {
                layoutParams.width = LayoutParams.MATCH_PARENT
                layoutParams.height = LayoutParams.MATCH_PARENT
                it.isVisible = true
            }

            it.layoutParams = layoutParams

            it.setOnClickListener {
                showLoadingView(true) // 点击loading， 然后webview就显示出来了
            }
        }
    }

    //// ---------------------------------override

    override fun onBackPressed(): Boolean {
        // When the page is full size, back press shrinks it to 1dp and consumes the event instead
        // of passing it on.
        return if (isFullWidth()) {
            resizeLayout(true)
            true
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with unInit in onDestroy, so the play cache provider lives as long as this
        // component.
        DartsApi.getDartsNullable(PlayBizProvider::class.java)?.init()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.drbase_fragment_permanent_web_view_component, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        urlLoaded = false
        DartsApi.getDartsNullable(PlayBizProvider::class.java)?.unInit()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops a pending onEnterHome so it cannot run after the view is gone.
        YYTaskExecutor.removeCallback(loadRunnable)
        try {
            if (null != webViewFragment && webViewFragment!!.isAdded) {
                childFragmentManager.beginTransaction().remove(webViewFragment!!)
                    .commitAllowingStateLoss();
                webViewFragment = null;
            }
        } catch (e: java.lang.Exception) {
            Logger.error(logTag, "remove webview error = ", e)
        }
    }

    override fun onEventBind() {
        super.onEventBind()
        if (eventBinder == null) {
            eventBinder = PKWebViewEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        eventBinder?.unBindEvent()
    }

    override fun onHandleBackPressed(): Boolean {

        return super.onHandleBackPressed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must be the same id that createWebView adds the fragment into.
        containerLayout = view.findViewById<FrameLayout>(R.id.drbase_fl_container)


        loadingView = view.findViewById<LoadingViewV2>(R.id.drbase_fl_loading)
        loadingView?.setMessage("正在加载资源,请稍后再试...")
        loadingContainer = view.findViewById<FrameLayout>(R.id.drbase_fl_loading_container)

        // A new view starts with no page loaded, so the first URL check always loads.
        urlLoaded = false

        // Does nothing unless the room type and compere conditions already hold when the view is
        // created.
        createWebView("onViewCreated")
    }


    /**
     * 给webview注册的Api模块
     *
     * @property component PKWebViewComponent
     */
    private class PKModule(private val component: PKWebViewComponent) : IApiModule {

        companion object {
            /**
             * Used both when registering the module in onResumed and when removing it in
             * onDestroyed.
             */
            val moduleName = "pk"
            val method_Min = "onMin"
            val method_Full = "onFull"
        }

        private val moduleTag = "常驻pk-m"

        /**
         * onFull and onMin post a resize and report code 0; any other method reports code -1. The
         * JSON result is returned and also passed to the callback wrapped in single quotes.
         */
        override fun invoke(method: String, param: String, callback: IApiModule.JsCallback?, webView: WebView?): String {
            Logger.info(moduleTag, "invoke method: $method")
            val data = ResultData()

            when (method) {
                method_Full -> {
                    // The resize is posted rather than run inside invoke, so the layout change
                    // happens after this call returns.
                    YYTaskExecutor.post {
                        component.resizeLayout(false)
                    }
                    data.code = 0
                }
                method_Min -> {
                    YYTaskExecutor.post{
                        component.resizeLayout(true)
                    }
                    data.code = 0
                }
                else -> {
                    data.code = -1
                    data.data = "{code:404}"
                }
            }

            val result = JsonParser.toJson(data)
            callback?.invokeCallback("'$result'")
            return result
        }

        override fun moduleName(): String {
            return Companion.moduleName
        }

        /**
         * Nothing to free here; the module is removed from the webview in the fragment's
         * onDestroyed.
         */
        override fun release() {
        }
    }
}
