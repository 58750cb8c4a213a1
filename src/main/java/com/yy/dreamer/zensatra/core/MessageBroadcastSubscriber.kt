/*
 * Shows server tip broadcasts as toasts. onNext treats each payload as a JSON string, and the
 * handler parses it into an entity. Only when the current room template is one of three room kinds
 * and the message text is non-empty does it queue a toast on the main thread. Parse and lookup
 * errors are logged, not rethrown, so one bad payload does not break the callback.
 */
package com.yy.dreamer.zensatra.core

import com.yy.core.yyp.smart.SmartCallback
import com.yy.dreamer.zensatra.core.entity.MessageBroadCastEntity
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import com.yy.peiwan.baseui.widget.toast.Toast
import locator.ServiceLocator

internal class MessageBroadcastSubscriber : SmartCallback<Any>() {

    override fun onNext(data: Any) {
        onUserTipsBroadCast(data as String)
    }

    fun onUserTipsBroadCast(jsonArgs: String?) {
        try {
            //json反序列化
            val messageBroadCastEntity = JsonParser.fromJson(jsonArgs, MessageBroadCastEntity::class.java)
            //只处理技能房、小游戏房和KTV房
            val needHandle = ServiceLocator.get(ITemplateManager::class.java).isZensaTra()
                    || ServiceLocator.get(ITemplateManager::class.java).isMiniGameRoom()
                    || ServiceLocator.get(ITemplateManager::class.java).isKtvRoom()
            Logger.info("ZensaTraCoreImpl", "userTipsBroadCast arrival: $jsonArgs ， need handle:$needHandle")
            if (needHandle) {
                // A null or empty msg shows nothing, even in a handled room.
                messageBroadCastEntity.msg?.let {
                    if (it.isNotEmpty()) {
                        // The toast is UI work, so it is posted to the main thread rather than
                        // shown on the callback's thread.
                        YYTaskExecutor.postToMainThread {
                            showMessageToast(messageBroadCastEntity)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Logger.e("ZensaTraCoreImpl", "messageBroadCast error!!!", e)
        }
    }

    private fun showMessageToast(messageBroadCastEntity: MessageBroadCastEntity) {
        com.yy.peiwan.baseui.widget.toast.Toast.show(messageBroadCastEntity.msg ?: "")
    }
}
