/*
 * Fills a TextView row with the card's name and count; for example, a count of 3 shows "<name>
 * 3张". Any other view type makes the cast throw.
 */
package gift.panel.holder

import android.view.View
import android.widget.TextView
import com.solvario.giftlib.core.bean.GiftShowInfo
import com.solvario.giftlib.uiwrapper.holder.QuadeLioItemViewHolder

/**
 * 背包技能卡：卡名和持有张数
 */
class PackageCardHolder : QuadeLioItemViewHolder() {
    override fun bind(view: View, info: GiftShowInfo) {
        (view as TextView).text = "${info.giftInfo.name} ${info.count}张"
    }
}
