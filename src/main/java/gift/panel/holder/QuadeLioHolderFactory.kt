/*
 * Picks a holder factory by gift tab. The PackageCard tab goes to PackageCardHolderFactory, and
 * every other tab goes to the library's default factory. Each instance creates both delegates once
 * and reuses them for every call.
 */
package gift.panel.holder

import com.solvario.giftlib.core.bean.GiftTabEnum
import com.solvario.giftlib.uiwrapper.holder.DefaultQuadeLioItemViewHolderFactory
import com.solvario.giftlib.uiwrapper.holder.QuadeLioItemViewHolder
import com.solvario.giftlib.uiwrapper.holder.QuadeLioItemViewHolderFactory

class QuadeLioHolderFactory : QuadeLioItemViewHolderFactory {

    private val packageCardFactory = PackageCardHolderFactory()
    private val defaultFactory = DefaultQuadeLioItemViewHolderFactory()

    override fun onCreateQuadeLioItemViewHolder(giftTabEnum: GiftTabEnum): QuadeLioItemViewHolder {
        // Compares enum values directly, so any tab other than PackageCard, including one added
        // later, falls through to the default factory.
        return if (giftTabEnum == GiftTabEnum.PackageCard) {
            packageCardFactory.onCreateQuadeLioItemViewHolder(giftTabEnum)
        } else {
            defaultFactory.onCreateQuadeLioItemViewHolder(giftTabEnum)
        }
    }
}
