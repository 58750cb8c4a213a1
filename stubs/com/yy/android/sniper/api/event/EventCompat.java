// Stand-in for the host's Sniper event library: a class whose events a binder binds.
package com.yy.android.sniper.api.event;

public interface EventCompat {
    void onEventBind();

    void onEventUnBind();
}
