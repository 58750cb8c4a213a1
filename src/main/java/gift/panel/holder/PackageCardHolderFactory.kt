/*
 * Creates a new PackageCardHolder on every call and ignores which gift tab is passed in.
 */
package gift.panel.holder

import com.solvario.giftlib.core.bean.GiftTabEnum
import com.solvario.giftlib.uiwrapper.holder.QuadeLioItemViewHolder
import com.solvario.giftlib.uiwrapper.holder.QuadeLioItemViewHolderFactory

class PackageCardHolderFactory : QuadeLioItemViewHolderFactory {
    override fun onCreateQuadeLioItemViewHolder(giftTabEnum: GiftTabEnum): QuadeLioItemViewHolder = PackageCardHolder()
}
