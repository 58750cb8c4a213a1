// Stand-in for the host's user card: told when the card asks to close.
package com.yy.dreamer.usercard.usercard

interface UserCardCallback {
    fun onDismiss()
}
