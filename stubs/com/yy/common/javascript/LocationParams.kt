// Stand-in for the host's web-dialog location params: where the dialog sits (a Gravity), the page, its
// key and the dim behind it.
package com.yy.common.javascript

class LocationParams {
    @JvmField
    var gravity: Int = 0
    var actUrl: String = ""
    var actKey: String = ""
    var dimAmount: Float = 0.5f
}
