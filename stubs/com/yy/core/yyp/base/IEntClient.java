// Stand-in for the host's service-link client: its connection states.
package com.yy.core.yyp.base;

public interface IEntClient {
    enum SvcConnectState {
        STATE_INIT,
        STATE_CONNECTING,
        STATE_READY,
        STATE_ERROR
    }
}
