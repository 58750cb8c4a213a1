// Stand-in for the host's bottom-sheet menu: one row of the more sheet (its data, its lifetime and
// its click). Also imported as menuaction.InteractionMenuItem and menuitem.InteractionMenuItem.
package menu;

import androidx.fragment.app.FragmentActivity;

import bottommenu.MenuClickCallback;

import com.yy.dreamer.bottomsheet.model.MenuInfo;

public interface InteractionMenuItem {
    MenuInfo getData();

    void setData(MenuInfo data);

    void onCreate();

    void onDestroy();

    void onClick(FragmentActivity activity, MenuClickCallback callback);
}
