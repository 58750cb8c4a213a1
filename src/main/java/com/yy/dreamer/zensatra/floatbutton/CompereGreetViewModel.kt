/*
 * Holds the greet float button's state as StateFlows: whether greeting is supported, the unread
 * greet count and keyboard visibility, plus a one-shot ban event stream. Seat-list changes from
 * the core service drive the support check, which asks the server only when the current user is
 * seated in a skill or KTV room. Server pushes received through a SmartFlyper broadcast raise the
 * count or forward ban data. onCleared disposes the seat subscription and unregisters the
 * broadcast.
 */
package com.yy.dreamer.zensatra.floatbutton

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.yy.common.http.HttpManager
import com.yy.core.utils.await
import com.yy.core.yyp.smart.SmartCallback
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.dreamer.zensatra.core.inter.IZensaTraService
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import com.yy.mobile.plugin.fennero.core.zensatra.entity.SeatUser
import com.yy.mobile.repository.HomeHostProvider
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import zensatra.api.ZensaTraService as GreetChatApi
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import roominfo.RoomInfoApi
import zensatra.ZensaTraService as IZensaTraCore
import locator.ServiceLocator.getCore

class CompereGreetViewModel(app: Application) : AndroidViewModel(app) {

    private val _supportChatFlow = MutableStateFlow(false) // 是否支持打招呼
    val supportChatFlow: StateFlow<Boolean> = _supportChatFlow

    private val _newMessageCount = MutableStateFlow(0) // 新消息数量
    val newMessageCountFlow: StateFlow<Int> = _newMessageCount

    private val _keyboardShowFlow = MutableStateFlow(false) // 键盘显示
    val keyboardShowFlow: StateFlow<Boolean> = _keyboardShowFlow

    // 招呼封禁事件
    private val _eventChannel = Channel<GreetBanDataEntity?>()
    /**
     * A default Channel is rendezvous: send suspends until a collector takes the event, and each
     * event reaches only one collector.
     */
    val eventFlow = _eventChannel.receiveAsFlow()


    private val disposables = CompositeDisposable()
    private fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    /**
     * 招呼服务器通知回调
     */
    private val callback by lazy {
        object : SmartCallback<String>() {
            override fun onNext(res: String) {
                val changeEntity = JsonParser.fromJson(res, CompereGreetInfoEntity::class.java)
                Logger.i(TAG, "CompereGreet Change: $res")

                // uri selects the push type; any other value is ignored.
                when (changeEntity.uri) {
                    100 -> { // 招呼
                        // Greets only count while support is on, e.g. a count of 2 becomes 3.
                        if (supportChatFlow.value) {
                            viewModelScope.launch {
                                _newMessageCount.emit(_newMessageCount.value + 1)
                            }
                        }
                    }

                    102 -> { // 招呼封禁
                        val data = changeEntity.data
                        // data may be null and is still sent to the collector.
                        viewModelScope.launch {
                            _eventChannel.send(data)
                        }
                    }
                }
            }
        }
    }
    /**
     * Registering at construction returns a key that onCleared needs in order to unregister the
     * callback.
     */
    private var broadcastKey: String? = SmartFlyper.ServiceFactory.getInstance()
        .create(IZensaTraService::class.java)
        .compereGreetInfoBroadCast(callback)

    init {
        /// 监听上下麦信息
        addDisposable(
            getCore(IZensaTraCore::class.java)
                .watchSeatListInfoChange()
                .observeOn(Schedulers.io())
                .subscribe {
                    onSeatMapChanged(it)
                }
        )
    }

    private fun onSeatMapChanged(map: ConcurrentHashMap<*, SeatUser>) {
        // The user counts as seated when any seat user's uid equals the logged-in uid.
        val isMeInSeat = map.values.any { it.uid == LoginHelper.currentUid() }
        Logger.d(TAG, "isMeInSeat: $isMeInSeat")
        if (isMeInSeat) {
            isSupportChat(LoginHelper.currentUid())
        } else {
            viewModelScope.launch {
                _supportChatFlow.emit(false)
            }
        }
    }

    private fun isSupportChat(uid: Long) {
        val currentZWRoomTagGroupType = getCore(RoomInfoApi::class.java).currentZWRoomTagGroupType
        if (currentZWRoomTagGroupType == ZWRoomTagGroupType.PC_SKILL
            || currentZWRoomTagGroupType == ZWRoomTagGroupType.PC_KTV ) { //技能房或KTV房才需要显示
            viewModelScope.launch(Dispatchers.IO) {
                // await suspends on the IO dispatcher until the request completes.
                val entity = HttpManager.getInstance()
                    .create(HomeHostProvider.Holder.getInstance().getHost(), GreetChatApi::class.java)
                    .isSupportGreetChat(uid)
                    .await()
                Logger.i(TAG, "isSupportChat: ${entity?.data}")
                // A missing entity or missing data counts as unsupported.
                _supportChatFlow.emit(entity?.data ?: false)
            }
        }else{
            // Every other room type reports unsupported.
            viewModelScope.launch {
                _supportChatFlow.emit(false)
            }
        }
    }

    /// 新消息重置
    fun resetNewMessageCount() {
        viewModelScope.launch {
            _newMessageCount.emit(0)
        }
    }

    /// 输入框显示状态改变
    fun setIsKeBoardShow(isShow: Boolean) {
        Logger.i(TAG, "setIsKeBoardShow: $isShow")
        viewModelScope.launch {
            _keyboardShowFlow.emit(isShow)
        }
    }

    override fun onCleared() {
        // Stops the seat-list subscription.
        disposables.dispose()
        disposables.clear()
        broadcastKey?.let {
            SmartFlyper.ServiceFactory.getInstance().removeBroadCast(it)
            // Set to null so the broadcast is removed at most once.
            broadcastKey = null
        }
        super.onCleared()
    }

    companion object{
        const val TAG = "CompereGreetViewModel"
    }
}
