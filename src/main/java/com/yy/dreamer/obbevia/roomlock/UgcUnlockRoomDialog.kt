/*
 * Shows a dialog whose R.id.contain slot holds either an unlock fragment or a reset-lock fragment,
 * starting with the unlock one. It also sends the room-lock request through toLockUgc. The
 * password is encoded on an IO thread and posted with the room id through
 * ZensaTraService.setRoomLock. The response is handled on the main thread, where a toast is shown
 * and the dialog is dismissed on success, server error or exception alike.
 */
package com.yy.dreamer.obbevia.roomlock

import roominfo.RoomInfoApi
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.common.http.HttpManager
import com.yy.core.room.protocol.BaseEntity
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.mobile.plugin.fennero.core.utils.ChannelUtils
import com.yy.mobile.util.KeyboardUtils
import com.yy.mobile.util.PasswordUtils
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.toast.Toast
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import zensatra.api.ZensaTraService

class UgcUnlockRoomDialog constructor() : BaseLockDialog(), PermanentWebViewEventBinder {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val viewImpl = inflater.inflate(R.layout.drbase_layout_ugc_room_unlock_contain, container, false)
        // A tap on the root layout closes the dialog. State-loss-tolerant dismissal avoids an
        // exception if the host's state was already saved.
        viewImpl.setOnClickListener {
            dismissAllowingStateLoss()
        }
        return viewImpl
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view is still non-null here after super, so any soft keyboard left open is hidden
        // before teardown.
        view?.let {
            KeyboardUtils.hideSoftInput(it.context, it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.cancel)?.setOnClickListener {
            dismissAllowingStateLoss()
        }
        // The unlock fragment is placed each time the view is created, so it is the first content
        // shown.
        toUnlock()
    }

    // An empty password removes the room lock
    override fun toLockUgc(psw: String) {
        Logger.info("UgcLockRoomDialog", "toLockUgc")
        // The fallback text is chosen once so both the non-zero result path and the error path
        // reuse it: one text for removing the lock, the other for setting a password.
        val errorMsg = if (psw.isEmpty()) "房间解锁失败，清稍后重试" else "设置密码失败，清稍后重试"
        // The subscription is registered through addDisposable from BaseLockDialog rather than
        // kept here.
        addDisposable(Observable.just(psw)
            .map { encodePassword(it) }
            .flatMap { requestUnlock(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onUnlockResult(psw, errorMsg, it)
            }, {
                onUnlockError(errorMsg, it)
            }))
    }

    /**
     * An empty password stays empty instead of being encoded, so the request carries an empty
     * string.
     */
    private fun encodePassword(psw: String) = if (psw.isEmpty()) "" else PasswordUtils.encode(psw)

    private fun requestUnlock(encodedPassword: String): ObservableSource<BaseEntity> {
        // If no RoomInfoApi is available, roomId 0 is sent.
        val roomId = DartsApi.getDartsNullable(RoomInfoApi::class.java)?.getRoomId() ?: 0L
        val service = HttpManager.getInstance().getService(ChannelUtils.getChannel(), ZensaTraService::class.java)
        return service.setRoomLock(roomId, encodedPassword)
    }

    private fun onUnlockResult(psw: String, errorMsg: String, result: BaseEntity) {
        Logger.info("UgcLockRoomDialog", "toLockUgc result:${result.result} msg:${result.msg}")
        // Only result 0 counts as success. For example, result 3 with a null msg shows the
        // fallback errorMsg.
        when (result.result) {
            0 -> {
                Toast.show(if (psw.isEmpty()) "房间已解锁" else "房间已上锁")
                if (psw.isEmpty()) {
                    // Only removal updates the cached hasPwd flag. Setting a password leaves the
                    // cache as it was.
                    DartsApi.getDartsNullable(RoomInfoApi::class.java)?.getCachedRoomDetailInfo()?.hasPwd = false
                }
            }
            else -> {
                Toast.show(if(result.msg.isNullOrEmpty()) (errorMsg) else result.msg)
            }
        }
        dismissAllowingStateLoss()
    }

    private fun onUnlockError(errorMsg: String, throwable: Throwable) {
        Logger.error("UgcLockRoomDialog", "toLockUgc error:", throwable)
        Toast.show(errorMsg)
        dismissAllowingStateLoss()
    }

    override fun toReset() {
        childFragmentManager.beginTransaction().apply {
            // The replace swaps out whatever fragment occupies contain and hands the child this
            // dialog.
            replace(R.id.contain, UgcResetLockFragment().apply {
                setParentDialog(this@UgcUnlockRoomDialog)
            })
        }.commitAllowingStateLoss()
    }

    override fun toUnlock() {
        childFragmentManager.beginTransaction().apply {
            replace(R.id.contain, UgcUnlockFragment().apply {
                setParentDialog(this@UgcUnlockRoomDialog)
            })
        }.commitAllowingStateLoss()
    }
}
