/*
 * Shortens its own text just before it is drawn: when the layout reaches the max line count and
 * some text lies past the last allowed line, it keeps only what fits and ends it with "...". The
 * work runs in onDraw, so it uses the finished layout. setEnableEllipsizeWorkaround can turn it
 * off.
 */
package com.yy.dreamer.baseroom.common.channelchat.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.yy.mobile.util.log.Logger;

public class EllipsizeTextViewV2 extends AppCompatTextView {

    /**
     * Three, the number of visible characters given up to make room for the dots.
     */
    private static final int ELLIPSIS_LENGTH = "...".length();

    /**
     * volatile so a change made on another thread is seen by the next onDraw.
     */
    private volatile boolean ellipsizeEnabled = true;

    /**
     * Reused across draws and cleared each time, so a new builder is not made per frame.
     */
    private SpannableStringBuilder ellipsizedText;

    @Override
    protected void onDraw(Canvas canvas) {
        // getMaxLines exists only from API 16 onward, so older devices skip straight to the normal
        // draw.
        if (ellipsizeEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            try {
                final Layout layout = getLayout();
                // The layout is null until the view has been laid out, and fewer lines than the
                // maximum means nothing is cut.
                if (layout != null && layout.getLineCount() >= getMaxLines()) {
                    final CharSequence text = getText();
                    // The offset just past the last character shown on the final allowed line, for
                    // example 40 when two lines hold 40 characters.
                    final int visibleEnd = layout.getLineVisibleEnd(getMaxLines() - 1);
                    // Fewer than 3 visible characters would make the cut point negative, and a
                    // text no longer than visibleEnd is already complete.
                    if (visibleEnd < ELLIPSIS_LENGTH || text.length() <= visibleEnd) {
                        //可见文本过短或未被截断，无需处理
                    } else {
                        if (ellipsizedText == null) {
                            ellipsizedText = new SpannableStringBuilder();
                        } else {
                            ellipsizedText.clear();
                        }
                        String textStr;
                        if (text instanceof String) {
                            textStr = (String) text;
                        } else {
                            textStr = text.toString();
                        }
                        // If a line break falls inside the visible part, the prefix is kept as it
                        // is, with no dots.
                        if (textStr.substring(0, visibleEnd).contains("\n")) {
                            ellipsizedText.append(text.subSequence(0, visibleEnd));
                        } else {
                            // With visibleEnd 40, this keeps 37 characters and adds "...", so the
                            // result is 40 characters and still fits.
                            CharSequence subSequence = text.subSequence(0, visibleEnd - ELLIPSIS_LENGTH);
                            ellipsizedText.append(subSequence).append("...");
                        }
                        // This starts a new layout and draw, where the text length normally equals
                        // visibleEnd, so the branch above skips and the text is not cut again.
                        setText(ellipsizedText);
                    }
                }
            } catch (Exception e) {
                // On any failure the exception is logged and the normal draw still runs.
                Logger.error("EllipsizeTextViewV2", "onDraw Exception->" + e);
            }
        }
        super.onDraw(canvas);
    }

    public EllipsizeTextViewV2(final Context context) {
        super(context);
    }

    public EllipsizeTextViewV2(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
    }

    public EllipsizeTextViewV2(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setEnableEllipsizeWorkaround(final boolean enabled) {
        LogInjectManager.info("Inject_EllipsizeTextViewV2", new Object[]{"setEnableEllipsizeWorkaround", Boolean.valueOf(enabled)});
        this.ellipsizeEnabled = enabled;
    }

}
