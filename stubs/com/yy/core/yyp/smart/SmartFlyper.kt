// Stand-in for the host's Smart protocol library: create() hands out the implementation of a
// protocol API that a registered factory holds. Callers reach the one instance in several forms.
package com.yy.core.yyp.smart

import java.util.concurrent.CopyOnWriteArrayList

class SmartFlyper private constructor() {

    private val factories = CopyOnWriteArrayList<SmartApiFactory>()

    fun registerFactory(factory: SmartApiFactory) {
        if (factories.none { it.javaClass == factory.javaClass }) factories.add(factory)
    }

    fun unregisterFactory(factory: SmartApiFactory) {
        factories.removeAll { it.javaClass == factory.javaClass }
    }

    fun <T> create(cls: Class<T>): T? {
        for (factory in factories) {
            @Suppress("UNCHECKED_CAST")
            (factory.smartApi.getApi(cls) as T?)?.let { return it }
        }
        return null
    }

    object FlyperHolder {
        @JvmStatic
        fun get(): SmartFlyper = INSTANCE
    }

    object Factory {
        @JvmStatic
        fun getInstance(): SmartFlyper = INSTANCE
    }

    object ServiceFactory {
        @JvmStatic
        fun get(): SmartFlyper = INSTANCE

        @JvmStatic
        fun getInstance(): SmartFlyper = INSTANCE
    }

    companion object {
        private val INSTANCE = SmartFlyper()

        @JvmStatic
        fun getInstance(): SmartFlyper = INSTANCE

        @JvmStatic
        fun instance(): SmartFlyper = INSTANCE
    }
}
