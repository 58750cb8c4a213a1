/*
 * One SVGA entry looked up by id; getUserSvga returns its url, not pcUrl.
 */
package com.yy.dreamer.zensatra.core.entity

import androidx.annotation.Keep

@Keep
class SvgaInfo {
    var id: Int? = null
        private set
    var pcUrl : String? = null
        private set
    var url: String? = null
        private set

}
