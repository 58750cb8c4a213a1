// Stand-in for the host's bottom-sheet menu: what a menu factory offers the more sheet, and the
// callback that receives the rows.
package menuaction;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

public interface MenuActions {

    interface ActionsCallback {
        void onResult(List<Object> actions);
    }

    List<Object> fetchActions(FragmentActivity activity);

    void fetchActions(FragmentActivity activity, ActionsCallback callback);
}
