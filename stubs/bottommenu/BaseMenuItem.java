// Stand-in for the host's bottom-sheet menu: the base of a more-sheet row. It keeps the row's data;
// onCreate/onDestroy follow the sheet, and a click does nothing unless a subclass handles it. Also
// imported as menu.BaseMenuItem, menuaction.BaseMenuItem and menuitem.BaseMenuItem.
package bottommenu;

import androidx.fragment.app.FragmentActivity;

import com.yy.dreamer.bottomsheet.model.MenuInfo;

import menu.InteractionMenuItem;

public abstract class BaseMenuItem implements InteractionMenuItem {

    private MenuInfo data;

    @Override
    public MenuInfo getData() {
        return data;
    }

    @Override
    public void setData(MenuInfo data) {
        this.data = data;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onClick(FragmentActivity activity, MenuClickCallback callback) {
    }
}
