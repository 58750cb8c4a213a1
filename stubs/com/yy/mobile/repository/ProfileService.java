// Stand-in for the host's repository base (a misfit name): a repository names its Retrofit API class
// and host provider (or host config), and getService() (api) makes that API on the host's HttpManager
// at the provider's host.
package com.yy.mobile.repository;

import com.yy.common.http.HttpManager;

import host.HostProvider;

public abstract class ProfileService {

    protected abstract Class getApiClass();

    public HostProvider getHostProvider() {
        return createHostConfig();
    }

    protected hostconfig.Toast createHostConfig() {
        return null;
    }

    public Object getService() {
        return HttpManager.getInstance().create(getHostProvider().getHost(), getApiClass());
    }

    public Object getApi() {
        return getService();
    }
}
