/*
 * Sends a request that binds a sub channel to a top channel and returns the parsed reply.
 * getService is cast to the type named by getApiClass, and the request goes out through that
 * service. getHostProvider hands back a new HomeHostProvider on each call, because
 * createHostProvider builds a fresh one every time.
 */
package com.yy.dreamer.obbevia.bind;

import com.yy.mobile.repository.BaseDataEntity;
import com.yy.mobile.repository.HomeHostProvider;
import com.yy.mobile.repository.ProfileService;

import retrofit2.Response;

import host.HostProvider;

/**
 *
 * UGC房间绑定
 */
public final class BindChannelRepository extends ProfileService {

    protected Class getApiClass() {
        return EffectTextUtils.class;
    }

    public HostProvider getHostProvider() {
       return createHostProvider();
    }

    /**
     * 绑定
     *
     * @param topId  主频道id
     * @param subId  子频道id
     */
    public BaseDataEntity bindChannel3(long topId , long subId) throws java.io.IOException {
        // execute() runs the call synchronously on the calling thread, so network failures surface
        // as IOException. For a non-null response, body() may itself be null, for example when
        // Retrofit reports an unsuccessful status.
        Response  response = ((EffectTextUtils) getService()).bindChannel(new BindReq(topId,subId)).execute();
        if(response!= null){
            return (BaseDataEntity) response.body();
        }

        return null;
    }

    protected HomeHostProvider createHostProvider() {
       return new HomeHostProvider();
    }
}
