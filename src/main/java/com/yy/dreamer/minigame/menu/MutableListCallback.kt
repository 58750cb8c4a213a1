/*
 * Passes each result on as a fresh mutable copy; a null result arrives downstream as an empty
 * list.
 */
package com.yy.dreamer.minigame.menu

import menuaction.MenuActions

class MutableListCallback(private val callback: MenuActions.ActionsCallback) : MenuActions.ActionsCallback {
    override fun onResult(actions: MutableList<Any>?) {
        callback.onResult(actions?.toMutableList() ?: mutableListOf())
    }
}
