// Stand-in for the host's bottom-sheet menu: makes the host's built-in rows by id.
package menu

import bottommenu.HostMenuItem

class MenuItemRegistry {
    object MenuItemFactory {
        fun create(id: Int): InteractionMenuItem? = HostMenuItem(id)
    }
}
