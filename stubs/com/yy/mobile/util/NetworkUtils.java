// Stand-in for the host's network helpers: whether the device has an active network.
package com.yy.mobile.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {
    private NetworkUtils() {
    }

    /** Told when the network changes (the host's connectivity watch). */
    public interface NetworkListener {
        void networkUpdate();
    }

    private static final java.util.List<NetworkListener> LISTENERS = new java.util.concurrent.CopyOnWriteArrayList<>();

    public static void addNetworkListener(NetworkListener listener) {
        LISTENERS.add(listener);
    }

    public static void removeNetworkListener(NetworkListener listener) {
        LISTENERS.remove(listener);
    }

    /** The host's connectivity watch: tells each listener the network changed. */
    public static void notifyNetworkChanged() {
        for (NetworkListener listener : LISTENERS) {
            listener.networkUpdate();
        }
    }

    public static boolean isNetworkEnable(Context context) {
        return isNetworkAvailable(context);
    }

    /** 0 = none, 1 = connected. */
    public static int getNetworkStatus(Context context) {
        return isNetworkAvailable(context) ? 1 : 0;
    }

    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
