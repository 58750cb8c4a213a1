// Stand-in for the host's dynamic-load framework: the components of one room kind (tagGroupType),
// or, when permanent, those that every room keeps.
package com.yy.mobile.plugin.fennero.ui.dlc

import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType

data class FunApi @JvmOverloads constructor(
    val tagGroupType: ZWRoomTagGroupType?,
    val items: List<DynamicLoadItem>,
    val permanent: Boolean = false,
)
