/*
 * Builds one anchor seat on top of the shared SkillSeatView. buildBackground and buildForeground
 * each inflate a layout straight into the frame they are given, then cache the views they need in
 * fields. The background holds the blurred avatar, the empty-seat block and its buttons. The
 * foreground holds the nickname, plus label, emoji, hat and charm views kept in inherited fields.
 * Several of these views start hidden and are left for later seat updates to reveal. Public
 * properties expose the cached views and log each read and write.
 */
package com.yy.dreamer.weldazo.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.gcssloop.widget.RCImageView
import android.widget.FrameLayout
import com.noober.background.view.BLLinearLayout
import com.noober.background.view.BLTextView
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.dreamer.zensatra.ui.components.channelseat.widget.SkillSeatView

class SkillBelmeRioView @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : SkillSeatView(context, attrs, defStyleAttr) {

    // Backing fields are written directly while building the seat, without going through the logged accessors
    private var mAnchorBlurView: RCImageView? = null
    private var mEmptyLayout: BLLinearLayout? = null
    private var mEmptyTipsAnchorComing: BLTextView? = null
    private var mBtnUpSeat: BLTextView? = null
    private var mBtnQuitVideoMode: BLTextView? = null
    private var mAnchorName: BLTextView? = null

    // Each accessor below logs its own name before touching the backing field, and each setter
    // also logs the new value. The fields stay null until the matching build method has run.
    var anchorBlurView: RCImageView?
        get() {
            LogInjectManager.info("Inject_SkillBelmeRioView",arrayOf("getAnchorBlurView"))
            return mAnchorBlurView
        }
        set(value) {
            LogInjectManager.info("Inject_SkillBelmeRioView",arrayOf("setAnchorBlurView",value))
            mAnchorBlurView = value
        }

    var emptyLayout: BLLinearLayout?
        get() {
            LogInjectManager.info("Inject_SkillBelmeRioView",arrayOf("getEmptyLayout"))
            return mEmptyLayout
        }
        set(value) {
            LogInjectManager.info("Inject_SkillBelmeRioView",arrayOf("setEmptyLayout",value))
            mEmptyLayout = value
        }

    var emptyTipsAnchorComing: BLTextView?
        get() {
            LogInjectManager.info("Inject_SkillBelmeRioView",arrayOf("getEmptyTipsAnchorComing"))
            return mEmptyTipsAnchorComing
        }
        set(value) {
            LogInjectManager.info("Inject_SkillBelmeRioView",arrayOf("setEmptyTipsAnchorComing",value))
            mEmptyTipsAnchorComing = value
        }

    var btnUpSeat: BLTextView?
        get() {
            LogInjectManager.info("Inject_SkillBelmeRioView",arrayOf("getBtnUpSeat"))
            return mBtnUpSeat
        }
        set(value) {
            LogInjectManager.info("Inject_SkillBelmeRioView",arrayOf("setBtnUpSeat",value))
            mBtnUpSeat = value
        }

    var btnQuitVideoMode: BLTextView?
        get() {
            LogInjectManager.info("Inject_SkillBelmeRioView",arrayOf("getBtnQuitVideoMode"))
            return mBtnQuitVideoMode
        }
        set(value) {
            LogInjectManager.info("Inject_SkillBelmeRioView",arrayOf("setBtnQuitVideoMode",value))
            mBtnQuitVideoMode = value
        }

    var anchorName: BLTextView?
        get() {
            LogInjectManager.info("Inject_SkillBelmeRioView",arrayOf("getAnchorName"))
            return mAnchorName
        }
        set(value) {
            LogInjectManager.info("Inject_SkillBelmeRioView",arrayOf("setAnchorName",value))
            mAnchorName = value
        }

    override fun buildBackground(context: Context, parent: FrameLayout) {
        LogInjectManager.info("Inject_SkillBelmeRioView",arrayOf("buildBackground",context, parent))
        val contextCopy = context
        // attachToRoot is true, so the layout's children join parent at once and the returned view
        // is not needed.
        LayoutInflater.from(contextCopy)
            .inflate(R.layout.drbase_widget_seat_skill_anchor_background, parent, true)
        // The lookups search this view's own hierarchy, not parent directly. An id that is not
        // found leaves its field null.
        mAnchorBlurView = findViewById(R.id.iv_avatar_blur)
        mEmptyLayout = findViewById(R.id.ll_anchor_empty)
        mEmptyTipsAnchorComing = findViewById(R.id.tv_anchor_coming)
        mBtnUpSeat = findViewById(R.id.tv_up_seat)
        mBtnQuitVideoMode = findViewById(R.id.tv_quit_video_mode)
        // The empty-seat block starts hidden. The safe call skips this if the id was not found.
        mEmptyLayout?.visibility = View.GONE
    }

    override fun buildForeground(context: Context, parent: FrameLayout) {
        LogInjectManager.info("Inject_SkillBelmeRioView",arrayOf("buildForeground",context, parent))
        val contextCopy = context
        LayoutInflater.from(contextCopy)
            .inflate(R.layout.drbase_widget_seat_skill_anchor_foreground, parent, true)
        // Only mAnchorName belongs to this class here. The other targets in this method are fields
        // inherited from SkillSeatView.
        mAnchorLableTv = findViewById(R.id.tv_anchor_label)

        mAnchorName=findViewById(R.id.tv_nickname)

        mSVGAEmoji = findViewById(R.id.iv_svga_emoji)
        mGrabHatSVGAImageView = findViewById(R.id.grab_hat_svga)
        mHatTransSvgaView = findViewById(R.id.hat_transition_svga)
        mUserCharmLayout = findViewById(R.id.ll_user_charm)
        mUserCharmTv = findViewById(R.id.tv_user_charm)
        pkEffectViewStub = findViewById(R.id.iv_seat_effect_svga)
        pkHatViewStub = findViewById(R.id.iv_pk_hat)


        // The charm, grab-hat and hat-transition views start gone, while the emoji and PK views
        // keep the visibility set in the layout.
        mUserCharmLayout?.visibility = View.GONE
        mGrabHatSVGAImageView?.visibility = View.GONE
        mHatTransSvgaView?.visibility = View.GONE

    }

}
