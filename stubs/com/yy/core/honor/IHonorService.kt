// Stand-in for the host's honor protocol (a Smart API): the broadcast that a user's honor level went
// up; the subscription returns the key that removes it.
package com.yy.core.honor

import com.yy.core.honor.bean.HonorUpgradeInfo
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.core.yyp.smart.SmartObserverResult

interface IHonorService {
    fun honorUpgrade(observer: SmartObserverResult<HonorUpgradeInfo?>): String =
        SmartFlyper.getInstance().subscribe(1, 6388, 3105, HonorUpgradeInfo::class.java, observer)
}
