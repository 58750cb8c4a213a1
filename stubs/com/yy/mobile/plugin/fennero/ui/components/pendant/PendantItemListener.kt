// Stand-in for the host's pendant player: told as a pendant is inserted, its view attached or
// detached, and the row laid out.
package com.yy.mobile.plugin.fennero.ui.components.pendant

interface PendantItemListener {
    fun onItemDataInsert(childrenSize: Int, item: LTPendantItem)

    fun onItemViewAttach(item: LTPendantItem)

    fun onItemViewDetach(item: LTPendantItem)

    fun onLayoutFinished()
}
