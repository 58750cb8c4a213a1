// Stand-in for the host's event: the service link's connection state changed.
package entclient;

import com.yy.core.yyp.base.IEntClient;

public class SvcConnectChangeEvent {
    private final IEntClient.SvcConnectState state;

    public SvcConnectChangeEvent(IEntClient.SvcConnectState state) {
        this.state = state;
    }

    public IEntClient.SvcConnectState getState() {
        return state;
    }
}
