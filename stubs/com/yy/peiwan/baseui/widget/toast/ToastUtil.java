// Stand-in for the host's toast helper: shows an Android toast on the main thread and keeps the
// texts shown (shown(), last()) so a test or a start command can print them.
package com.yy.peiwan.baseui.widget.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yy.common.util.AppContextHolder;
import com.yy.mobile.util.log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ToastUtil {

    private static final List<String> SHOWN = Collections.synchronizedList(new ArrayList<>());

    private ToastUtil() {
    }

    public static void show(CharSequence text) {
        String s = text == null ? "" : text.toString();
        SHOWN.add(s);
        Logger.info("Toast", s);
        Context context = AppContextHolder.getInstance().getAppContext();
        if (context != null) {
            new Handler(Looper.getMainLooper()).post(() ->
                    android.widget.Toast.makeText(context, s, android.widget.Toast.LENGTH_SHORT).show());
        }
    }

    public static void showRes(int resId) {
        Context context = AppContextHolder.getInstance().getAppContext();
        show(context == null ? "#" + resId : context.getString(resId));
    }

    public static List<String> shown() {
        synchronized (SHOWN) {
            return new ArrayList<>(SHOWN);
        }
    }

    public static String last() {
        synchronized (SHOWN) {
            return SHOWN.isEmpty() ? null : SHOWN.get(SHOWN.size() - 1);
        }
    }

    public static void clearShown() {
        SHOWN.clear();
    }
}
