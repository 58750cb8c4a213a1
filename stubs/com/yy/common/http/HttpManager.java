// Stand-in for the host's HttpManager: Retrofit (RxJava2 adapter, Gson converter). The base URL is
// the setting "yy.http.base" (a system property; default http://127.0.0.1:18080/), so every call
// goes to this machine. A base URL passed by the caller is used only when it names the loopback.
package com.yy.common.http;

import com.google.gson.Gson;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class HttpManager {

    public static final String BASE_URL_SETTING = "yy.http.base";
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:18080/";

    private static final HttpManager INSTANCE = new HttpManager();

    private final Map<String, Retrofit> retrofits = new ConcurrentHashMap<>();

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    /** The base URL from the setting, always ending in '/'. */
    public static String baseUrl() {
        String url = System.getProperty(BASE_URL_SETTING, DEFAULT_BASE_URL);
        return url.endsWith("/") ? url : url + "/";
    }

    private Retrofit retrofit(String requested) {
        String url = requested != null && (requested.startsWith("http://127.0.0.1") || requested.startsWith("http://localhost"))
                ? (requested.endsWith("/") ? requested : requested + "/")
                : baseUrl();
        return retrofits.computeIfAbsent(url, u -> new Retrofit.Builder()
                .baseUrl(u)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .build());
    }

    public <T> T create(String baseUrl, Class<T> service) {
        return retrofit(baseUrl).create(service);
    }

    public <T> T create(Class<T> service) {
        return retrofit(null).create(service);
    }

    public <T> T createApi(String baseUrl, Class<T> service) {
        return create(baseUrl, service);
    }

    public <T> T createService(Class<T> service) {
        return create(service);
    }

    public <T> T createService(String baseUrl, Class<T> service) {
        return create(baseUrl, service);
    }

    public <T> T getService(String baseUrl, Class<T> service) {
        return create(baseUrl, service);
    }
}
