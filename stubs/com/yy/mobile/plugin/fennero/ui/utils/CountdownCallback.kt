// Stand-in for the host's UI helpers: told once when a countdown (or an animation run) has finished.
package com.yy.mobile.plugin.fennero.ui.utils

abstract class CountdownCallback {
    abstract fun onFinished()
}
