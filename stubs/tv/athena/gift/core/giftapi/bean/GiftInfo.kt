// Stand-in for the gift SDK's gift bean: one gift of the room's gift list (id, name, icon, type,
// tab), its prices by pricing type and its effects (each from a minimum price, at a level, with
// its effect urls as JSON).
package tv.athena.gift.core.giftapi.bean

data class GiftInfo(
    var propsId: Int = 0,
    var name: String = "",
    var iconUrl: String = "",
    var type: Int = 0,
    var tab: String = "",
    var pricingList: List<PricingInfo>? = null,
    var effectList: List<Effect> = emptyList(),
) {
    data class PricingInfo(var type: Int = 0, var price: Long = 0L)

    data class Effect(var level: Int = 0, var minPrice: Long = 0L, var effectUrls: String? = null)
}
