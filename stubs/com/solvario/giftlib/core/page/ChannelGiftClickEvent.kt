// Stand-in for the gift library's tab page (a misfit name): what the panel asks of the page a tab
// shows - its fragment, its items, the selected one - and tells it (the tab selected, the panel shown).
package com.solvario.giftlib.core.page

import androidx.fragment.app.Fragment
import com.jakewharton.rxrelay2.Relay
import com.solvario.giftlib.core.bean.GiftShowInfo

interface ChannelGiftClickEvent {
    fun getFragment(): Fragment?
    fun onSelectedTab(selectedGiftId: Long, countDownStartTime: String?)
    fun onShow(selectedGiftId: Long, countDownStartTime: String?)
    fun currentGiftList(): List<GiftShowInfo?>?
    fun isDataEmpty(): Boolean
    fun getCurSelectedGiftInfo(): GiftShowInfo?
    fun getLorroViaViewObserver(pageIndex: Int, giftIndex: Int): Relay<Any?>?
    fun reactCacheView()
}
