// Stand-in for the host's web-dialog location params: where the dialog sits (a Gravity).
package com.yy.common.javascript

class LocationParams {
    @JvmField
    var gravity: Int = 0
}
