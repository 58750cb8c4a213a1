// Stand-in for the host's effect config: one field an effect shows (its key, whether it is an
// image, its value).
package com.yy.mobile.plugin.fennero.gift

data class GiftConfigResult(val id: String, val name: String, val key: String, val isImage: Boolean, val value: String)
