// Stand-in for the gift library's panel part: one piece of the gift panel. The panel asks each part
// for its view, binds it, tells it of the tab and gift selected and of the panel shown or hidden,
// and releases it. The library's plain parts (banner, tab expiry bar, stream, extra) show nothing here.
package com.solvario.giftlib.uiwrapper

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentManager
import com.solvario.giftlib.core.bean.GiftShowInfo
import com.solvario.giftlib.core.bean.GiftTabEnum
import com.solvario.giftlib.core.page.GiftTabPage

open class QuadeLioApi {
    open fun getView(context: Context?): View? = null
    open fun setup(activity: Activity?, view: View?, view1: View?, fragmentManager: FragmentManager) {}
    open fun onTabChanged(tab: GiftTabEnum) {}
    open fun onSelectedGift(info: GiftShowInfo) {}
    open fun onPanelShow() {}
    open fun onPanelHide() {}
    open fun release() {}
}

/** The tab part: the panel shows the tabs that [page] gives, one page each. */
open class DefaultQuadeLioTabComApi(val page: GiftTabPage?) : QuadeLioApi()

open class DefaultQuadeLioBannerApi : QuadeLioApi()

open class DefaultQuadeLioTabExpireBarComApi : QuadeLioApi()

open class QuadeLioStreamApi : QuadeLioApi()

open class QuadeLioExtraApi : QuadeLioApi()
