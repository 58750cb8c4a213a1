// Stand-in for the host's web JS bridge: a JS module and the callback that answers the page.
package com.yy.common.javascript.apiModule;

public interface IApiModule {

    interface ApiCallback {
        void invokeCallback(String result);
    }
}
