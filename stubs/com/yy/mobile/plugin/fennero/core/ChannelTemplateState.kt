// Stand-in for the host's template state: which kind of room is shown, as the template manager says.
package com.yy.mobile.plugin.fennero.core

import locator.ServiceLocator

class ChannelTemplateState {
    private fun manager(): ITemplateManager = ServiceLocator.get(ITemplateManager::class.java)

    fun isZensaTra(): Boolean = manager().isZensaTra()

    fun isKtvRoom(): Boolean = manager().isKtvRoom()

    companion object {
        private val INSTANCE = ChannelTemplateState()

        @JvmStatic
        fun getInstance(): ChannelTemplateState = INSTANCE
    }
}
