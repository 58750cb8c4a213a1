/*
 * Lets the user lock the current room with a four-digit password. A VerifyEditText reports each
 * change to InputWatcher, which enables the confirm button and copies the text into password.
 * Tapping the button calls toLockUgc, which encodes the password, sends setRoomLock for the
 * current room id, then toasts the outcome and dismisses. Every exit path (root tap, close button,
 * result, error, view destruction) clears the password field.
 */
package com.yy.dreamer.obbevia.roomlock

import roominfo.RoomInfoApi as CachedRoomInfoService
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.common.http.ChannelCoreApi
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.mobile.plugin.fennero.core.utils.SwitchPlugin
import com.yy.mobile.util.StringUtil
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.toast.ToastUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UgcLockRoomDialog: BaseLockDialog(){

    /**
     * A nested class can write the outer dialog's private password field. complete is left empty,
     * so all work happens on each change.
     */
    class InputWatcher(private val view: View,private val dialog: UgcLockRoomDialog): VerifyEditText.OnInputListener{

        override fun complete(result: String?) {
        }

        override fun onInputChange(result: String?) {
            // The button is enabled only for exactly four digits: "1234" enables it, while "123",
            // "12a4" or null leave it disabled.
            view.isEnabled = result?.length == 4 && TextUtils.isDigitsOnly(result)
            // The raw text is stored even when invalid, so the disabled button is what keeps bad
            // input from being sent.
            dialog.password = result ?: ""
        }
    }

    private var password: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.drbase_layout_ugc_room_lock, container,false)

        // With the full-screen window, a tap on the root acts as an outside tap: it clears the
        // input, then dismisses.
        rootView.setOnClickListener {
            view?.findViewById<VerifyEditText>(R.id.psw)?.clear()
            dismissAllowingStateLoss()
        }

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.btn_close)?.setOnClickListener {
            view.findViewById<VerifyEditText>(R.id.psw)?.clear()
            dismissAllowingStateLoss()
        }

        view.findViewById<View>(R.id.btn).apply{

            // The button starts disabled until InputWatcher sees valid input.
            isEnabled = false
            setOnClickListener {
                // Since the button is only enabled for four digits, the toast branch covers an
                // empty password alone.
                if (password.isNotEmpty()){
                    toLockUgc(password)
                }else {
                    ToastUtils.show("请输入4位数字")
                }
            }
        }
        val psw = view.findViewById<VerifyEditText>(R.id.psw)
        psw.addInputListener(InputWatcher(view.findViewById(R.id.btn),this))
        psw.requestFocus()
    }

    private fun toLockUgc(psw: String) {
        Logger.info("UgcLockRoomDialog", "toLockUgc")
        // The subscription is handed to addDisposable rather than kept locally.
        addDisposable(
                Observable.just(psw)
                        .map {
                            StringUtil.encode(it)
                        }
                        .flatMap {
                            // A missing room-info service falls back to room id 0L instead of
                            // aborting.
                            val roomId = DartsApi.getDartsNullable(CachedRoomInfoService::class.java)?.roomId ?: 0L
                            // subscribeOn moves encoding and the request to the io scheduler, and
                            // observeOn delivers both callbacks on the main thread, where views
                            // and toasts are touched.
                            ChannelCoreApi.getInstance().getService(SwitchPlugin.apiKey(), RoomLockService.RoomLockApi::class.java).setRoomLock(roomId, it)
                        }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                {
                                    Logger.info("UgcLockRoomDialog", "toLockUgc result:${it.result} msg:${it.msg}")
                                    view?.findViewById<VerifyEditText>(R.id.psw)?.clear()
                                    // A result of 0 is success. The cached room detail's hasPwd is
                                    // set so other readers of that cache see the room as locked
                                    // without a refetch.
                                    if (it.result == 0){
                                        ToastUtils.show("房间已上锁")

                                        DartsApi.getDartsNullable(CachedRoomInfoService::class.java)?.cachedRoomDetailInfo?.apply {
                                            hasPwd =true
                                        }
                                    }else {
                                        // The server message is shown when non-empty; otherwise
                                        // the fixed failure text is used.
                                        ToastUtils.show(if (it.msg.isNullOrEmpty()) "设置密码失败，清稍后重试" else it.msg)
                                    }
                                    dismissAllowingStateLoss()
                                },
                                {
                                    // A thrown error takes the same clear, toast and dismiss steps
                                    // as a failed result.
                                    Logger.error("UgcLockRoomDialog", "toLockUgc error:" , it)
                                    view?.findViewById<VerifyEditText>(R.id.psw)?.clear()
                                    ToastUtils.show("设置密码失败，清稍后重试")
                                    dismissAllowingStateLoss()
                                }
                        )
        )
    }

    override fun onDestroyView() {
        // The field is cleared before super, while the view is still reachable.
        view?.findViewById<VerifyEditText>(R.id.psw)?.clear()
        super.onDestroyView()
    }

}
