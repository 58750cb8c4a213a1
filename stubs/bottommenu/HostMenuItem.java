// Stand-in for the host's bottom-sheet menu: a built-in row that the host makes by its id (share,
// collect, report, mic settings...). The host's click handling is not part of the plug-in; a
// click only finishes, but for the UGC room's lock (42) and unlock (43) rows, which ask the room to
// lock or unlock it (ZensaTraUserEvent), and its live rows, open (45) and close (46)
// (ZensaTraUserChangeEvent).
package bottommenu;

import androidx.fragment.app.FragmentActivity;

import com.yy.dreamer.bottomsheet.model.MenuInfo;

public class HostMenuItem extends BaseMenuItem {

    private final int id;

    public HostMenuItem(int id) {
        this.id = id;
        setData(new MenuInfo("menu-" + id, 0, false));
    }

    public int getId() {
        return id;
    }

    @Override
    public void onClick(FragmentActivity activity, MenuClickCallback callback) {
        if (id == 42 || id == 43) {
            com.yy.mobile.EventBus.getDefault().post(new ugcevents.ZensaTraUserEvent(id == 42));
        } else if (id == 45 || id == 46) {
            com.yy.mobile.EventBus.getDefault().post(new ugcevents.ZensaTraUserChangeEvent(id == 45));
        }
        callback.onClickFinished(false);
    }

    @Override
    public String toString() {
        return "HostMenuItem(" + id + ")";
    }
}
