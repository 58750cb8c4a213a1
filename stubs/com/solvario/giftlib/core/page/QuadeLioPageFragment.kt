// Stand-in for the gift library's tab page: the gifts of one tab, as the gift server lists them
// (for the package tabs, what the user holds), each made by the panel's item holder for the tab; a
// tap picks the gift.
package com.solvario.giftlib.core.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.jakewharton.rxrelay2.Relay
import com.solvario.gift.buss.GiftServer
import com.solvario.giftlib.core.bean.GiftShowInfo
import com.solvario.giftlib.core.bean.GiftTabEnum
import com.solvario.giftlib.uiwrapper.QuadeLioComponentWrapper
import com.solvario.giftlib.uiwrapper.TabUiWrapper
import com.solvario.giftlib.uiwrapper.holder.QuadeLioItemViewHolder

open class QuadeLioPageFragment : Fragment(), ChannelGiftClickEvent {

    val tab: GiftTabEnum get() = GiftTabEnum.valueOf(arguments?.getString(KEY_TAB) ?: GiftTabEnum.Gift.name)

    private var items: List<GiftShowInfo> = emptyList()
    private var list: LinearLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(inflater.context).also { list = it }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        load()
    }

    override fun onDestroyView() {
        list = null
        super.onDestroyView()
    }

    private fun load() {
        items = GiftServer.gifts(tab)
        show()
    }

    private fun holder(): QuadeLioItemViewHolder {
        var parent = parentFragment
        while (parent != null && parent !is QuadeLioComponentWrapper) parent = parent.parentFragment
        return (parent as? QuadeLioComponentWrapper)?.holder?.onCreateQuadeLioItemViewHolder(tab) ?: QuadeLioItemViewHolder()
    }

    private fun show() {
        val row = list ?: return
        row.removeAllViews()
        if (items.isEmpty()) row.addView(TextView(row.context).apply { text = "暂无礼物" })
        val selected = TabUiWrapper.TabComponentManager.getGiftShowInfo()
        items.forEach { info ->
            val holder = holder()
            val view = holder.createView(row.context)
            holder.bind(view, info)
            view.isSelected = selected?.id == info.id
            view.setOnClickListener { pick(info) }
            row.addView(view)
        }
    }

    private fun pick(info: GiftShowInfo) {
        TabUiWrapper.TabComponentManager.selectGift(info)
        show()
    }

    override fun getFragment(): Fragment = this

    override fun onSelectedTab(selectedGiftId: Long, countDownStartTime: String?) {
        items.firstOrNull { it.id == selectedGiftId }?.let { pick(it) }
    }

    override fun onShow(selectedGiftId: Long, countDownStartTime: String?) {
        if (list != null) load()
        onSelectedTab(selectedGiftId, countDownStartTime)
    }

    override fun currentGiftList(): List<GiftShowInfo?> = items

    override fun isDataEmpty(): Boolean = items.isEmpty()

    override fun getCurSelectedGiftInfo(): GiftShowInfo? =
        TabUiWrapper.TabComponentManager.getGiftShowInfo()?.takeIf { selected -> items.any { it.id == selected.id } }

    override fun getLorroViaViewObserver(pageIndex: Int, giftIndex: Int): Relay<Any?>? = null

    override fun reactCacheView() {}

    companion object {
        const val KEY_TAB = "tab"

        fun newInstance(tab: GiftTabEnum): QuadeLioPageFragment = QuadeLioPageFragment().apply { arguments = bundleOf(KEY_TAB to tab.name) }
    }
}
