// Stand-in for the host's repository base (a misfit name): a repository names its Retrofit API class
// and host provider, and getService() makes that API on the host's HttpManager at the provider's host.
package com.yy.mobile.repository;

import com.yy.common.http.HttpManager;

import host.HostProvider;

public abstract class ProfileService {

    protected abstract Class getApiClass();

    public abstract HostProvider getHostProvider();

    public Object getService() {
        return HttpManager.getInstance().create(getHostProvider().getHost(), getApiClass());
    }
}
