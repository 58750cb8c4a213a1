// Stand-in for the host's user card: the room user card's container. It makes the card's view for
// the user (uid), fills the bottom bar from getFirstBottomItems (the host's own: follow, gift), and
// gives subclasses the card's activity, user, style and dialog manager.
package com.yy.dreamer.usercard.biz;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.yy.core.user.bean.ZyUserInfo;
import com.yy.dreamer.usercard.ChannelUserCardContain;
import com.yy.dreamer.usercard.bottomitem.UserCardBottomItemFocus;
import com.yy.dreamer.usercard.bottomitem.UserCardBottomItemGift;
import com.yy.dreamer.usercard.entity.UserCardBottomItem;
import com.yy.dreamer.usercard.usercard.UserCardView;
import com.yy.dreamer.usercard.usercard.UserModel;
import com.yy.mobile.plugin.fennero.core.api.ChannelUserCardHost;
import com.yy.peiwan.baseui.widget.dialog.DialogManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import usercardstyle.BottomItemStyle;

public class PcChannelUserCardContain extends ChannelUserCardContain {

    private final long uid;
    private final boolean isFirst;
    private final boolean isSecond;
    private final ChannelUserCardHost host;
    private Activity activity;
    private UserModel userModel;
    private UserCardView userCardView;
    private BottomItemStyle style = BottomItemStyle.BottomItemStyleDefault;

    public PcChannelUserCardContain(long uid, boolean isFirst, boolean isSecond, ChannelUserCardHost host) {
        this.uid = uid;
        this.isFirst = isFirst;
        this.isSecond = isSecond;
        this.host = host;
    }

    @Override
    public UserCardView createView(Activity activity, BottomItemStyle style) {
        this.activity = activity;
        this.style = style;
        userModel = new UserModel(uid);
        userCardView = new UserCardView(activity, this, userModel, style);
        onInitViews(userCardView);
        refreshBottomItems();
        return userCardView;
    }

    protected void onInitViews(View view) {
    }

    public UserCardView getUserCardView() {
        return userCardView;
    }

    public long getUserId() {
        return uid;
    }

    public BottomItemStyle getUserCardStyle() {
        return style;
    }

    public List<UserCardBottomItem> getFirstBottomItems() {
        List<UserCardBottomItem> items = new ArrayList<>();
        items.add(new UserCardBottomItemFocus(uid));
        items.add(new UserCardBottomItemGift(uid, host));
        return items;
    }

    public void refreshBottomItems() {
        if (userCardView != null) {
            userCardView.showBottomItems(getFirstBottomItems(), Collections.emptyList());
        }
    }

    public FragmentActivity activity() {
        return activity instanceof FragmentActivity ? (FragmentActivity) activity : null;
    }

    public Context context() {
        return activity;
    }

    public ZyUserInfo getCurrentZyUserInfo() {
        return userModel == null ? null : userModel.getUser();
    }

    public DialogManager obtainDialogManager() {
        return activity == null ? null : new DialogManager(activity);
    }

    public void onDestroy() {
    }

    @Override
    public void release() {
        onDestroy();
        userCardView = null;
    }
}
