/*
 * A bottom-anchored, full-window chat input dialog with a text field, a send button, an emoji
 * toggle and a row of quick-input labels. Typed and label text goes out through
 * ChannelChatPresenter.sendMessage; emoji items go through sendEmoji, followed by a report
 * request. The flags keyboardShowing and emotionVisible let the dialog switch between the soft
 * keyboard and the emotion panel. Global-layout listeners on rootView measure the keyboard and
 * post ChatEmotionStateArgs(true, height) while it is open, and both dismiss overrides post
 * ChatEmotionStateArgs(false, height) 200 ms after closing. Channel events such as a gift click, a
 * sub-channel change, leaving the channel or a kick also close the dialog.
 */
package com.yy.dreamer.baseroom.common.channelchat

import fastinput.FastInputConfigService
import giftevent.ChannelGiftClickEvent
import channelevent.ChannelSendMessageEvent
import chatemotion.ChannelChatEmotionStateEvent as ChatEmotionStateArgs
import channelevent.ComponentStopArgs as ChangeSubChannelBeforeEvent
import leavechannel.LeaveChannelEvent as ChannelLeaveEvent
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import channelleave.ChannelLeaveApi as ChannelSidService
import com.noober.background.drawable.DrawableCreator
import com.noober.background.view.BLLinearLayout
import com.yy.android.sniper.api.event.EventBinder
import com.yy.common.http.HttpManager
import com.yy.core.auth.LoginChecker
import com.yy.core.ent.peiwan.function.RoomClientOnMultiKickNotifyArgs
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.mobile.EventBus
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.plugin.fennero.core.utils.ChannelStatsUtil
import com.yy.mobile.plugin.fennero.core.utils.ChannelUtils
import com.yy.mobile.plugin.fennero.ui.components.channelchat.presenter.ChannelChatPresenter
import com.yy.mobile.richtext.DreamerRichTextManager
import com.yy.mobile.richtext.wrap.RichTextWrapper
import com.yy.mobile.ui.emotion.EmojiReportApi
import com.yy.mobile.ui.emotion.EmotionItemListener
import com.yy.mobile.ui.emotion.EmotionViewManager
import com.yy.mobile.ui.emotion.bean.EmojiItem
import com.yy.mobile.util.KeyboardUtils
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.DreamerBasePopupComponent
import com.yy.peiwan.util.ClickUtils
import com.yy.peiwan.util.ColorUtils
import com.yy.peiwan.util.DensityUtils
import com.yy.peiwan.util.ScreenUtils
import com.yy.peiwan.widget.FastInputLabelView
import com.yy.peiwan.widget.emotion.EmoticonsView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import locator.ServiceLocator
import tv.athena.util.CommonUtils

/**
 * PC端房间表情输入对话框
 */
class ElvoDexChatEmotionHalfDialog : DreamerBasePopupComponent() {

    /**
     * Inflated content view that every ViewTreeObserver listener is attached to; its height is
     * compared with rootView.rootView to tell whether the window has been resized.
     */
    private var rootView: View? = null
    private var backgroundView: View? = null
    private var panelLayout: BLLinearLayout? = null
    private var arrowDownView: ImageView? = null
    private var inputEdit: EditText? = null
    private var sendText: TextView? = null
    private var emojiButton: ImageView? = null
    private var emotionContainer: View? = null
    private var emotionManager: EmotionViewManager? = null
    private var fastInputView: FastInputLabelView? = null

    /**
     * Mirrors the emotion panel's visibility and is written only by showEmotionPanel and
     * hideEmotionPanel; the emoji button reads it to pick the toggle direction.
     */
    private var emotionVisible = false

    /**
     * Records whether this dialog last asked the IME to show, not a measured state; showSoftInput
     * and hideSoftInput return early based on it.
     */
    private var keyboardShowing = false
    /**
     * Last computed keyboard height in pixels, 0 until the first layout pass; it is also reused in
     * the closing event.
     */
    private var keyboardHeight = 0

    private var chatPresenter: ChannelChatPresenter? = null
    private var eventBinder: EventBinder? = null
    /**
     * Read from the KEY_EXTRA_TYPE argument and defaults to true; when false, the labels stay
     * hidden and the keyboard is not opened automatically.
     */
    private var fastInputEnabled = true

    /**
     * Recomputes the keyboard height on every layout pass and only treats values above 200 px as
     * an open keyboard. For example, a 2340 px root, a 1400 px visible frame and no navigation bar
     * give 940, which is posted. It is registered in onResume and removed in onPause.
     */
    private val keyboardHeightListener = ViewTreeObserver.OnGlobalLayoutListener {
        computeKeyboardHeight()
        if (keyboardHeight > 200) {
            Logger.debug(TAG, "post ChannelChatEmotionStateChangeEventArgs")
            EventBus.getDefault().post(ChatEmotionStateArgs(true, keyboardHeight))
        }
    }

    /**
     * One instance is reused for every rich-text render in onTextChanged.
     */
    private val features = FeatureList()

    /**
     * Runs 600 ms after chooseEditInput and attaches keyboardStateListener at that point, not
     * earlier; stopKeyboardListening cancels this task if it is still pending.
     */
    private val checkSoftKeyboardTask = Runnable {
        if (!checkActivityValid()) {
            return@Runnable
        }
        Logger.debug(TAG, "mCheckSoftKeyboardTask run")
        rootView?.viewTreeObserver?.addOnGlobalLayoutListener(keyboardStateListener)
    }

    /**
     * When the dialog view is within 100 px of the full window height, the resize-mode window has
     * not shrunk for a keyboard, so the quick-input labels are hidden.
     */
    private val keyboardStateListener = ViewTreeObserver.OnGlobalLayoutListener {
        if (!checkActivityValid()) {
            return@OnGlobalLayoutListener
        }
        Logger.debug(TAG, "onGlobalLayout")
        if (rootView != null) {
            if (rootView!!.rootView.height - rootView!!.height < 100) {
                fastInputView?.visibility = View.GONE
            }
        }
    }

    /**
     * The emotion manager is built lazily on the first tap; if initEmotionManager bails out, it
     * stays null and the next tap tries again.
     */
    private val viewClickListener = View.OnClickListener { v ->
        if (v == emojiButton) {
            if (emotionManager == null) {
                initEmotionManager()
            }
            if (emotionVisible) {
                chooseEditInput()
            } else {
                switchToEmotion()
            }
        }
    }

    /**
     * On finger-up with no keyboard recorded, the dialog switches back to text input, which also
     * hides the emotion panel. Each touch event pushes showFastInputTask 200 ms later. It returns
     * false so the EditText still handles the touch itself.
     */
    private val touchListener = View.OnTouchListener { view, motionEvent ->
        if (motionEvent.action == MotionEvent.ACTION_UP) {
            if (!keyboardShowing) {
                chooseEditInput()
            }
        }
        handler.removeCallbacks(showFastInputTask)
        handler.postDelayed(showFastInputTask, 200)
        false
    }

    /**
     * Only the DOWN event of the back key is consumed, and it closes the dialog.
     */
    private val keyListener = View.OnKeyListener { view, keyCode, event ->
        if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {//返回键
            dismissAllowingStateLoss()
            true
        } else {
            false
        }
    }

    private val showFastInputTask = Runnable {
        fastInputView?.visibility = View.VISIBLE
    }

    /**
     * The keyboard request (50 ms) is scheduled before the label data load (150 ms). With fast
     * input disabled, the keyboard is not requested here at all.
     */
    private fun initData() {
        handler.postDelayed({
            initFastInputData()
        }, 150)
        if (fastInputEnabled) {
            handler.postDelayed({
                chooseEditInput()
                fastInputView?.visibility = View.VISIBLE
            }, 50)
        } else {
            fastInputView?.visibility = View.GONE
        }
    }

    /**
     * Requires a context, the emotion container and the input field; if any is missing, it returns
     * without creating anything.
     */
    private fun initEmotionManager() {
        val ctx = context ?: return
        val container = emotionContainer ?: return
        val text = inputEdit ?: return
        emotionManager = EmotionViewManager(
            1,
            ctx,
            childFragmentManager,
            lifecycle,
            container,
            text,
            false,
            EmoticonsView.OnEmoticonClickListener { emotion ->
                sendEditText(emotion)
            },
            object : EmotionItemListener {
                override fun onClickItem(item: EmojiItem) {
                    Logger.info(TAG, "IDynamicEmotionListener->onClickItem ${item.name}")
                    // Unusable items only show a toast; nothing is sent or reported.
                    if (!item.canUse) {
                        toast("表情暂不可用")
                        return
                    }
                    // The item is serialized with JsonParser and wrapped under the key "zw_emoji".
                    // A serialization failure lands in the catch block, so neither the send nor
                    // the report happens.
                    val jsonData = JSONObject()
                    try {
                        val data = JSONObject(JsonParser.toJson(item))
                        jsonData.put("zw_emoji", data)
                        chatPresenter?.sendEmoji(item.name, jsonData.toString())
                        var topSid = ServiceLocator.get(ChannelSidService::class.java).currentTopSid
                        var subSid = ServiceLocator.get(ChannelSidService::class.java).currentSubSid
                        // A fire-and-forget report on the io scheduler using the top and sub
                        // channel ids read at click time; errors are only logged.
                        HttpManager.getInstance().create(ChannelUtils.getCurrentUid(), EmojiReportApi::class.java).reportEmoji(item.tabId, item.id, topSid, subSid).subscribeOn(Schedulers.io()).subscribe({}, { Logger.warn(TAG, "reportEmoji error $it") })
                    } catch (ex: Exception) {
                        Logger.warn(TAG, "IDynamicEmotionListener ->json error $ex")
                    }
                }
            }
        )
    }

    /**
     * The background tap and the down arrow close the dialog the same way: they hide the keyboard
     * first, then dismiss.
     */
    private fun initListener() {
        backgroundView?.setOnClickListener {
            hideSoftInput()
            dismissAllowingStateLoss()
        }
        arrowDownView?.setOnClickListener {
            hideSoftInput()
            dismissAllowingStateLoss()
        }

        sendText?.setOnClickListener { onSendTv(it) }
        emojiButton?.setOnClickListener(viewClickListener)
        inputEdit?.setOnTouchListener(touchListener)
        inputEdit?.setOnKeyListener(keyListener)

        fastInputView?.setOnLabelClickListener(object : FastInputLabelView.OnLabelClickListener {
            override fun onLabelClick(text: String) {
                LoginChecker.h({
                    Logger.debug(TAG, "onLabelClick text=$text")
                    // Label text is sent as-is, without the whitespace trimming applied to typed
                    // text.
                    sendMessageWrapper(text)
                    hideSoftInput()
                    ChannelStatsUtil.reportEvent("0029", LoginHelper.getUserId(), null)
                }, "10702_0029")
            }
        })
        // Trims characters up to ' ' and applies an 800 ms repeat guard; when logged out, it shows
        // the login dialog instead. It always returns true, so the editor action is consumed even
        // when nothing is sent.
        inputEdit?.setOnEditorActionListener { textView, actionId, keyEvent ->
            Logger.info(TAG, "onEditorAction, actionId=$actionId")
            val text = inputEdit!!.text.toString().trim { it <= ' ' }
            // Uses the id-less form of the click guard, whereas the send button passes its own
            // view id.
            if (!ClickUtils.isFastClick(800L)) {
                if (isLoggedIn()) {
                    if (!TextUtils.isEmpty(text)) {
                        sendMessageWrapper(text)
                    }
                } else {
                    showLoginDialog()
                }
            }
            true
        }
        inputEdit?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                // not impl
            }

            // An empty field dims the send button to 0.4 alpha and makes it unclickable.
            // Whitespace-only text such as "  " counts as non-empty here, but onSendTv trims it
            // and sends nothing.
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                // The watcher can fire after the fragment is detached, so updates are skipped
                // unless it is added and has a context.
                if (isAdded && context != null) {
                    if (charSequence.isNotEmpty()) {
                        sendText?.alpha = 1f
                        sendText?.isClickable = true
                        DreamerRichTextManager.getInstance().render(
                            activity,
                            charSequence,
                            features
                        );
                    } else {
                        sendText?.alpha = 0.4f
                        sendText?.isClickable = false
                    }
                }
            }

            override fun afterTextChanged(editable: Editable) {
                // not impl
            }
        })
    }

    /**
     * Labels come only from the cached config; when that is empty, no creator or data is set and
     * the view keeps whatever it had.
     */
    private fun initFastInputData() {
        val data = ServiceLocator.get(
            FastInputConfigService::class.java
        ).fastInputConfigFromCache
        if (!CommonUtils.isEmpty(data)) {
            // Each label is built as a 12sp TextView with a rounded dark background, and its text
            // goes through RichTextWrapper so rich content renders.
            fastInputView?.setTextViewCreator { viewgroup, i, text ->
                val textView = TextView(viewgroup.context)
                textView.textSize = 12f
                textView.background = resources.getDrawable(R.drawable.drbase_shape_conner_dark_bg)
                textView.setTextColor(resources.getColor(2131100251))
                RichTextWrapper(textView, false).render(text)
                textView
            }

            fastInputView?.setUpData(data)
        }
    }

    /**
     * Paired with removeKeyboardListener, so height tracking is active only between onResume and
     * onPause.
     */
    private fun addKeyboardListener() {
        rootView?.viewTreeObserver?.addOnGlobalLayoutListener(keyboardHeightListener)
    }

    /**
     * Hides the emotion panel, then forces keyboardShowing to false so showSoftInput never returns
     * early and always re-requests the keyboard. After that it schedules the delayed state check.
     * Exceptions are logged, not thrown.
     */
    private fun chooseEditInput() {
        Logger.debug(TAG, "chooseEditInput")
        if (!isViewReady()) {
            return
        }
        try {
            hideEmotionPanel()
            keyboardShowing = false
            showSoftInput()
            if (checkActivityValid()) {
                scheduleKeyboardCheck()
            }
        } catch (ex: Exception) {
            Logger.error(TAG, "error:", ex)
        }
    }

    /**
     * When checkNetToast returns false, the keyboard stays as it is and the panel is not opened.
     */
    private fun switchToEmotion() {
        if (!isViewReady()) {
            return
        }
        if (!checkNetToast()) {
            return
        }
        // The pending state check and its listener are dropped first, so they cannot hide the
        // labels while the panel is opening.
        stopKeyboardListening()
        hideSoftInput()
        // This hide runs regardless of keyboardShowing, unlike hideSoftInput just above it.
        KeyboardUtils.hideKeyboard(activity)
        // The panel is shown 300 ms after the keyboard hide requests.
        handler.postDelayed({
            showEmotionPanel()
        }, 300)
    }

    /**
     * keyboardHeight = root height - visible frame height - navigation bar height. For example,
     * 2340 - 1300 - 120 = 920. Without a keyboard the result is near 0 or negative, which the
     * caller's 200 px threshold filters out.
     */
    private fun computeKeyboardHeight() {
        val rect = Rect()
        rootView?.getWindowVisibleDisplayFrame(rect)
        val displayHeight = rect.bottom - rect.top
        // Falls back to 0 when the view is gone, which makes the computed height negative rather
        // than throwing.
        val screenHeight = rootView?.rootView?.height ?: 0
        context?.let {
            val navigationBarHeight = ScreenUtils.getNavigationBarHeight(it)
            keyboardHeight = screenHeight - displayHeight - navigationBarHeight
            Logger.debugf(
                TAG,
                "computeKeyboardHeight screenHeight:%d, displayHeight:%d, navigationBarHeight:%d, keyboardHeight:%d",
                screenHeight,
                displayHeight,
                navigationBarHeight,
                keyboardHeight
            )
        } ?: run {
            Logger.debug(TAG, "computeKeyboardHeight nothing, context is null")
        }
    }

    /**
     * Acts only on a transition to visible, so repeated calls do nothing, and nothing happens
     * before the manager exists.
     */
    private fun showEmotionPanel() {
        if (emotionManager != null && emotionManager!!.visibility != View.VISIBLE) {
            emotionManager!!.visibility = View.VISIBLE
            emotionVisible = true
        }
    }

    /**
     * stopKeyboardListening runs before the early return, so a pending state check is cancelled
     * even when the keyboard is already recorded as showing.
     */
    private fun showSoftInput() {
        Logger.debug(TAG, "showImm isShowKeyboard-$keyboardShowing")
        stopKeyboardListening()
        if (keyboardShowing) {
            return
        }
        keyboardShowing = true
        inputEdit!!.requestFocus()
        // requireActivity throws if the fragment is detached; chooseEditInput catches that.
        val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Focus is requested immediately, and the IME show call is posted 80 ms later on rootView.
        rootView!!.postDelayed({
            imm.showSoftInput(
                inputEdit,
                0
            )
        }, 80)
    }

    private fun scheduleKeyboardCheck() {
        handler.postDelayed(checkSoftKeyboardTask, 600)
    }

    /**
     * Removes only the state listener and its pending task; keyboardHeightListener keeps running.
     * With an invalid activity, nothing is removed.
     */
    private fun stopKeyboardListening() {
        Logger.debug(TAG, "stopSoftKeyboardStateListener")
        if (!checkActivityValid()) {
            return
        }
        // Below API 16 only the older removeGlobalOnLayoutListener name exists.
        if (Build.VERSION.SDK_INT < 16) {
            rootView?.viewTreeObserver?.removeGlobalOnLayoutListener(keyboardStateListener)
        } else {
            rootView?.viewTreeObserver?.removeOnGlobalLayoutListener(keyboardStateListener)
        }
        handler.removeCallbacks(checkSoftKeyboardTask)
    }

    /**
     * Removes both layout listeners without the activity check; called from onPause.
     */
    private fun removeKeyboardListener() {
        if (Build.VERSION.SDK_INT < 16) {
            rootView?.viewTreeObserver?.removeGlobalOnLayoutListener(keyboardStateListener)
            rootView?.viewTreeObserver?.removeGlobalOnLayoutListener(keyboardHeightListener)
        } else {
            rootView?.viewTreeObserver?.removeOnGlobalLayoutListener(keyboardStateListener)
            rootView?.viewTreeObserver?.removeOnGlobalLayoutListener(keyboardHeightListener)
        }
    }

    /**
     * Without arguments, fastInputEnabled keeps its default of true.
     */
    private fun readArguments() {
        arguments?.let {
            fastInputEnabled = it.getBoolean(KEY_EXTRA_TYPE, true)
        }
    }

    /**
     * In the send callback, success clears the field and keeps the dialog open; failure clears the
     * field, hides the keyboard and closes the dialog. With no presenter, nothing happens.
     */
    private fun sendMessageWrapper(text: String) {
        chatPresenter?.sendMessage(text, null) {
            if (it) {
                inputEdit!!.setText("")
            } else {
                inputEdit!!.setText("")
                hideSoftInput()
                dismissAllowingStateLoss()
            }
            true
        }
    }

    /**
     * Sends the trimmed field text; an empty or whitespace-only field sends nothing.
     */
    private fun sendEditText(emotionName: String) {
        val charSequence = inputEdit!!.text.toString()
        val trim = charSequence.trim { it <= ' ' }
        if (!TextUtils.isEmpty(trim)) {
            sendMessageWrapper(trim)
        }
    }

    private fun hideEmotionPanel() {
        if (emotionManager != null && emotionManager!!.visibility == View.VISIBLE) {
            emotionManager!!.visibility = View.GONE
            emotionVisible = false
        }
    }

    /**
     * Gated on keyboardShowing, so it does nothing when the flag is already false. It uses
     * HIDE_NOT_ALWAYS against the root view's window token.
     */
    private fun hideSoftInput() {
        Logger.debug(TAG, "hideImm")
        if (!keyboardShowing) {
            return
        }
        keyboardShowing = false
        val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(rootView!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    /**
     * Throttled per view id for 800 ms; when logged out, it shows the login dialog instead of
     * sending.
     */
    private fun onSendTv(v: View) {
        if (ClickUtils.isFastClick(v.id, 800L)) {
            return
        }
        if (isLoggedIn()) {
            Logger.info(TAG, "onSendTv Click")
            val text = inputEdit?.getText().toString().trim { it <= ' ' }
            if(!CommonUtils.isEmpty(text)) {
                sendMessageWrapper(text)
            }
        } else {
            showLoginDialog()
        }
    }

    /**
     * Returning true reports the status bar as handled; on Lollipop and later, the window draws
     * system bar backgrounds with a transparent status bar.
     */
    override fun setStatusBarTransparent(dialog: Dialog?, containerLayout: View, statusBarHeight: Int): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog?.window!!.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            dialog?.window!!.statusBarColor = Color.TRANSPARENT
        }
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the base class builds the dialog in onCreateDialog so the style applies.
        setStyle(STYLE_NORMAL, 1074397200)
    }

    /**
     * A full-screen, bottom-gravity window. ADJUST_RESIZE makes the window shrink for the
     * keyboard, which both layout listeners measure. STATE_HIDDEN keeps the keyboard closed at
     * open until initData's delayed chooseEditInput.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(true)
        dialog.window!!.setWindowAnimations(2131820754)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setGravity(Gravity.BOTTOM)
        dialog.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        dialog.window!!.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or
            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
        )
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated against the container without attaching; the same view is kept as rootView for
        // the listeners.
        rootView = inflater.inflate(R.layout.drbase_fragment_chat_emotion_half_dialog, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new presenter is created for each view and unbound in onDestroyView.
        chatPresenter = ChannelChatPresenter(requireActivity())
        backgroundView = view.findViewById(1074200853)
        arrowDownView = view.findViewById(R.id.iv_chat_arrow_down)
        val layout = view.findViewById<BLLinearLayout>(1057358570)
        panelLayout = layout
        // Two corners are rounded by 10 dp converted to pixels, and the other two stay square.
        layout?.background = DrawableCreator.Builder()
            .setCornersRadius(0f, 0f, DensityUtils.dip2px(context, 10f), DensityUtils.dip2px(context, 10f))
            .setSolidColor(resources.getColor(R.color.drbase_color_F2100F24)).build()
        emotionContainer = view.findViewById(1074200681)
        inputEdit = view.findViewById(1074200648)
        sendText = view.findViewById(1074200971)
        emojiButton = view.findViewById(1057358156)
        fastInputView = view.findViewById(1057358635)
        // readArguments must precede initData so fastInputEnabled is known before the keyboard and
        // labels are scheduled.
        readArguments()
        initListener()
        initData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the presenter's event binding together with the view.
        chatPresenter?.onEventUnBind()
    }

    /**
     * 礼物按钮点击事件
     */
    fun onGiftButtonClickEvent(event: ChannelGiftClickEvent) {
        Logger.info(TAG, "onChannelComponentsGiftBtnClickEvent")
        // A gift button click hides the keyboard and closes the dialog.
        hideSoftInput()
        dismissAllowingStateLoss()
    }

    /**
     * 发送消息event
     */
    fun onChannelSendMessage(event: ChannelSendMessageEvent) {
        Logger.info(TAG, "onChannelSendMessageEvent $event")
        // The field is cleared only on success; after a failed send, the typed text stays.
        if (event.isSuccess) {
            inputEdit!!.setText("")
        }
    }

    override fun onEventBind() {
        super.onEventBind()
        // The proxy is created once and reused across bind and unbind cycles.
        if (eventBinder == null) {
            eventBinder = ElvoDexChatEmotionHalfDialogEventProxy()
        }
        eventBinder!!.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        if (eventBinder != null) {
            eventBinder!!.unBindEvent()
        }
    }

    override fun onPause() {
        super.onPause()
        removeKeyboardListener()
    }

    override fun onResume() {
        super.onResume()
        // Re-attaches height tracking each time the dialog resumes.
        addKeyboardListener()
    }

    fun onSubChannelChangeBefore(args: ChangeSubChannelBeforeEvent) {
        Logger.debug(TAG, "DreamerChangeSubChannelBeforeEvent")
        dismissAllowingStateLoss()
    }

    fun onLeaveChannel(args: ChannelLeaveEvent) {
        Logger.debug(TAG, "onLeaveCurrentChannel")
        dismissAllowingStateLoss()
    }

    fun onMultiKickNotify(args: RoomClientOnMultiKickNotifyArgs) {
        Logger.info(TAG, "onMultiKickNotify reason=${args.reason}")
        // On a kick notification, the keyboard is hidden before dismissing, like the other
        // user-facing close paths.
        hideSoftInput()
        dismissAllowingStateLoss()
    }

    override fun dismiss() {
        // The background color is changed before the dialog closes. The closing event goes out 200
        // ms later on the main thread and carries the last measured keyboardHeight.
        backgroundView!!.setBackgroundColor(ColorUtils.getColor(2131099827))
        super.dismiss()

        Observable.timer(200, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                EventBus.getDefault().post(ChatEmotionStateArgs(false, keyboardHeight))
            }
    }

    /**
     * Same steps as dismiss; every internal close path in this dialog goes through this variant.
     */
    override fun dismissAllowingStateLoss() {
        backgroundView!!.setBackgroundColor(ColorUtils.getColor(2131099827))
        super.dismissAllowingStateLoss()
        Observable.timer(200, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                EventBus.getDefault().post(ChatEmotionStateArgs(false, keyboardHeight))
            }
    }

    companion object {
        private const val TAG = "ElvoDexChatEmotionHalfDialog"
        /**
         * Bundle key for the boolean that turns quick input and the automatic keyboard on or off.
         */
        private const val KEY_EXTRA_TYPE = "KEY_EXTRA_TYPE"
    }
}
