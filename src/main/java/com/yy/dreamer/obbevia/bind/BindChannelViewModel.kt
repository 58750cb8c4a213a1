/*
 * Runs a channel bind request off the main thread and publishes the outcome through a state flow
 * that observers collect. bindChannel launches on the IO dispatcher within viewModelScope and asks
 * the repository to bind. It then emits either the returned entity or a made-up failure entity
 * with result -1. To collectors, a null reply and a thrown exception therefore look the same. The
 * flow starts at null, which means no attempt has finished yet.
 */
package com.yy.dreamer.obbevia.bind

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.yy.core.room.protocol.BaseEntity
import com.yy.mobile.util.log.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class BindChannelViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = BindChannelRepository()

    private val mutableResultFlow = MutableStateFlow<BaseEntity?>(null)
    val resultFlow: StateFlow<BaseEntity?> = mutableResultFlow

    fun bindChannel(sid: Long, ssid: Long) {
        Logger.info(TAG, "bindChannel($sid, $ssid)")
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val entity = repository.bindChannel3(sid, ssid)
                if (entity != null) {
                    Logger.info(TAG, "bindChannel $entity")
                    // A StateFlow skips a value equal to its current one, so repeated results that
                    // compare equal reach collectors only once.
                    mutableResultFlow.emit(entity)
                } else {
                    mutableResultFlow.emit(createFailureEntity())
                    Logger.warn(TAG, "bindChannel failed")
                }
            } catch (e: Exception) {
                Logger.errorWithCause(TAG, "bindChannel", e)
                mutableResultFlow.emit(createFailureEntity())
            }
        }
    }

    private fun createFailureEntity(): BaseEntity {
        return BaseEntity().apply { result = -1; msg = "绑定失败" }
    }

    companion object {
        private const val TAG = "BindChannelViewModel"
    }

}
