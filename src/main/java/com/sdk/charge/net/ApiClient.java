/*
 * Creates Retrofit service proxies from ServiceBuilder registrations held in a static map keyed by
 * interface class. A service must be registered before create is called. create picks the test or
 * release base address by the current environment and builds a fresh OkHttpClient. Its interceptor
 * adds an optional bearer header and can redirect each request to the configured server, and
 * callbacks are posted to the main thread.
 */
package com.sdk.charge.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cx.mvvm.config.Setting;
import com.sdk.charge.config.ServiceBuilder;

import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;

/**
 * SDK接口创建：按ServiceBuilder注册的地址（online为正式、test为测试环境）创建服务。
 * 设置了 Setting.server 时，所有请求发往该服务器
 */
public class ApiClient {

    private static final Map<Class<?>, ServiceBuilder> services = new HashMap<>();
    private static String environment = "online";

    public static void register(ServiceBuilder builder) {
        // Registering the same interface again replaces the earlier builder.
        services.put(builder.getService(), builder);
    }

    /**
     * @param env "online" 或 "test"
     */
    public static void setEnvironment(String env) {
        environment = env;
    }

    public static <T> T getService(Class<T> service) {
        return create(service, null);
    }

    public static <T> T create(Class<T> service) {
        return create(service, null);
    }

    /**
     * bearerToken 不为空时以 "Authorization: Bearer <token>" 请求头发送
     */
    public static <T> T create(Class<T> service, final String bearerToken) {
        ServiceBuilder builder = services.get(service);
        if (builder == null) {
            throw new IllegalStateException(service.getName() + " is not registered");
        }
        // Any environment other than exactly "test" uses the release address. The environment is
        // read only here, so services created earlier keep their address after setEnvironment.
        String baseUrl = "test".equals(environment) ? builder.getTestUrl() : builder.getReleaseUrl();
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            // The token is captured when the service is created, so a new token needs a new
            // service.
            Request.Builder request = chain.request().newBuilder();
            if (!TextUtils.isEmpty(bearerToken)) {
                request.header("Authorization", "Bearer " + bearerToken);
            }
            // The server is read on every request, so changing it redirects later calls of
            // existing services too. Scheme, host and port are replaced, and path and query are
            // kept.
            String server = Setting.INSTANCE.getServer();
            if (server != null) {
                HttpUrl target = HttpUrl.get(server);
                request.url(chain.request().url().newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build());
            }
            return chain.proceed(request.build());
        }).build();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(builder.getConverterFactory())
                // 回调在主线程执行，与 Retrofit 在 Android 上的默认一致
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(service);
    }
}
