// Stand-in for the host's popup menu: a plain popup row, or the host's built-in row of an id (its
// title names the id). It keeps its data and tells its listener when the data is set. The host's
// own action of a built-in row is not part of the plug-in; a click only finishes and keeps the popup.
package menuaction;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yy.dreamer.bottomsheet.model.MenuInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class MenuItem implements MenuAction {

    private MenuInfo data;

    private Function1<? super MenuInfo, Unit> listener;

    public MenuItem() {
    }

    public MenuItem(int id) {
        data = new MenuInfo("menu-" + id, 0, false);
    }

    @Override
    public MenuInfo getData() {
        return data;
    }

    @Override
    public void setData(MenuInfo data) {
        this.data = data;
        if (listener != null) {
            listener.invoke(data);
        }
    }

    @Override
    public void listenerMenuInfo(BaseQuickAdapter<?, ?> adapter, Function1<? super MenuInfo, Unit> listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
        listener = null;
    }

    @Override
    public void onClick(Context context, FragmentManager manager, RoomDetailInfoEvent callback) {
        callback.onClickFinished(false);
    }
}
