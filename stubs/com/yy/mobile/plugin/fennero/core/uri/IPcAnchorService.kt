// Stand-in for the host's anchor protocol (a Smart API): the broadcasts that an anchor's grade was
// updated and that an anchor broke off; each subscription returns the key that removes it.
package com.yy.mobile.plugin.fennero.core.uri

import com.yy.core.yyp.smart.SmartFlyper
import com.yy.core.yyp.smart.SmartObserverResult
import com.yy.mobile.plugin.fennero.core.uri.bean.AnchorBreakOffData
import com.yy.mobile.plugin.fennero.core.uri.bean.AnchorUpdateEntity

interface IPcAnchorService {
    fun anchorUpdateBroadcast(observer: SmartObserverResult<AnchorUpdateEntity?>): String =
        SmartFlyper.getInstance().subscribe(1, 6388, 3101, AnchorUpdateEntity::class.java, observer)

    fun anchorBreakOffBroadcast(observer: SmartObserverResult<AnchorBreakOffData?>): String =
        SmartFlyper.getInstance().subscribe(1, 6388, 3103, AnchorBreakOffData::class.java, observer)
}
