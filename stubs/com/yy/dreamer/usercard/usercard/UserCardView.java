// Stand-in for the host's user card: the card's view. It shows the user's nickname, the badge that
// a badge holder binds, the bottom buttons and, below them, the manager actions (tap one to run it).
package com.yy.dreamer.usercard.usercard;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.dreamer.usercard.entity.UserCardBottomItem;
import com.yy.dreamer.usercard.entity.UserCardBottomItemBase;
import com.yy.dreamer.usercard.mgitem.UserCardMgItem;
import com.yy.peiwan.baseui.widget.dialog.DialogItem;

import java.util.ArrayList;
import java.util.List;

import usercardstyle.BottomItemStyle;

public class UserCardView extends LinearLayout {

    public static class MgBottomItemDataCore {
        public List<UserCardBottomItem> bottomItems = new ArrayList<>();

        public List<UserCardBottomItem> getBottomItems() {
            return bottomItems;
        }
    }

    public final MgBottomItemDataCore mMgBottomItemDataCore = new MgBottomItemDataCore();
    public final TextView nickView;
    public final ImageView badgeView;
    public final LinearLayout bottomBar;
    public final LinearLayout managerList;
    private final UserCardContainer container;
    private final UserModel userModel;
    private final BottomItemStyle style;
    private UserCardCallback callback;

    public UserCardView(Context context, UserCardContainer container, UserModel userModel, BottomItemStyle style) {
        super(context);
        this.container = container;
        this.userModel = userModel;
        this.style = style;
        setOrientation(VERTICAL);
        nickView = new TextView(context);
        badgeView = new ImageView(context);
        badgeView.setId(context.getResources().getIdentifier("iv_skill_manager_role_badge", "id", context.getPackageName()));
        badgeView.setVisibility(GONE);
        bottomBar = new LinearLayout(context);
        managerList = new LinearLayout(context);
        managerList.setOrientation(VERTICAL);
        addView(nickView);
        addView(badgeView);
        addView(bottomBar);
        addView(managerList);
        userModel.addUserListener(user -> nickView.setText(user.nick));
    }

    public void setCallback(UserCardCallback callback) {
        this.callback = callback;
    }

    public void setBadgeHolder(UserCardItem holder) {
        holder.initView(this, container, userModel);
    }

    public void showBottomItems(List<? extends UserCardBottomItem> bottomItems, List<? extends UserCardMgItem> mgItems) {
        mMgBottomItemDataCore.bottomItems = new ArrayList<>(bottomItems);
        bottomBar.removeAllViews();
        for (UserCardBottomItem item : bottomItems) {
            if (item instanceof UserCardBottomItemBase) {
                ((UserCardBottomItemBase) item).setStyle(style);
            }
            View view = item.getView(getContext());
            if (view != null) {
                view.setOnClickListener(v -> item.getClickListener().onClick());
                bottomBar.addView(view);
            }
        }
        managerList.removeAllViews();
        for (UserCardMgItem mgItem : mgItems) {
            DialogItem row = mgItem.buildItem();
            TextView text = new TextView(getContext());
            text.setText(row.getTitle());
            text.setOnClickListener(v -> row.getOnClick().invoke());
            managerList.addView(text);
        }
    }
}
