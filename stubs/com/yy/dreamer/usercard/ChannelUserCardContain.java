// Stand-in for the host's user card: the container of one card (its view, made for an activity in a
// bottom-button style, and its release).
package com.yy.dreamer.usercard;

import android.app.Activity;

import com.yy.dreamer.usercard.usercard.UserCardContainer;
import com.yy.dreamer.usercard.usercard.UserCardView;

import usercardstyle.BottomItemStyle;

public abstract class ChannelUserCardContain implements UserCardContainer {

    public abstract UserCardView createView(Activity activity, BottomItemStyle style);

    public abstract void release();
}
