/*
 * A FrameLayout seat widget for a mini-game room that inflates a seat layout with a foreground
 * overlay and exposes its child views through getters, many of them required by ChannelUtils.
 * Views this seat lacks, such as medal, nick, role and mic order, come back as null. It holds an
 * occupant uid and runs a caller-supplied callback when it is detached from the window or when
 * that callback is replaced.
 */
package com.yy.dreamer.minigame.seat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.noober.background.view.BLTextView;
import com.opensource.svgaplayer.SVGAImageView;
import com.yy.dreamer.plugin.dreamerbaseroomx.R;
import com.yy.mobile.plugin.fennero.ui.components.channelseat.widget.ChannelUtils;
import com.yy.peiwan.widget.WaveView;
import com.yy.peiwan.widget.ZWAvatarView;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SollaTorView extends FrameLayout implements ChannelUtils {
    private ZWAvatarView avatarView;

    private FrameLayout foregroundLayout;
    private FrameLayout seatEmptyLayout;
    private ImageView micStateImage;
    private FrameLayout seatLockLayout;
    private ImageView seatEmptyImage;
    private SVGAImageView svgaEmoji;
    private WaveView waveView;
    private BLTextView prepareText;
    private ImageView gamingImage;


    /**
     * Occupant id; it stays 0 until setUid is called.
     */
    private long uid = 0;


    public SollaTorView(Context context) {
        super(context);
        initViews();
    }

    public SollaTorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SollaTorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * All three constructors call this, so every child reference is resolved during construction.
     * buildForeground must run after the seat layout is inflated, because the container it
     * inflates into is looked up from that layout.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.drbase_widget_seat_game, this);
        foregroundLayout = findViewById(R.id.channel_seat_root_foreground);
        buildForeground(getContext(), foregroundLayout);
        waveView = findViewById(R.id.anchor_wave);
        seatEmptyLayout = findViewById(R.id.channel_seat_root_emptyseat);

        seatEmptyImage = findViewById(R.id.channel_seat_empty_image);
        avatarView = findViewById(R.id.channel_seat_mic_avatar_image);


    }

    /**
     * Empty, so this seat adds no background layer.
     */
    public void buildBackground(Context context, FrameLayout frameLayout) {

    }

    /**
     * The overlay is inflated into the given container first. The findViewById calls that follow
     * search this view's whole tree, so they find the overlay children only once the inflate has
     * attached them.
     */
    public void buildForeground(Context context, FrameLayout foregroundLayout) {
        LayoutInflater.from(context).inflate(R.layout.drbase_widget_seat_minigame_foreground, foregroundLayout, true);
        seatLockLayout = findViewById(R.id.fl_seat_lock);
        svgaEmoji = findViewById(R.id.iv_svga_emoji);

        micStateImage = findViewById(R.id.iv_mic_state);
        gamingImage = findViewById(R.id.iv_game_state);
        prepareText = findViewById(R.id.tv_game_state);
    }

    /**
     * Set by setDetachListener; it is invoked on each detach and again just before it is replaced.
     */
    private Function0 detachListener;

    /**
     * Getters like this one return null for views this seat does not have, so callers must handle
     * null.
     */
    @Nullable
    @Override
    public ImageView getAnchorMedalView() {
        return null;
    }

    @Nullable
    public ZWAvatarView getAvatarView() {
        return avatarView;
    }


    public ImageView getGamingImageView() {
        return gamingImage;
    }

    @Nullable
    @Override
    public TextView getMicOrderTextView() {
        return null;
    }

    public ImageView getMicStateImageView() {
        return micStateImage;
    }

    @Nullable
    @Override
    public ImageView getNickGameLevelView() {
        return null;
    }

    @Nullable
    @Override
    public TextView getNickTextView() {
        return null;
    }

    public BLTextView getPrepareTextView() {
        return prepareText;
    }


    @Nullable
    @Override
    public ImageView getRightRoleView() {
        return null;
    }


    @Nullable
    @Override
    public ImageView getRoleView() {
        return null;
    }

    public SVGAImageView getSVGAEmoji() {
        return svgaEmoji;
    }

    @Nullable
    public ImageView getSeatEmptyImage() {
        return seatEmptyImage;
    }

    @Nullable
    @Override
    public List<View> getSeatEmptyView() {
        // Builds a new one-element list on every call, holding only the empty-seat container.
        List<View> viewList = new ArrayList<>(1);
        viewList.add(seatEmptyLayout);
        return viewList;
    }

    public FrameLayout getSeatLockView() {
        return seatLockLayout;
    }

    public long getUid() {
        return uid;
    }

    @NotNull
    @Override
    public View getView() {
        return this;
    }

    @Nullable
    public WaveView getWaveView() {
        return waveView;
    }

    /**
     * The listener is not cleared after it runs, so a later re-attach and detach invokes it again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != detachListener) detachListener.invoke();
    }

    /**
     * The previous listener is run before it is overwritten, so its work is not skipped when a new
     * one is set.
     */
    public void setDetachListener(@NotNull Function0<Unit> detachListener) {
        if (null != this.detachListener) this.detachListener.invoke();
        this.detachListener = detachListener;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    /**
     * The requested width and height are not applied here.
     */
    @Override
    public void setWidthHeight(int width, int height) {

    }
}
