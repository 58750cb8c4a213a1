/*
 * Shows an STT message's displayText either all at once or one character at a time. updateMessage
 * sets the target text. A completed item, or text over 60 characters, cancels any queued step and
 * is shown whole. Otherwise a self-reposting Runnable grows the shown prefix by one character
 * every charDelayMs until it matches the target. The setText override keeps displayedText in step
 * with the view's text.
 */
package com.yy.dreamer.zensatra.ui.components.channelseat.stt2

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.dreamer.zensatra.ui.components.channelseat.stt.entity.STTMessageItem

/**
 * 打字机效果文本视图 V2
 *
 * 为 STT 消息打造的打字机动画组件。
 *
 * 主要特性：
 * 1. 逐字动画：使用 postDelayed 机制实现逐字输出。
 * 2. 过长或已完成的消息直接全量展示。
 *
 * @property charDelayMs 每个字符输出的延迟时间 (毫秒)
 * @property maxAnimatedLength 动画支持的最大消息长度限制
 */
class TypewriterTextViewV2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    private var charDelayMs: Long = 120L
    private val maxAnimatedLength = 60

    private var displayedText: String = ""
    private var targetText: String = ""
    private var typing: Boolean = false

    private val animationRunnable = Runnable {
        if (displayedText.length < targetText.length) {
            // This takes a prefix of the current target. If the target changed mid-animation, the
            // text jumps: for example, shown "ab" with target "xyzw" becomes "xyz".
            displayedText = targetText.substring(0, displayedText.length + 1)
            text = displayedText
            // The setText override has already updated displayedText, so the next step continues
            // from this length.
            startTypingAnimation()
        } else {
            // This is reached when the target is no longer than the shown text, for example after
            // it shrank. The text is then replaced whole.
            if (displayedText != targetText) {
                text = targetText
            }
            typing = false
        }
    }

    init {
        attrs?.let {
            val attrsArray = context.obtainStyledAttributes(it, R.styleable.TypewriterMessageView, 0, 0)
            // Reads index 0 of TypewriterMessageView, defaulting to 120 ms.
            charDelayMs = attrsArray.getInt(0, 120).toLong()
            attrsArray.recycle()
        }
        setWillNotDraw(false)
    }

    private fun startTypingAnimation() {
        typing = true
        postDelayed(animationRunnable, charDelayMs)
    }

    fun updateMessage(message: STTMessageItem) {
        val newText = message.displayText ?: ""

        if (message.isCompleted || newText.length > maxAnimatedLength) {
            // 消息过长或已完成：直接展示全量
            typing = false
            // This drops any queued step so the old chain cannot overwrite the full text.
            removeCallbacks(animationRunnable)
            text = newText
            displayedText = newText
            targetText = newText
            requestLayout()
        } else {
            // 正常动画流程
            if (displayedText != newText) {
                targetText = newText
                // While typing is true, a step is already queued and will read the new targetText,
                // so a second chain is not started.
                if (!typing) {
                    startTypingAnimation()
                }
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val measuredHeight = measuredHeight
        if (measuredHeight > 0) {
            setMeasuredDimension(measuredWidth, measuredHeight)
        }
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        super.setText(text, type)
        displayedText = text?.toString() ?: ""
    }
}
