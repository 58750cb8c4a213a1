package com.yy.dreamer.zensatra.floatbutton

import androidx.annotation.Keep

/**
 * 招呼封禁: the data of a greeting-ban notice.
 */
@Keep
class GreetBanDataEntity
