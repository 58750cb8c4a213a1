// Stand-in for the host's popup menu: a row of a popup menu: its data (a listener is told when it
// changes), its lifetime, and its click with the popup's fragment manager (the callback is told
// whether the popup closes). Also imported as menumodel.SeatValueItem.
package menuaction;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yy.dreamer.bottomsheet.model.MenuInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface MenuAction {
    MenuInfo getData();

    void setData(MenuInfo data);

    void listenerMenuInfo(BaseQuickAdapter<?, ?> adapter, Function1<? super MenuInfo, Unit> listener);

    void onCreate();

    void onDestroy();

    void onClick(Context context, FragmentManager manager, RoomDetailInfoEvent callback);
}
