// Stand-in for the host's mic button: told when the user's speaking power changes.
// Also imported as MicStateCallback.
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.mic.state

interface PowerStateListener {
    fun onUpdatePowerBy(element: PowerStateItem)
}
