/*
 * Shows broadcast messages one at a time as an upward-sliding ticker built on ViewAnimator,
 * switching between at most two text views. addData queues a message unless an equal one (same uid
 * and text within 10 s) is already queued, then tryShowNext shows it at once if it is the only one
 * and starts the Handler loop. Every displayInterval, run() drops messages older than 10 s, binds
 * the first unshown one into the hidden text view and flips to it, and reposts itself while
 * messages remain. The running flag marks an active loop, and detaching clears it.
 */
package com.yy.dreamer.baseroom.common.channelchat.widget

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.os.Handler
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ViewAnimator

import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.mobile.plugin.fennero.core.room.ticket.TicketUtils
import com.yy.mobile.plugin.fennero.core.utils.RichTextType
import com.yy.mobile.richtext.wrap.DreamerRichTextStyle
import com.yy.mobile.richtext.wrap.RichTextWrapper
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.ColorUtils
import com.yy.peiwan.util.DensityUtils
import com.yy.peiwan.util.EmojiReader
import com.yy.peiwan.widget.imagespan.ComponentStopArgs

import java.util.LinkedList

class VallaRexMarqueeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : ViewAnimator(context, attrs), Runnable {

    /**
     * Each new view is added as a child and recorded in textViews so it can be reused; it fills
     * the ticker with 8dp side and 6dp vertical margins.
     */
    private fun createTextView(): EllipsizeTextViewV2 {
        return EllipsizeTextViewV2(context).apply {
            setEnableEllipsizeWorkaround(false)
            gravity = Gravity.CENTER_VERTICAL
            val lp = FrameLayout.LayoutParams(-1, -1)
            lp.gravity = Gravity.CENTER_VERTICAL
            lp.leftMargin = DensityUtils.dpToPx(context, 8F)
            lp.rightMargin = DensityUtils.dpToPx(context, 8F)
            lp.topMargin = DensityUtils.dpToPx(context, 6F)
            lp.bottomMargin = DensityUtils.dpToPx(context, 6F)
            addView(this, lp)
            textViews.add(this)
        }
    }

    /**
     * Builds a spannable of one placeholder character carrying the tag span, one carrying the
     * nickname span, then the raw text, and renders it through RichTextWrapper within 250dp.
     */
    private fun bindMessageToView(textView: EllipsizeTextViewV2, message: BroadcastMessage) {
        Logger.debug(TAG, "setUpNextView ")
        if (Build.VERSION.SDK_INT >= 17) {
            textView.textDirection = View.TEXT_DIRECTION_LTR
        }

        val spannableStringBuilder = SpannableStringBuilder()

        //set [广播] tag span
        val tagSpan = ComponentStopArgs().apply {
            text = "广播"
            backgroundColor = context.resources.getColor(R.color.drbase_color_00BFFF)
            borderColor = context.resources.getColor(R.color.drbase_color_0080FF)
            textColor = context.resources.getColor(R.color.drbase_color_FBFCFFFA)
            textSize = DensityUtils.spToPx(10)
            paddingLeft = DensityUtils.dpToPx(context, 4F)
            paddingRight = DensityUtils.dpToPx(context, 6F)
            borderWidth = DensityUtils.dpToPx(context, 1F)
            cornerRadius = DensityUtils.dpToPx(context, 9F)
            isBold = true
        }
        spannableStringBuilder.append("B", tagSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        //set nick name span
        val nickSpan = ComponentStopArgs().apply {
            // The nickname is cut by EmojiReader.truncate with a limit of 8 before it is drawn.
            text = EmojiReader.truncate(message.nickName, 8)
            textColor = context.resources.getColor(R.color.drbase_color_99EEFF)
            textSize = DensityUtils.spToPx(12)
            paddingLeft = DensityUtils.dpToPx(context, 4F)
            paddingRight = DensityUtils.dpToPx(context, 4F)
            borderWidth = DensityUtils.dpToPx(context, 0.5F)
            isBold = true
        }
        spannableStringBuilder.append("N", nickSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        //set text
        spannableStringBuilder.append(message.text)

        //initialize TextView
        textView.setTextColor(ColorUtils.resolveColor(R.color.drbase_color_FBFCFFFA))
        textView.setTextSize(12F)
        textView.maxLines = 2
        textView.typeface = Typeface.DEFAULT_BOLD
        textView.ellipsize = TextUtils.TruncateAt.END
        // The ellipsis workaround is enabled only when the message has text.
        if (TicketUtils.isEmptyText(message.text)) {
            textView.setEnableEllipsizeWorkaround(false)
        } else {
            textView.setEnableEllipsizeWorkaround(true)
        }

        val richTextWrapper = RichTextWrapper(textView, false, DreamerRichTextStyle.PC_BASIC_CHANNEL_CHAT)
        richTextWrapper.setMaxWidth(DensityUtils.dpToPx(context, 250F))
        richTextWrapper.render(spannableStringBuilder, RichTextType.BroadcastChat, false)
    }


    /**
     * Creation stops once two views exist, so the ticker alternates between them.
     */
    private val textViews: MutableList<EllipsizeTextViewV2> = ArrayList(2)

    /**
     * Entries stay here after being shown until they time out, so they still count in duplicate
     * checks.
     */
    private val messages: MutableList<BroadcastMessage> = LinkedList()

    /**
     * Set while the loop is active; tryShowNext and restartTask do nothing while it is true.
     */
    private var running: Boolean = false

    private val handler: Handler = Handler()
    private val initialDelay: Long = 2500L

    private var displayInterval: Long = 2500L

    companion object {
        private const val TAG = "VallaRexMarqueeView"
    }

    private fun scheduleNext() {
        handler.postDelayed(this, displayInterval)
        running = true
    }


    /**
     * Starts a loop only when none is active, clearing stale callbacks before posting.
     */
    private fun restartTask() {
        if (running) {
            return
        }
        stopTask()
        scheduleNext()
    }

    private fun stopTask() {
        handler.removeCallbacksAndMessages(null)
        running = false
    }



    private fun tryShowNext() {
        if (!running && messages.isNotEmpty()) {
            // With exactly one queued message nothing else is waiting, so it is shown at once
            // instead of after the first 2500 ms delay; later messages are picked up by run().
            if (messages.size==1 ) {
                val textView = getCacheTextViewOrCreate()
                messages.get(0).isShow = true
                bindMessageToView(textView, messages.get(0))
                // The first view created is already the displayed child and, because of
                // setAnimateFirstView(false), appears without sliding, so no flip is needed.
                if (textView != currentView) {
                    showNext()
                }
            }
            restartTask()
        } else {
            Logger.debug(TAG, "tryShowNext no need execute!")
        }
    }

    init {
        // The incoming view rises from one own height below into place, and the outgoing view
        // moves one height up, each over 400 ms at constant speed.
        val inAnim = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0F,
            Animation.RELATIVE_TO_SELF, 0F,
            Animation.RELATIVE_TO_SELF, 1F,
            Animation.RELATIVE_TO_SELF, 0F
        )

        val outAnim = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0F,
            Animation.RELATIVE_TO_SELF, 0F,
            Animation.RELATIVE_TO_SELF, 0F,
            Animation.RELATIVE_TO_SELF, -1F
        )

        inAnim.duration = 400L
        outAnim.duration = 400L
        inAnim.interpolator = LinearInterpolator()
        outAnim.interpolator = LinearInterpolator()
        setInAnimation(inAnim)
        setOutAnimation(outAnim)
        setAnimateFirstView(false)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopTask()
    }

    /**
     * Keeps the cache in step with the children, so a detached view is never reused.
     */
    override fun removeAllViews() {
        super.removeAllViews()
        textViews.clear()
    }

    override fun run() {

        if (messages.isNotEmpty()) {

            // isTimeout is true once more than 10000 ms have passed since createTime; for example,
            // createTime 1000 and now 11500 give 10500, so that message is removed.
            val timeoutMessages = messages.filter {
                it.isTimeout()
            }

            if (timeoutMessages.isNotEmpty()) {//清理超时的message
                messages.removeAll(timeoutMessages)
            }

            val index = messages.indexOfFirst { !it.isShow }
            // The loop stops once every message has expired; a shown but unexpired message keeps
            // it polling without flipping.
            running = messages.isNotEmpty()
            if (index >= 0) {
                // The hidden view is bound before showNext, so the incoming animation already
                // carries the new content.
                val textView = getCacheTextViewOrCreate()
                messages.get(index).isShow = true
                bindMessageToView(textView,  messages.get(index) )
                Logger.info(TAG,"task running->started=$running ,getDisplayedChild=$displayedChild ,current=${currentView}, ")
                showNext()
            }

            if (running) {
                handler.postDelayed(this, displayInterval)
            }
        }
    }




    /**
     * 复用当前未显示的缓存TextView，缓存不足2个时创建新的
     */
    private fun getCacheTextViewOrCreate(): EllipsizeTextViewV2 {
        val currentChild = currentView
        var targetTextView: EllipsizeTextViewV2? = null
        // The first calls create views; after that, the view that is not displayed is rebound.
        if (textViews.size >= 2) {
            val excludeTextViews = textViews.filter {
                return@filter currentChild != it
            }
            if (excludeTextViews.isNotEmpty()) {
                targetTextView = excludeTextViews.first()
                Logger.info(TAG, "addTextView 复用 childCount->$childCount")
                return targetTextView
            }
        }
        Logger.info(TAG, "addTextView 创建 childCount->$childCount")
        return createTextView()
    }


    fun addData(message: BroadcastMessage) {
        // contains uses BroadcastMessage.equals, so the same uid and text with createTime within
        // 10000 ms of a queued entry (for example 12000 against 5000) is skipped.
        if (!this.messages.contains(message)) {
            // Above 500 entries the 50 oldest are dropped first; 501 becomes 451, then 452 after
            // the add.
            if (this.messages.size > 500) {
                for (key in 0 until 50) {
                    this.messages.removeAt(0)
                }
            }
            this.messages.add(message)
        } else {
            Logger.debug(TAG, "addData ignore this one ......message is repeat ")
        }
        tryShowNext()
    }

}
