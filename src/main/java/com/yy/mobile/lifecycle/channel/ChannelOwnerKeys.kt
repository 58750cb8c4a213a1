package com.yy.mobile.lifecycle.channel

import androidx.lifecycle.LifecycleOwner

/**
 * A key that tells view owners apart: the owner's class and identity.
 */
object ChannelOwnerKeys {
  fun ownerKey(owner: LifecycleOwner): String =
    owner.javaClass.name + "@" + Integer.toHexString(System.identityHashCode(owner)) + ":"
}
