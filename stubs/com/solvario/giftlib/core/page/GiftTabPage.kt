// Stand-in for the gift library's tab provider: the tabs a panel shows, told when the panel's tab
// part attaches and detaches; the library keeps the attached ones (Companion). QuadeLioPage is the
// later name of the same provider.
package com.solvario.giftlib.core.page

import com.solvario.giftlib.core.bean.GiftTabInfo
import java.util.concurrent.CopyOnWriteArrayList

interface GiftTabPage {
    fun getGiftTabData(): List<GiftTabInfo>
    fun onTabAttach() {}
    fun onTabDetach() {}

    companion object {
        val attached = CopyOnWriteArrayList<GiftTabPage>()
        fun attach(page: GiftTabPage) { if (page !in attached) attached.add(page) }
        fun detach(page: GiftTabPage) { attached.remove(page) }
    }
}

interface QuadeLioPage : GiftTabPage
