// Stand-in for the host's room UI: the bottom bar whose More button carries one red dot for the
// host's play switch and the bar's wait list (setWaitListRedDot; the host has no switch news here);
// an entrance button is added as a button; the bar's subscriptions end with its view.
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.base

import android.view.View
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.ChannelMoreButton
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

open class CommonGiftBtnComponent : ChannelBottomComponent() {

    private val disposables = CompositeDisposable()

    private var waitListRedDot = false

    /** The host's extra area at the bar's end; none in this host. */
    val extraLayout: View? = null

    val redDotButton: ChannelMoreButton? get() = getManagerToolsButton() as? ChannelMoreButton

    fun setWaitListRedDot(show: Boolean) {
        waitListRedDot = show
    }

    fun hasWaitListRedDot(): Boolean = waitListRedDot

    fun hasSwitchRedDot(): Boolean = false

    fun addEntranceButton(button: View, visible: Boolean, atStart: Boolean) = addButton(button, visible, atStart)

    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }
}
