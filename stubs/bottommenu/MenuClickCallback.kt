// Stand-in for the host's bottom-sheet menu: told when a menu row's click has been handled (update:
// whether the sheet should refresh). Also imported as menu.MenuClickCallback,
// menuaction.MenuClickCallback and menuitem.MenuClickCallback.
package bottommenu

fun interface MenuClickCallback {
    fun onClickFinished(update: Boolean)
}
