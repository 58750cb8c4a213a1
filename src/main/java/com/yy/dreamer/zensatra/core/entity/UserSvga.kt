/*
 * Links a user uid to an SvgaInfo id through svgaId.
 */
package com.yy.dreamer.zensatra.core.entity

import androidx.annotation.Keep

@Keep
class UserSvga {
    var svgaId: Int? = null
        private set
    var uid: Long? = null
        private set

}
