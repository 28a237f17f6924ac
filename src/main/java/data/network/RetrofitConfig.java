/*
 * Holds the static network setup that RetrofitFactory2 reads: a client builder with 10 s connect
 * and 30 s read timeouts plus a host-rewriting interceptor, a Gson instance for the converter, a
 * cache of Retrofit instances and the table from environment key to base URL. selectEnv must run
 * with a known key before a service is created, because baseUrl stays null until then and an
 * unknown key stores null.
 */
package data.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import com.cx.mvvm.config.Setting;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class RetrofitConfig {
    public static final Map<String, String> envUrls = new HashMap<>();
    public static final ConcurrentHashMap<String, Retrofit> retrofitCache = new ConcurrentHashMap<>();
    public static final OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
    public static final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

    public static String baseUrl;

    static {
        clientBuilder.connectTimeout(10, TimeUnit.SECONDS);
        clientBuilder.readTimeout(30, TimeUnit.SECONDS);
        // 设置了 Setting.server（系统属性 glinx.server / 环境变量 GLINX_SERVER）时，请求改发到该服务器
        clientBuilder.addInterceptor(chain -> {
            String server = Setting.INSTANCE.getServer();
            // The server value is read on every request, so a change takes effect without
            // rebuilding the client; only scheme, host and port are replaced, while path, query
            // and headers stay as built.
            if (server == null) return chain.proceed(chain.request());
            HttpUrl target = HttpUrl.get(server);
            HttpUrl url = chain.request().url().newBuilder()
                    .scheme(target.scheme()).host(target.host()).port(target.port()).build();
            return chain.proceed(chain.request().newBuilder().url(url).build());
        });
        envUrls.put("env_dev", "http://dev.payment.example/pay-core/");
        envUrls.put("env_sit", "https://sit.payment.example/pay-core/");
        envUrls.put("env_uat", "https://uat.payment.example/pay-core/");
        envUrls.put("env_prod", "https://api.payment.example/pay-core/");
    }

    public static void selectEnv(final String env) {
        baseUrl = envUrls.get(env);
    }
}
