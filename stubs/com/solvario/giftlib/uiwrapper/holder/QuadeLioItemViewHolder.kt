// Stand-in for the gift library's gift-item holders: a holder makes the view of one panel item and
// binds a gift into it (name and price; the count held for a package item); a factory gives the
// holder of a tab, the library's default one the plain holder. QuadeLioHolder is the factory's
// other name.
package com.solvario.giftlib.uiwrapper.holder

import android.content.Context
import android.view.View
import android.widget.TextView
import com.solvario.giftlib.core.bean.GiftShowInfo
import com.solvario.giftlib.core.bean.GiftTabEnum

open class QuadeLioItemViewHolder {
    open fun createView(context: Context): TextView = TextView(context).apply { setPadding(24, 16, 24, 16) }

    open fun bind(view: View, info: GiftShowInfo) {
        val price = info.giftInfo.pricingList?.firstOrNull()?.price ?: 0L
        (view as TextView).text = info.giftInfo.name + (if (info.count > 0) " ×${info.count}" else " $price")
    }
}

interface QuadeLioItemViewHolderFactory {
    fun onCreateQuadeLioItemViewHolder(giftTabEnum: GiftTabEnum): QuadeLioItemViewHolder
}

typealias QuadeLioHolder = QuadeLioItemViewHolderFactory

class DefaultQuadeLioItemViewHolderFactory : QuadeLioItemViewHolderFactory {
    override fun onCreateQuadeLioItemViewHolder(giftTabEnum: GiftTabEnum) = QuadeLioItemViewHolder()
}
