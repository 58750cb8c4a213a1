// Stand-in for the host's seat-view interface (a misfit name): the views of one seat that a seat
// decorator fills (avatar, voice wave, nick, seat order, role badges, the empty-seat views).
package com.yy.mobile.plugin.fennero.ui.components.channelseat.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.peiwan.widget.WaveView;

import java.util.List;

public interface ChannelUtils {
    View getView();

    ImageView getAvatarView();

    WaveView getWaveView();

    TextView getNickTextView();

    TextView getMicOrderTextView();

    ImageView getRoleView();

    ImageView getRightRoleView();

    ImageView getAnchorMedalView();

    ImageView getNickGameLevelView();

    List<View> getSeatEmptyView();

    void setWidthHeight(int width, int height);
}
