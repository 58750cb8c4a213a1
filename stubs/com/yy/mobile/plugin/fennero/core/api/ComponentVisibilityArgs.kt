// Stand-in for the host's user card: a factory of embeddable user-card views that a plug-in
// registers (ChannelApiRegistry) for its rooms.
package com.yy.mobile.plugin.fennero.core.api

interface ComponentVisibilityArgs {
    fun create(): UserCardViewSource
}
