/*
 * Shows a bottom-anchored dialog listing users waiting for a seat, backed by a ZensaTraService
 * fetched from DartsApi each time it is needed. Once the view exists, it wires up the views. It
 * then shows a seat-order switch only to managers and re-checks this on seat-mode and role-change
 * streams. It also renders the cached wait list and redraws it on each wait-list change. Row
 * callbacks parse the uid into a Long, then either seat that user or, after confirmation, remove
 * them.
 */
package com.yy.dreamer.zensatra.ui.components.waitlist

import bottommenu.MenuClickCallback
import zensatra.ZensaTraService

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.yy.android.sniper.api.darts.DartsApi
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.dreamer.zensatra.manager.menu.bottom.SeatModeActionMenu
import com.yy.mobile.plugin.fennero.core.zensatra.entity.WaitListEntity
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.DreamerBasePopupComponent
import com.yy.peiwan.baseui.widget.toast.Toast

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.launch

import dialog.listener.DialogListener

import coroutine.awaitResult

/**
 * Every service lookup is null-safe, so when ZensaTraService is unavailable each step quietly does
 * nothing instead of failing.
 */
class SkillWaitListComponent : DreamerBasePopupComponent() {

    companion object {
        private const val TAG = "SkillWaitListComponent"
    }

    private val adapter: SkillWaitListAdapter = SkillWaitListAdapter()
    private val micBtnPresenter: SkillMicBtnPresenter = SkillMicBtnPresenter()

    private var micOrderSwitchLayout: LinearLayout? = null

    private var upMicButton: TextView? = null
    private var titleView: TextView? = null
    private var emptyTipView: TextView? = null
    private var waitListView: RecyclerView? = null
    /**
     * Component-owned copy of the latest wait list; showWaitList refills it in place and passes it
     * to the adapter, so the header count and the rows read the same entries.
     */
    private val waitList = mutableListOf<WaitListEntity.User>()

    /**
     * Deferred so the seat menu is only built on first access through seatMenu.
     */
    private val seatMenuLazy = lazy { SeatModeActionMenu() }

    private val seatMenu: SeatModeActionMenu
        get() = seatMenuLazy.value


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, 1057619970)

    }

    /**
     * Sets up the window to sit at the bottom at full width with wrapped height, closable by back
     * or outside touch, and with the dim amount set to zero.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setDimAmount(0f)
        dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        dialog.window?.setWindowAnimations(2131820754)
        dialog.window?.setBackgroundDrawableResource(2131100240)
        dialog.window?.setGravity(Gravity.BOTTOM)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.drbase_layout_channel_wait_list, container, false)
    }

    /**
     * Clears the subscriptions the presenter took on in bindUpMicButton and tears down the seat
     * menu when the view goes away.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        micBtnPresenter.clearSubscriptions()
        seatMenu.onDestroy()
    }

    /**
     * initViews must run first, because the later steps reach views only through nullable fields
     * and would otherwise do nothing.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        initMicOrderSwitch()
        initWaitList()
        bindUpMicButton()
    }

    private fun initViews(view: View) {
        titleView = view.findViewById(R.id.wait_list_title_tv)
        emptyTipView = view.findViewById(R.id.empty_wait_list_tv)
        micOrderSwitchLayout = view.findViewById(R.id.ll_mic_order_switch)
        upMicButton = view.findViewById(R.id.tv_up_mic_btn)
        waitListView = view.findViewById(R.id.channel_wait_list_rv)

        waitListView?.layoutManager = LinearLayoutManager(context)
        waitListView?.adapter = adapter
        // Tapping the switch opens the seat-mode menu from the host activity; the completion
        // callback ignores its onSeat result.
        micOrderSwitchLayout?.setOnClickListener {
            seatMenu.onClick(activity, object : MenuClickCallback {
                override fun onClickFinished(onSeat: Boolean) {

                }
            })
        }

    }

    private fun bindUpMicButton() {
        upMicButton?.let {
            micBtnPresenter.bind(it, this)
        }
    }


    private fun initMicOrderSwitch() {
        // 仅管理员可见排麦开关
        fun refreshMicOrderSwitch() {
            Logger.info(TAG, "refreshMicOrderSwitch")
            val zensaTraService = DartsApi.getDartsNullable(ZensaTraService::class.java)
            // A missing service counts as not a manager, so the switch stays hidden.
            val isManager = zensaTraService?.meIsManager() ?: false
            if (isManager) {
                micOrderSwitchLayout?.visibility = View.VISIBLE
                seatMenu.onCreate()
            } else {
                micOrderSwitchLayout?.visibility = View.GONE
            }
        }

        // Applies the current role once right away; the two streams below cover later changes and
        // re-run the same check on the main thread.
        refreshMicOrderSwitch()
        // 座位模式改变
        DartsApi.getDartsNullable(ZensaTraService::class.java)
            ?.watchSeatModeChange()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe {
                Logger.info(TAG, "watchSeatModeChange")
                refreshMicOrderSwitch()
            }?.let {
                addDisposable(it)
            }
        // 角色改变
        DartsApi.getDartsNullable(ZensaTraService::class.java)
            ?.watchManagerRoleChangeChange()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe {
                Logger.info(TAG, "watchManagerRoleChangeChange")
                refreshMicOrderSwitch()
            }?.let {
                addDisposable(it)
            }
    }

    /**
     * The change event's own value is unused; each event re-reads cacheWaitUserList, and the cache
     * is also rendered once immediately.
     */
    private fun initWaitList() {

        DartsApi.getDartsNullable(ZensaTraService::class.java)
            ?.watchSeatWaitListChange()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe {
                // 重载候场列表
                DartsApi.getDartsNullable(ZensaTraService::class.java)?.cacheWaitUserList?.let {
                    showWaitList(it)
                }
            }?.let {
                addDisposable(it)
            }
        DartsApi.getDartsNullable(ZensaTraService::class.java)?.cacheWaitUserList?.let {
            showWaitList(it)
        }
        // A uid that is null or not numeric, such as "abc", makes toLongOrNull return null, so the
        // tap is ignored. Otherwise the user goes to firstEmptySeatIndexOrNull, or a toast says no
        // seat is free.
        adapter.setUpSeatListener {
            it.uid?.toLongOrNull()?.let { toUid ->
                DartsApi.getDartsNullable(ZensaTraService::class.java)?.apply {
                    val index = firstEmptySeatIndexOrNull
                    if (index != null) {
                        takeUserUpToSeat(lifecycleScope, toUid, index, null)
                    } else {
                        toast("当前没有空座位")
                    }
                }

            }
        }
        adapter.setRemoveSeatListener {
            it.uid?.toLongOrNull()?.let { toUid ->
                dialogManager?.showOkCancelDialog("确认移除${it.flavorNick}出候场列表吗？", false, object : DialogListener {
                    override fun onCancel() {

                    }

                    override fun onOk() {
                        // Runs in lifecycleScope through awaitResult. resp is null when the
                        // service is missing, and only a successful response shows a toast, using
                        // the server message or the fallback text.
                        lifecycleScope.launch {
                            val resp = awaitResult(this) {
                                DartsApi.getDartsNullable(ZensaTraService::class.java)?.removeUserInWaitList(toUid)
                            }
                            if (resp != null && resp.isSuccess()) {
                                Toast.show(resp.msg ?: "已移除")
                            }
                        }

                    }
                })

            }
        }
    }

    /**
     * Replaces rather than appends. With three users the title reads 3人等待中 and the empty tip
     * hides; with none it reads 0人等待中 and the tip shows.
     */
    private fun showWaitList(data: List<WaitListEntity.User>) {
        waitList.clear()
        waitList.addAll(data)
        adapter.setNewData(waitList)

        titleView?.text = String.format("%d人等待中", waitList.size)
        emptyTipView?.visibility = if (waitList.size > 0) View.GONE else View.VISIBLE
    }

}
