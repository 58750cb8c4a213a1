// Stand-in for the host's user card: one button of the card's bottom bar.
package com.yy.dreamer.usercard.entity;

import android.content.Context;
import android.view.View;

public interface UserCardBottomItem {
    int getItemType();

    BottomItemClickListener getClickListener();

    View getView(Context context);
}
