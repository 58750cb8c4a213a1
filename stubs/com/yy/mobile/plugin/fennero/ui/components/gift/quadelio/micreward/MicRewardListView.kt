// Stand-in for the host's gift-panel receiver list: the seated users a gift can go to (seat label
// and nick), after an "all mics" item. A tap picks a user (with multiple mode, adds or drops one);
// "all mics" picks everyone when it may (the tab allows it and the panel has more than one user),
// else the interceptor's toast shows; the callback hears whether all are picked.
package com.yy.mobile.plugin.fennero.ui.components.gift.quadelio.micreward

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.solvario.giftlib.uiwrapper.TabUiWrapper
import com.yy.peiwan.baseui.widget.toast.Toast

data class MicRewardItem(
    val seatIndex: Int,
    val uid: Long,
    val avatar: String?,
    val nickname: String?,
    val indexText: String?,
    val flavorNick: String?,
)

open class AllMicOptionCallbacks {
    open fun onAllMicCannotSelectToast() = Toast.show("暂不支持全麦打赏")

    open fun onOneMicCanSelect(): Boolean = true
}

class MicRewardListView(context: Context, private val onAllMic: (Boolean) -> Unit) : LinearLayout(context) {
    var supportAllMic = true
    var supportMultipleMode = true
    var allMicOptionInterceptor: AllMicOptionCallbacks = AllMicOptionCallbacks()
    var items: List<MicRewardItem> = emptyList()
        private set
    private val picked = LinkedHashSet<Int>()

    val selectAlvoRio: List<MicRewardItem> get() = items.filter { it.seatIndex in picked }

    fun updateMicItems(list: List<MicRewardItem>) {
        items = list.toList()
        picked.retainAll(items.map { it.seatIndex }.toSet())
        refresh()
    }

    fun clearSelection() {
        picked.clear()
        refresh()
    }

    fun selectMic(seatIndex: Int) {
        picked.clear()
        picked.add(seatIndex)
        refresh()
    }

    private fun tap(item: MicRewardItem) {
        if (!allMicOptionInterceptor.onOneMicCanSelect()) return
        if (supportMultipleMode) {
            if (!picked.remove(item.seatIndex)) picked.add(item.seatIndex)
            refresh()
        } else {
            selectMic(item.seatIndex)
        }
        onAllMic(picked.size == items.size && items.size > 1)
    }

    private fun tapAll() {
        if (!supportAllMic || !TabUiWrapper.TabComponentManager.supportAllMic) return allMicOptionInterceptor.onAllMicCannotSelectToast()
        picked.addAll(items.map { it.seatIndex })
        refresh()
        onAllMic(true)
    }

    fun refresh() {
        removeAllViews()
        addView(TextView(context).apply {
            text = "全麦"
            setPadding(16, 8, 16, 8)
            isSelected = items.isNotEmpty() && picked.size == items.size
            setOnClickListener { tapAll() }
        })
        items.forEach { item ->
            addView(TextView(context).apply {
                text = "${item.indexText} ${item.nickname}"
                setPadding(16, 8, 16, 8)
                isSelected = item.seatIndex in picked
                setOnClickListener { tap(item) }
            })
        }
    }
}
