// Stand-in for the gift library's panel bottom part: a row of the subclass's bottom layout and the
// send button (its title and width set by the panel's tab title); a tap sends the picked gift
// (onSendGift, by default the library's send). It hands the bottom's components the panel's
// news (shown, hidden, tab and gift picked). QuadeLioTopApi is the top part, which shows nothing here.
package com.solvario.gift.panel.api

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.solvario.giftlib.core.bean.GiftShowInfo
import com.solvario.giftlib.core.bean.GiftTabEnum
import com.solvario.giftlib.uiwrapper.QuadeLioApi
import com.solvario.giftlib.uiwrapper.QuadeLioComponent
import com.solvario.giftlib.uiwrapper.TabUiWrapper
import com.solvario.giftlib.uiwrapper.bottom.BottomOperator
import giftbase.BaseGiftComponent
import giftbottom.GiftBottomWrapper

open class QuadeLioBottomApi : QuadeLioApi(), BottomOperator {
    private var activity: Activity? = null
    private var sendButton: TextView? = null
    private val components = mutableListOf<BaseGiftComponent>()

    fun getActivity(): Activity? = activity

    fun getGiftContext(): QuadeLioComponent.Companion.FROM = TabUiWrapper.TabComponentManager.from

    open fun getBottomLayout(activity: Activity?): View? = null

    fun initBottomWrapper(component: BaseGiftComponent) {
        components.add(component)
    }

    override fun setup(activity: Activity?, view: View?, view1: View?, fragmentManager: FragmentManager) {
        this.activity = activity
    }

    override fun getView(context: Context?): View? {
        context ?: return null
        return LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            getBottomLayout(context as? Activity)?.let { addView(it, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)) }
            sendButton = TextView(context).apply {
                text = "赠送"
                setPadding(32, 16, 32, 16)
                setOnClickListener { onSendGift() }
            }
            addView(sendButton)
        }
    }

    open fun onSendGift() {
        getActivity()?.let { GiftBottomWrapper(it).sendGift() }
    }

    fun setSendTitle(title: String, width: Int) {
        sendButton?.let {
            it.text = title
            it.layoutParams?.let { params -> params.width = width; it.layoutParams = params }
        }
    }

    override fun onTabChanged(tab: GiftTabEnum) = components.forEach { it.onTabChanged(tab) }

    override fun onSelectedGift(info: GiftShowInfo) = components.forEach { it.onSelectedGift(info) }

    override fun onPanelShow() = components.forEach { it.onStart() }

    override fun onPanelHide() = components.forEach { it.onStop() }
}

open class QuadeLioTopApi : QuadeLioApi()
