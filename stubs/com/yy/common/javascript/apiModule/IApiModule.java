// Stand-in for the host's web JS bridge: a JS module and the callback that answers the page.
package com.yy.common.javascript.apiModule;

import android.webkit.WebView;

public interface IApiModule {

    /** A page's call of one of the module's methods. */
    String invoke(String method, String param, JsCallback callback, WebView webView);

    String moduleName();

    void release();

    interface ApiCallback {
        void invokeCallback(String result);
    }

    interface JsCallback {
        void invokeCallback(String result);
    }

    /** One method of a module: called from a page (webView), or with no page. */
    interface IApiMethod {
        String getMethodName();

        String invoke(WebView webView, String param, JsCallback callback);

        String invoke(String param, JsCallback callback);
    }
}
