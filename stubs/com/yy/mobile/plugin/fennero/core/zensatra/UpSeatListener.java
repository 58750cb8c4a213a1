// Stand-in for the host's up-seat callback.
package com.yy.mobile.plugin.fennero.core.zensatra;

public interface UpSeatListener {
    void onSuccess();

    void onFailure();
}
