// Stand-in for the host's mic button: the user's speaking power (whether the user may speak).
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.mic.state

class PowerStateItem(val isPowerOn: Boolean)
