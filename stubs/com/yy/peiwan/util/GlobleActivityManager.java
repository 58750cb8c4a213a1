// Stand-in for the host's activity tracker: the activity on top (set by the host's room activity).
package com.yy.peiwan.util;

import android.app.Activity;

import java.lang.ref.WeakReference;

public final class GlobleActivityManager {

    public static final LifeCallback lifeCallback = new LifeCallback();

    private GlobleActivityManager() {
    }

    public static void setCurrentActivity(Activity activity) {
        lifeCallback.setTopActivity(activity);
    }

    public static Activity getCurrentActivity() {
        return lifeCallback.getTopActivity();
    }

    public static final class LifeCallback {
        private WeakReference<Activity> top = new WeakReference<>(null);

        public Activity getTopActivity() {
            return top.get();
        }

        public void setTopActivity(Activity activity) {
            top = new WeakReference<>(activity);
        }
    }
}
