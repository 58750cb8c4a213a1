// Stand-in for the host's bottom sheet: the open/close-mic row. It shows for a logged-in user; a
// click flips the host's mic switch and tells the sheet to refresh.
package com.yy.dreamer.bottomsheet.action

import androidx.fragment.app.FragmentActivity
import bottommenu.BaseMenuItem
import bottommenu.MenuClickCallback
import com.chad.library.adapter.base.BaseQuickAdapter
import com.yy.dreamer.bottomsheet.model.MenuInfo
import com.yy.mobile.bizmodel.login.LoginHelper

class MicToggleAction(private val showTitle: Boolean = true, private val style: Int = 0) : BaseMenuItem() {

    private var listener: ((MenuInfo?) -> Unit)? = null

    val isVisible: Boolean
        get() = shouldShow()

    fun shouldShow(): Boolean = LoginHelper.isLogin()

    fun listenerMenuInfo(adapter: BaseQuickAdapter<*, *>?, listener: ((MenuInfo?) -> Unit)?) {
        this.listener = listener
    }

    override fun onCreate() {
        refresh()
    }

    override fun onClick(activity: FragmentActivity?, callback: MenuClickCallback) {
        micOpen = !micOpen
        refresh()
        callback.onClickFinished(true)
    }

    private fun refresh() {
        data = MenuInfo(if (showTitle) (if (micOpen) "闭麦" else "开麦") else null, style)
        listener?.invoke(data)
    }

    companion object {
        @Volatile
        var micOpen: Boolean = false
    }
}
