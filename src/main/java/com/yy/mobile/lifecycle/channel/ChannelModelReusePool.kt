/*
 * Process-wide map from a view owner plus a model class to one model, so that owner can get the
 * same model back. markAsReuse stores an entry and removes it when the owner reaches ON_DESTROY;
 * reuse reads it; getAllModels lets each new ChannelModelStoreOwner take in every stored model.
 */
package com.yy.mobile.lifecycle.channel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import com.yy.mobile.util.log.Logger

import java.util.WeakHashMap

object ChannelModelReusePool {

  private val TAG = "ChannelModelReusePool"

  /**
   * Keys are held weakly; each key string stays alive through the destroy observer that captures
   * it, which the owner's lifecycle holds.
   */
  private val modelMap = WeakHashMap<String, ChannelModel>()


  /**
   * A class with no canonical name, such as an anonymous one, adds the text "null" to the key.
   */
  private fun buildKey(owner: LifecycleOwner, c: Class<*>): String {
    val key = ChannelOwnerKeys.ownerKey(owner)
    return key + c.canonicalName
  }

  /**
   * Returns a new list, so callers may iterate while entries are removed.
   */
  fun getAllModels(): List<ChannelModel> {
    return modelMap.values.filterNotNull()
  }

  /**
   * A different model under the same key is only logged and then replaced.
   */
  fun markAsReuse(viewOwner: LifecycleOwner, channelModel: ChannelModel) {
    val objectKey = buildKey(viewOwner, channelModel::class.java)
    Logger.debug(TAG, "registerLifecycle..objectKey:$objectKey")
    if (modelMap[objectKey] != null &&
      modelMap[objectKey] != channelModel
    ) {
      Logger.error(TAG, "markAsReuse object something wrong..")
    }
    modelMap[objectKey] = channelModel
    viewOwner.lifecycle.addObserver(object : LifecycleObserver {

      @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
      fun onDestroy() {
        modelMap.remove(objectKey)
        Logger.debug(TAG, "registerLifecycle..onDestroy..")
        for (entry in modelMap.entries) {
          Logger.verbose(TAG, "left entry:${entry.key}:${entry.value}")
        }

      }

    })
  }

  /**
   * Returns the model only when its class is exactly modelClass; a subclass instance gives null.
   */
  fun reuse(viewOwner: LifecycleOwner, modelClass: Class<*>): ChannelModel? {
    Logger.debug(TAG, "reuse by owner:$viewOwner")
    val objectKey = buildKey(viewOwner, modelClass)
    val viewModel: ChannelModel? = modelMap.get(objectKey)
    if (viewModel == null) return null
    return if (viewModel::class.java == modelClass) {
      modelMap[objectKey]
    } else {
      Logger.warn(TAG, "$modelClass is not match")
      null
    }
  }


}
