/*
 * Shows a full-screen dialog that cannot be cancelled and displays a channel-change message: its
 * title, room number and tips. The dialog offers join, leave and close actions. The companion show
 * dismisses any instance already shown under the same tag, then hands the message over in a
 * bundle. onViewCreated reads the message back before setupViews, so the labels and the join
 * action can use it. Join switches to the message's new sid and ssid with the skill-room template.
 * Leave calls the leave API and finishes the host if it is a LiveTemplateActivity. Every action
 * ends by dismissing the dialog.
 */
package com.yy.dreamer.obbevia.bind

import channeljoin.ChannelJoinApi
import channelleave.ChannelLeaveApi
import android.app.Dialog
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.duowan.mobile.basemedia.api.template.DreamerTemplate
import com.duowan.mobile.basemedia.watchlive.activity.LiveTemplateActivity
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.dreamer.zensatra.ui.components.ixdenia.data.BindChannelChangeMsg
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.DreamerBasePopupComponent
import com.yy.peiwan.baseui.widget.toast.Toast

/**
 * 绑定通知弹窗
 */
class BindNoticeDialogFragment : DreamerBasePopupComponent() {
    /**
     * Stays null until onViewCreated, and remains null if the arguments lack the parcel; in that
     * case the labels keep their layout text and join only shows a toast.
     */
    private var bindInfo: BindChannelChangeMsg? = null
    private var statusBarHeight: Int = 0
    private var joinButton:View? = null
    private var leaveButton:View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.theme_dialog_activity)//设置样式
        isCancelable = false//设置不可取消
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Cancellation is blocked on the dialog as well as the fragment, so neither back press nor
        // an outside touch can close it; only the three buttons do.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.run {
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            setDimAmount(0.4f)
            // Clearing these two flags lets the window take focus and keyboard input.
            // ADJUST_NOTHING keeps the full-screen layout from resizing when a keyboard appears.
            clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        }
        return dialog
    }

    private fun loadBindInfo() {
        // With no arguments, the safe call yields null rather than throwing.
        bindInfo = arguments?.getParcelable(BIND_CHANNEL)
        if (null == bindInfo) {
            Logger.error(TAG, "get bind info error")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.drbase_bind_notice_dialog_layout, container, false)
    }


    private fun setupViews(view: View) {
        view.findViewById<View>(R.id.close_btn).setOnClickListener {
            onCloseClicked(this, it)
        }

        bindInfo?.run {
            // For example, title "A" and roomNo 123 produce "房间：A" and "ID：123" on two lines.
            view.findViewById<TextView>(R.id.info_tv).text = String.format("房间：%s\nID：%s", title, roomNo)
            view.findViewById<TextView>(R.id.js_title_tv).text = tips
        }

        // Inside run, this is the button view, so the fragment must be named as
        // this@BindNoticeDialogFragment.
        view.findViewById<View>(R.id.join_btn).run {
            setOnClickListener {
                onJoinClicked(this@BindNoticeDialogFragment, this, it)
            }
            joinButton = this
        }
        view.findViewById<View>(R.id.leave_btn).run {
            setOnClickListener {
                onLeaveClicked(this@BindNoticeDialogFragment, it)
            }
            leaveButton = this
        }
    }

    private fun onCloseClicked(bindNoticeDialogFragment: BindNoticeDialogFragment, view: View?) {
        bindNoticeDialogFragment.dismissAllowingStateLoss()
    }
    private fun onLeaveClicked(bindNoticeDialogFragment: BindNoticeDialogFragment, view: View?) {
        Logger.info(TAG,"click leave btn")
        // If no leave API is registered, the call is skipped, but the activity is still finished
        // and the dialog still dismissed.
        DartsApi.getDartsNullable(ChannelLeaveApi::class.java)?.leaveChannel()
        (bindNoticeDialogFragment.activity as? LiveTemplateActivity)?.finish()
        bindNoticeDialogFragment.dismissAllowingStateLoss()
    }

    private fun onJoinClicked(bindNoticeDialogFragment: BindNoticeDialogFragment, joinBtn: View?, view: View?) {
        Logger.info(TAG,"click join btn")
        val bindInfoMsg = bindNoticeDialogFragment.bindInfo
        if(null == bindInfoMsg){
            Toast.show("数据请求失败，请稍后再试")
            Logger.warn(TAG,"mBindInfo = null")
            return
        }

        //开房间(切换)
        DartsApi.getDartsNullable(ChannelJoinApi::class.java)?.toChannel(
            bindNoticeDialogFragment.activity,
            bindInfoMsg.newSid,
            bindInfoMsg.newSsid,
            DreamerTemplate.TEMPLATE_SKILL_ROOM.tpl,
            Bundle().apply { putBoolean("key_join_channel_remind", false) })

        //关闭弹窗
        bindNoticeDialogFragment.dismissAllowingStateLoss()
    }


    override fun applyStatusBarStyle(dialog: Dialog?, container: View, statusBarHeight: Int): Boolean {
        // The method returns true in every case, even below Lollipop, where no window change is
        // applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog?.window?.run {
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                setStatusBarColor(Color.TRANSPARENT)//设置状态栏颜色
            }
            this.statusBarHeight = statusBarHeight
        }

        return true
    }

    override fun onStart() {
        super.onStart()
        // This runs after super.onStart has shown the dialog, so the full-screen size overrides
        // whatever size the theme gave the window.
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: setupViews reads bindInfo, so the message must be loaded first.
        loadBindInfo()//加载数据
        setupViews(view)//设置view
    }

    companion object{
        const val BIND_CHANNEL = "bind_channel"
        private const val TAG = "BindNoticeDialogFragment"
        /**
         * Dismissing the fragment already held under the shared tag lets a new message replace the
         * one on screen. The bundle stores the message under BIND_CHANNEL, the key loadBindInfo
         * reads back from the arguments.
         */
        fun show(channel: BindChannelChangeMsg,fragmentManager:FragmentManager){
            val componentTag = TAG
            val dialogFragment = fragmentManager.findFragmentByTag(componentTag)
            (dialogFragment as? BindNoticeDialogFragment)?.dismissAllowingStateLoss()

            val fragment = BindNoticeDialogFragment()
            val bundle = Bundle().apply {
                putParcelable(BIND_CHANNEL,channel)
            }
            fragment.show(fragmentManager,bundle,componentTag)
        }
    }
}
