package com.yy.mobile.lifecycle.channel

import androidx.lifecycle.LifecycleOwner

/**
 * The models of one channel: one per view owner and model class, made on first use.
 */
class ModelStore {

  private val models = HashMap<String, ChannelModel>()

  @Synchronized
  fun getModel(viewOwner: LifecycleOwner, clazz: Class<out ChannelModel>): ChannelModel {
    val key = ChannelOwnerKeys.ownerKey(viewOwner) + clazz.name
    return models.getOrPut(key) {
      ChannelModelReusePool.reuse(viewOwner, clazz) ?: clazz.getDeclaredConstructor().newInstance()
    }
  }

  @Synchronized
  fun clear() {
    models.clear()
  }
}
