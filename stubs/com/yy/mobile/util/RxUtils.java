// Stand-in for the host's Rx helpers.
package com.yy.mobile.util;

import com.yy.mobile.util.log.Logger;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class RxUtils {

    private RxUtils() {
    }

    public static void dispose(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public static Consumer<Throwable> errorConsumer(String tag) {
        return e -> Logger.error(tag, "rx error", e);
    }
}
