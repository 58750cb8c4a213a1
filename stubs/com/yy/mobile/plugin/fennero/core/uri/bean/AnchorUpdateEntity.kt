// Stand-in for the host's anchor protocol beans: an anchor's grade update (the page to show them,
// if any) and an anchor's break-off (the seat user whose grade ended).
package com.yy.mobile.plugin.fennero.core.uri.bean

import com.yy.mobile.plugin.fennero.core.zensatra.entity.SeatUser

class AnchorUpdateEntity(val uid: Long = 0L, val mobilePage: String? = null)

class AnchorBreakOffData(val draraTecInfoVo: SeatUser? = null)
