/*
 * Builds a skill-room seat on top of SeatView. The buildBackground and buildForeground overrides
 * first let the parent fill the given container. Each then appends its own layout and caches the
 * child views it needs by id, so these fields stay null until those builds have run. The PK effect
 * and PK hat views start as ViewStub placeholders and are inflated only when their getters are
 * first called. The has-methods report whether that inflation has already happened without causing
 * it.
 */
package com.yy.dreamer.zensatra.ui.components.channelseat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.noober.background.view.BLTextView
import com.opensource.svgaplayer.SVGAImageView
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.mobile.plugin.fennero.ui.components.channelseat.widget.SeatView

/**
 * 技能房座位视图。
 */
open class SkillSeatView : SeatView {
    /**
     * The shorter constructors pass a null attribute set and a zero default style, so every path
     * reaches the same three-argument SeatView constructor.
     */
    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    var mSeatLockView: FrameLayout? = null

    var mBossSeatView: ImageView? = null

    var mSeatBorderView: ImageView? = null

    var mTopRightRoleIv: ImageView? = null

    var mSVGAEmoji: SVGAImageView? = null

    var mUserCharmLayout: LinearLayout? = null

    var mUserCharmTv: TextView? = null

    var mUserOnlineTv: TextView? = null

    var mAnchorLableTv: BLTextView? = null

    var mMicStatusRight: ImageView? = null

    var mMicStatusCenter: ImageView? = null

    var mGameLevelLayout: ViewGroup? = null
    var mGameLevelIv: ImageView? = null
    var mGameLevelTv: TextView? = null

    var mLoveLevelTv: TextView? = null
    var mGrabHatSVGAImageView: SVGAImageView? = null
    /**
     * Hidden when the foreground is built. HatTransitionCompletion makes it visible and plays it
     * once when a parse completes.
     */
    var mHatTransSvgaView: SVGAImageView? = null
    /**
     * Stays null until getPkEffectSvgaView inflates pkEffectViewStub. pkHatView follows the same
     * pattern with its own stub.
     */
    private var pkEffectSvgaView: SVGAImageView? = null
    protected var pkEffectViewStub: ViewStub? = null
    private var pkHatView: ImageView? = null
    protected var pkHatViewStub: ViewStub? = null

    /**
     * Returns false before the first getter call, so callers can test for the view without
     * inflating it.
     */
    fun hasPkEffectSvga(): Boolean {
        return pkEffectSvgaView != null
    }

    fun hasPkHatView(): Boolean {
        return pkHatView != null
    }

    override fun buildBackground(context: Context, parent: FrameLayout) {
        super.buildBackground(context, parent)
        // Passing true attaches the inflated layout as the last child of parent, after whatever
        // super added, so it draws above that content.
        LayoutInflater.from(context).inflate(R.layout.drbase_widget_seat_skill_background, parent, true)
        // findViewById searches the whole seat, so this id must not repeat in the other layouts
        // inflated into it.
        mBossSeatView = findViewById(R.id.iv_seat_boss)
    }

    override fun buildForeground(context: Context, parent: FrameLayout) {
        super.buildForeground(context, parent)
        LayoutInflater.from(context).inflate(R.layout.drbase_widget_seat_skill_foreground, parent, true)
        mTopRightRoleIv = findViewById(R.id.iv_role_mask_top_right)
        mSVGAEmoji = findViewById(R.id.iv_svga_emoji)
        mUserOnlineTv = findViewById(R.id.tv_online_status)
        mAnchorLableTv = findViewById(R.id.tv_anchor_label)
        mMicStatusRight = findViewById(R.id.iv_mic_unable_right)
        mMicStatusCenter = findViewById(R.id.iv_mic_unable_center)
        mLoveLevelTv = findViewById(R.id.love_level_tv)
        mGrabHatSVGAImageView = findViewById(R.id.grab_hat_svga)
        mHatTransSvgaView = findViewById(R.id.hat_transition_svga)
        mSeatLockView = findViewById(R.id.fl_seat_lock)
        mSeatBorderView = findViewById(R.id.iv_anchor_border)
        mUserCharmLayout = findViewById(R.id.ll_user_charm)
        mUserCharmTv = findViewById(R.id.tv_user_charm)
        mGameLevelLayout = findViewById<ViewGroup>(R.id.ll_user_game_level)
        mGameLevelIv = findViewById<ImageView>(R.id.iv_user_game_level)
        mGameLevelTv = findViewById<TextView>(R.id.tv_user_game_level)
        // Only the stubs are cached here. The real views come later from the lazy getters.
        pkEffectViewStub = findViewById<ViewStub>(R.id.iv_seat_effect_svga)
        pkHatViewStub = findViewById<ViewStub>(R.id.iv_pk_hat)
        // These overlays start hidden so that only their display logic decides when they appear.
        mUserCharmLayout?.visibility = GONE
        mGrabHatSVGAImageView?.visibility = GONE
        mHatTransSvgaView?.visibility = GONE
    }

    // 首次访问时才从 ViewStub 填充
    fun getPkEffectSvgaView(): SVGAImageView? {
        // A ViewStub can be inflated only once and replaces itself in its parent, so the cached
        // view must be returned instead of inflating again.
        if (pkEffectSvgaView != null) {
            return pkEffectSvgaView
        }
        // The field is null when the stub is absent or its layout root is not an SVGAImageView.
        pkEffectSvgaView = pkEffectViewStub?.inflate() as? SVGAImageView
        return pkEffectSvgaView
    }

    // 首次访问时才从 ViewStub 填充
    fun getPkHatView(): ImageView? {
        if (pkHatView != null) {
            return pkHatView
        }
        // The field is null when the stub is absent or its layout root is not an ImageView.
        pkHatView = pkHatViewStub?.inflate() as? ImageView
        return pkHatView
    }
}
