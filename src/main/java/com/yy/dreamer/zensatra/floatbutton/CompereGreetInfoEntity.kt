package com.yy.dreamer.zensatra.floatbutton

import androidx.annotation.Keep

/**
 * 招呼服务器通知: uri 100 = a new greeting, 102 = greeting banned (data says why).
 */
@Keep
class CompereGreetInfoEntity {
    var uri: Int = 0
    var data: GreetBanDataEntity? = null
}
