// Stand-in for the gift library's panel controller: the panels made (TabComponentManager), the one
// shown, what is picked in it (tab, gift, count, receivers) and the title of its send button.
package com.solvario.giftlib.uiwrapper

import com.solvario.giftlib.core.bean.GiftShowInfo
import com.solvario.giftlib.core.bean.GiftTabEnum
import com.yy.mobile.plugin.fennero.ui.components.gift.quadelio.micreward.MicRewardItem
import giftstore.QuadeLioStore
import java.util.concurrent.CopyOnWriteArrayList

object TabUiWrapper {
    val currentTab: GiftTabEnum? get() = QuadeLioStore.INSTANCE.currentTab

    fun setTabTitle(title: String, width: Int) = TabComponentManager.setTabTitle(title, width)

    object TabComponentManager {
        internal val panels = CopyOnWriteArrayList<QuadeLioComponentWrapper>()

        /** Where the shown panel was opened from, and for whom (0: no one). */
        var from = QuadeLioComponent.Companion.FROM.GIFT
        var target = 0L

        /** Whether "all mics" may be picked (more than one user to pick). */
        var supportAllMic = false
            private set

        private fun store() = QuadeLioStore.INSTANCE

        fun shown(): QuadeLioComponentWrapper? = panels.firstOrNull { it.isPanelShown() }

        fun isShow(): Boolean = shown() != null

        fun hide(callback: (() -> Unit)?) {
            panels.forEach { it.hidePanel() }
            callback?.invoke()
        }

        fun rebuildTabComponent() = panels.forEach { it.rebuildTabs() }

        /** The receivers picked in the shown panel, or the user it was opened for. */
        fun getSelectedList(): List<MicRewardItem> {
            val picked = shown()?.pickedUsers()
            return if (picked != null) picked else if (target > 0) listOf(MicRewardItem(0, target, "", "", "", "")) else emptyList()
        }

        fun selectGift(info: GiftShowInfo) {
            store().setSelectedGift(info)
            panels.forEach { it.onGiftSelected(info) }
        }

        fun getGiftShowInfo(): GiftShowInfo? = store().selectedGift?.showInfo

        fun getCurrentGiftShowInfo(): GiftShowInfo? = getGiftShowInfo()

        fun getCurrentGiftInfo(): GiftShowInfo? = getGiftShowInfo()

        fun getNum(): Int = store().num

        fun getCurrentTab(): GiftTabEnum? = store().currentTab

        fun getGiftTabEnum(): GiftTabEnum? = store().currentTab

        fun setTabTitle(title: String, width: Int) = panels.forEach { it.setSendTitle(title, width) }

        fun setSupportAllMic(support: Boolean) {
            supportAllMic = support
            panels.forEach { it.refreshAllMic() }
        }
    }
}
