// Stand-in for the host's seat decorator: shows one user on a seat view (ChannelUtils): avatar,
// nick, seat order, the gender's wave colour and the speaking wave; hideStatusViews shows the seat
// empty again. The uid is 0 while nobody sits there.
package com.yy.mobile.plugin.fennero.ui.components.channelseat.widget;

import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.yy.peiwan.util.ImageLoader;
import com.yy.peiwan.widget.WaveView;

public class SeatDecorator {
    private final ChannelUtils seat;
    private long uid;
    private int status;

    public SeatDecorator(ChannelUtils seat) {
        this.seat = seat;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUser(long uid) {
        this.uid = uid;
    }

    public void setStatus(int status) {
        this.status = status;
        if (seat.getMicOrderTextView() != null) seat.getMicOrderTextView().setText(String.valueOf(status));
    }

    public void setAvatar(String url) {
        ImageView avatar = seat.getAvatarView();
        if (avatar != null) {
            avatar.setVisibility(View.VISIBLE);
            ImageLoader.INSTANCE.loadAvatar(avatar, url, 0);
        }
        showEmpty(false);
    }

    public void preloadAvatar(String preloadUrl, String resetTag) {
        setAvatar(preloadUrl);
    }

    public void setNickname(String nick) {
        if (seat.getNickTextView() != null) seat.getNickTextView().setText(nick);
    }

    public void setGender(int gender) {
        WaveView wave = seat.getWaveView();
        if (wave != null) {
            wave.setWaveCenterColor(ContextCompat.getColor(wave.getContext(), new channel.ChannelUtils().getGenderWaveColorRes(gender)));
        }
    }

    /** An offline user's avatar is dimmed. */
    public void setOnline(boolean online) {
        if (seat.getAvatarView() != null) seat.getAvatarView().setAlpha(online ? 1f : 0.5f);
    }

    public void showSpeaking() {
        updateSpeaking(1, true);
    }

    public void hideSpeaking() {
        updateSpeaking(0, false);
    }

    /** speaking: 1 = the user speaks now (the wave runs), 0 = silent. */
    public void updateSpeaking(int speaking, boolean bgAnim) {
        if (seat.getWaveView() != null) seat.getWaveView().setWaveStart(speaking == 1);
    }

    /** The seat is empty: no avatar, nick or wave; the empty-seat views show (source names the caller's seat). */
    public void hideStatusViews(String source) {
        uid = 0;
        if (seat.getAvatarView() != null) seat.getAvatarView().setVisibility(View.GONE);
        setNickname("");
        hideSpeaking();
        showEmpty(true);
    }

    public void refreshSeat() {
        seat.getView().invalidate();
    }

    public void reset() {
        hideStatusViews(null);
    }

    private void showEmpty(boolean show) {
        if (seat.getSeatEmptyView() == null) return;
        for (View v : seat.getSeatEmptyView()) {
            if (v != null) v.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
