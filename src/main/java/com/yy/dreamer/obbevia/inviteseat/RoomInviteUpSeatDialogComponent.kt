/*
 * Shows a bottom-anchored invitation to take a seat, built from a RoomInviteUpSeatBroadcastInfo
 * passed as the serializable "extra_bean" argument. The lifecycle hooks run in a fixed order:
 * onCreate sets the style, onCreateDialog configures the window, and onCreateView inflates the
 * layout. onViewCreated then calls initData, which fills the title, sender line and avatar and
 * wires the two buttons. Confirming sends inviteConfirm(1) and closing sends inviteConfirm(0)
 * through the ZensaTraService alias; both then dismiss.
 */
package com.yy.dreamer.obbevia.inviteseat

import zensatra.ZensaTraService as ChannelDataApi
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.dreamer.zensatra.core.entity.RoomInviteUpSeatBroadcastInfo
import com.yy.mobile.image.CircleCompatImageView
import com.yy.mobile.plugin.fennero.core.utils.StatReporter
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.DreamerBasePopupComponent
import com.yy.peiwan.util.EmojiReader
import com.yy.peiwan.util.KtExtentionsUtil
import com.yy.peiwan.util.MultiFlavorNickUtils

/**
 *  邀请上麦弹窗组件
 */
class RoomInviteUpSeatDialogComponent : DreamerBasePopupComponent() {

    /**
     * Set in initData. It is null when the argument is absent or of another type, and then the
     * text and avatar keep their layout defaults while the buttons still work.
     */
    private var inviteInfo: RoomInviteUpSeatBroadcastInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppMaterialTheme_Dialog_Bottom)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        // requestWindowFeature only takes effect before content is set on the dialog, so it must
        // stay ahead of any view being attached.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.run {
            setDimAmount(0.2f)
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            setWindowAnimations(R.style.animate_dialog_bottom_style)
            setGravity(Gravity.BOTTOM)
            setBackgroundDrawableResource(R.color.transparent)
            // A full-size, transparent window lets the inflated layout draw its own sheet anywhere
            // on screen, while bottom gravity anchors it.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout is inflated with a null parent, so the root's XML layout params are not
        // applied; the window's MATCH_PARENT layout decides the size.
        val rootView = inflater.inflate(R.layout.drbase_layout_invite_up_seat_dialog, null)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initData uses requireView, which throws before the view exists, so it can only run from
        // here or later.
        initData()

        // An exposure event is reported each time the view is created, including recreation.
        StatReporter.reportEvent("60138265")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun initData() {
        // The safe cast turns a missing or mistyped argument into null instead of a
        // ClassCastException.
        inviteInfo = arguments?.getSerializable("extra_bean") as? RoomInviteUpSeatBroadcastInfo
        inviteInfo?.let {
            requireView().findViewById<TextView>(R.id.tv_tittle).text = it.title

            val nick = MultiFlavorNickUtils.getNickExtWithUid(it.inviterUid.toString(),it.inviterNickExt,it.inviterNick)
            // The resolved nickname is cut with EmojiReader.truncate to length 6 before being
            // placed in the "from X's invitation" sentence.
            requireView().findViewById<TextView>(R.id.tv_sender).text = "来自${EmojiReader.truncate(nick, 6)}的邀请"
            with(KtExtentionsUtil) {
                requireView().findViewById<CircleCompatImageView>(R.id.avatar_iv)
                        .loadImage(it.inviterAvatar, placeResId = R.drawable.drbase_ic_default_head_portrait)
            }
        }

        // Confirm sends 1, reports its own click event and dismisses. dismissAllowingStateLoss
        // avoids the IllegalStateException a plain dismiss throws after state is saved.
        requireView().findViewById<TextView>(R.id.btn_ok).setOnClickListener {
            Logger.info(TAG, "-----click ok")
            DartsApi.getDartsNullable(ChannelDataApi::class.java).inviteConfirm(1)
            StatReporter.reportEvent("60138264")
            dismissAllowingStateLoss()
        }

        // Close sends 0 and, unlike confirm, reports no event.
        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            Logger.info(TAG, "-----click cancel")
            DartsApi.getDartsNullable(ChannelDataApi::class.java).inviteConfirm(0)
            dismissAllowingStateLoss()
        }
    }

    companion object {

        const val TAG = "RoomInviteUpSeatDialogComponent"
    }
}
