// Stand-in for the gift library's bottom component: a piece of the panel's bottom, made for the
// panel's entry and room kind, that lays its view into a frame (attachView) and hears the panel's
// news: started and stopped with the panel shown, the tab and gift picked.
package giftbase

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.solvario.giftlib.core.bean.GiftShowInfo
import com.solvario.giftlib.core.bean.GiftTabEnum
import com.solvario.giftlib.uiwrapper.QuadeLioComponent
import com.solvario.giftlib.uiwrapper.TabUiWrapper
import com.solvario.giftlib.uiwrapper.bottom.BottomOperator
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomType

open class BaseGiftComponent(
    val from: QuadeLioComponent.Companion.FROM,
    val roomType: ZWRoomType,
    val context: Activity,
    val bottomOperator: BottomOperator,
) {
    fun inflateLayout(parent: ViewGroup?): View =
        FrameLayout(context).also { attachView(TabUiWrapper.currentTab ?: GiftTabEnum.Gift, it) }

    open fun attachView(tab: GiftTabEnum, layout: FrameLayout?) {}

    open fun onStart() {}

    open fun onStop() {}

    open fun onSelectedGift(info: GiftShowInfo) {}

    open fun onTabChanged(currentTab: GiftTabEnum) {}

    open fun onEventBind() {}

    open fun onEventUnBind() {}
}
