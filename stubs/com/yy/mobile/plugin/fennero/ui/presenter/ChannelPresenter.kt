// Stand-in for the host's room UI: the base of a room presenter, whose events are bound while it lives.
package com.yy.mobile.plugin.fennero.ui.presenter

open class ChannelPresenter {
    open fun onEventBind() {}

    open fun onEventUnBind() {}
}
