// Stand-in for the host's web-dialog parameters: the page, its height share of the screen, the dim
// behind it and the window's alpha.
package com.yy.common.javascript

class HafWebDialogParams {
    var actUrl: String = ""
    var ratio: Float = 1f
    var dimAmount: Float = 0.5f
    var alpha: Float = 1f
}
