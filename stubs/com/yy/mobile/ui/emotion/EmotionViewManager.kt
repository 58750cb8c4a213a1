// Stand-in for the host's emotion panel manager: puts the host's emoticon panel for [input] into a
// container, shown or hidden through visibility. The host's dynamic emoji sets (server-sent, told to
// an EmotionItemListener) are not part of the stand-in: the panel has the plain emoticons only.
package com.yy.mobile.ui.emotion

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import com.yy.peiwan.widget.emotion.EmoticonsView

class EmotionViewManager(
    type: Int,
    context: Context,
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    private val container: View,
    input: EditText,
    fullScreen: Boolean,
    emoticonListener: EmoticonsView.OnEmoticonClickListener?,
    itemListener: EmotionItemListener?,
) {
    init {
        (container as? ViewGroup)?.addView(EmoticonsView(context, input, emoticonListener))
        container.visibility = View.GONE
    }

    var visibility: Int
        get() = container.visibility
        set(value) {
            container.visibility = value
        }
}
