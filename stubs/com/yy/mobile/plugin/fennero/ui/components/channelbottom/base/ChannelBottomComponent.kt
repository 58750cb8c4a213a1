// Stand-in for the host's room UI: the base of the bottom bar, a room component whose view is one
// row of buttons that a subclass adds in initializeButtons (addButton; addSpacer takes the free
// width). The manager-tools button is the one the manager tools are reached from: the More button,
// whose sheet holds the manager-tool row. bottomChatStyle is the bar's chat style that the host's
// chat input follows (0, the plain input). The host's chat input leads the bar: a tap asks the room
// to open its chat input with emoticons and quick phrases (chatemotion.ChannelChatPresenter).
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.base

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import chatemotion.ChannelChatPresenter
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.ChannelMoreButton
import com.yy.mobile.ui.basicchanneltemplate.component.ChannelComponent

open class ChannelBottomComponent : ChannelComponent() {

    private var bar: LinearLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val row = LinearLayout(inflater.context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
        }
        bar = row
        row.addView(TextView(inflater.context).apply {
            setText(R.string.chat_input_hint)
            setTextColor(resources.getColor(R.color.color_FFFFFFB3, null))
            setPadding(24, 16, 24, 16)
            setOnClickListener { EventBus.getDefault().post(ChannelChatPresenter(true)) }
        })
        initializeButtons()
        return row
    }

    /** The bar's first button: the host's chat input. */
    val firstButtonView: View? get() = bar?.getChildAt(0)

    override fun onDestroyView() {
        super.onDestroyView()
        bar = null
    }

    open fun initializeButtons() {}

    open fun bottomChatStyle(): Int = 0

    /** Adds [button] to the bar, at its end or (atStart) its start; hidden unless [visible]. */
    fun addButton(button: View, visible: Boolean, atStart: Boolean) {
        val row = bar ?: return
        button.visibility = if (visible) View.VISIBLE else View.GONE
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        if (atStart) row.addView(button, 0, params) else row.addView(button, params)
    }

    /** Adds a spacer that takes the bar's free width. */
    fun addSpacer(spacer: View, visible: Boolean, atStart: Boolean) {
        val row = bar ?: return
        spacer.visibility = if (visible) View.VISIBLE else View.GONE
        val params = LinearLayout.LayoutParams(0, 1, 1f)
        if (atStart) row.addView(spacer, 0, params) else row.addView(spacer, params)
    }

    fun getManagerToolsButton(): View? {
        val row = bar ?: return null
        return (0 until row.childCount).map { row.getChildAt(it) }.firstOrNull { it is ChannelMoreButton }
    }
}
