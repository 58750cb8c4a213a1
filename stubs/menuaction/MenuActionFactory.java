// Stand-in for the host's bottom-sheet menu: the base of a room kind's more-sheet menu. A subclass
// gives the rows of each section; fetchActions gathers them in the sheet's order (interaction,
// function, operation, room manager). fetchRowOneActions is the sheet's top row, asked apart.
// createMenuItem(id) makes the host's built-in row with that id; the role checker and the
// manager-tool row are the host's; a tap on the manager-tool row asks for the manager tools
// (ManagerToolsEventArgs). The rows that change tell the adapter of the sheet that shows them (one of
// their own until a sheet sets its own). Registry makes a popup menu's built-in row (MenuItem) by id.
package menuaction;

import androidx.fragment.app.FragmentActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yy.dreamer.bottomsheet.adapter.InteractionMenuAdapter;
import com.yy.mobile.EventBus;

import bottommenu.BaseMenuItem;
import bottommenu.HostMenuItem;
import bottommenu.MenuClickCallback;
import events.ManagerToolsEventArgs;
import menu.RoomRoleChecker;

import java.util.ArrayList;
import java.util.List;

public abstract class MenuActionFactory implements MenuActions {

    public static final int MANAGER_TOOL_ITEM = 1000;

    public static final class Registry {
        public static MenuAction create(int id) {
            return new MenuItem(id);
        }
    }

    private BaseQuickAdapter<?, ?> menuAdapter = new InteractionMenuAdapter();

    public void setMenuAdapter(BaseQuickAdapter<?, ?> adapter) {
        menuAdapter = adapter;
    }

    public List<Object> fetchInteractionActions(BaseQuickAdapter<?, ?> adapter, FragmentActivity activity) {
        return new ArrayList<>();
    }

    public List<Object> fetchInteractionFunctionActions(BaseQuickAdapter<?, ?> adapter, FragmentActivity activity) {
        return new ArrayList<>();
    }

    public List<Object> fetchOperationActions(FragmentActivity activity) {
        return new ArrayList<>();
    }

    public List<Object> fetchRoomManagerActions(FragmentActivity activity) {
        return new ArrayList<>();
    }

    public List<Object> fetchRowOneActions(FragmentActivity activity) {
        return new ArrayList<>();
    }

    @Override
    public List<Object> fetchActions(FragmentActivity activity) {
        List<Object> actions = new ArrayList<>();
        actions.addAll(fetchInteractionActions(menuAdapter, activity));
        actions.addAll(fetchInteractionFunctionActions(menuAdapter, activity));
        actions.addAll(fetchOperationActions(activity));
        actions.addAll(fetchRoomManagerActions(activity));
        return actions;
    }

    @Override
    public void fetchActions(FragmentActivity activity, MenuActions.ActionsCallback callback) {
        callback.onResult(fetchActions(activity));
    }

    public void fetchActionsWithCallback(FragmentActivity activity, MenuActions.ActionsCallback callback) {
        fetchActions(activity, callback);
    }

    public void fetchGameSwitchActions(FragmentActivity activity, MenuActions.ActionsCallback callback) {
        callback.onResult(null);
    }

    public BaseMenuItem createMenuItem(int id) {
        return new HostMenuItem(id);
    }

    public RoomRoleChecker createRoomRoleChecker() {
        return new RoomRoleChecker();
    }

    public RoomRoleChecker getRoomRoleChecker() {
        return createRoomRoleChecker();
    }

    /** The host's manager-tool row. */
    public BaseMenuItem createManagerToolItem() {
        return new HostMenuItem(MANAGER_TOOL_ITEM) {
            @Override
            public void onClick(FragmentActivity activity, MenuClickCallback callback) {
                EventBus.getDefault().post(new ManagerToolsEventArgs());
                callback.onClickFinished(false);
            }
        };
    }

    public BaseMenuItem getManagerToolItem() {
        return createManagerToolItem();
    }

    public void onEventBind() {
    }

    public void onEventUnBind() {
    }
}
