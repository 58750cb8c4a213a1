// Stand-in for the host's user card: the callback of a card shown outside a dialog; closing only logs.
package com.yy.dreamer.usercard.usercard

import com.yy.mobile.util.log.Logger

class DefaultUserCardCallback : UserCardCallback {
    override fun onDismiss() {
        Logger.info("DefaultUserCardCallback", "dismiss")
    }
}
