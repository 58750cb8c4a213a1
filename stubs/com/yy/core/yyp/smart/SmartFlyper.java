// Stand-in for the host's Smart protocol library: create() hands out the implementation of a
// protocol API that a registered factory holds; for an API that none holds, its broadcast methods
// (those returning a ReceiveChannel) are served from SmartBroadcasts. Callers reach the one
// instance in several forms.
package com.yy.core.yyp.smart;

import kotlinx.coroutines.channels.ReceiveChannel;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SmartFlyper {

    private static final SmartFlyper INSTANCE = new SmartFlyper();

    private final List<SmartApiFactory> factories = new CopyOnWriteArrayList<>();

    private SmartFlyper() {
    }

    public static SmartFlyper getInstance() {
        return INSTANCE;
    }

    public static SmartFlyper instance() {
        return INSTANCE;
    }

    public void registerFactory(SmartApiFactory factory) {
        for (SmartApiFactory f : factories) {
            if (f.getClass() == factory.getClass()) {
                return;
            }
        }
        factories.add(factory);
    }

    public void unregisterFactory(SmartApiFactory factory) {
        factories.removeIf(f -> f.getClass() == factory.getClass());
    }

    public List<SmartApiFactory> registeredFactories() {
        return factories;
    }

    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> cls) {
        for (SmartApiFactory factory : factories) {
            Object api = factory.getSmartApi().getApi(cls);
            if (api != null) {
                return (T) api;
            }
        }
        if (!cls.isInterface()) {
            return null;
        }
        return (T) Proxy.newProxyInstance(cls.getClassLoader(), new Class<?>[]{cls}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, args);
            }
            if (ReceiveChannel.class.isAssignableFrom(method.getReturnType())) {
                return SmartBroadcasts.open(cls, method.getName());
            }
            return null;
        });
    }

    public static final class Companion {
        public static SmartFlyper instance() {
            return INSTANCE;
        }
    }

    public static final class FlyperHolder {
        public static SmartFlyper get() {
            return INSTANCE;
        }
    }

    public static final class Factory {
        public static SmartFlyper getInstance() {
            return INSTANCE;
        }
    }

    public static final class ServiceFactory {
        public static SmartFlyper get() {
            return INSTANCE;
        }

        public static SmartFlyper getInstance() {
            return INSTANCE;
        }
    }
}
