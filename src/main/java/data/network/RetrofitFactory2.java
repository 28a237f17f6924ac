/*
 * Returns a service proxy for the current RetrofitConfig.baseUrl. The first time that URL is seen,
 * it builds a Retrofit with the LiveData adapter and Gson converter, and it reuses that instance
 * afterwards.
 */
package data.network;

import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitFactory2 {
    public static <T> T createService(Class<T> service) {
        String baseUrl = RetrofitConfig.baseUrl;
        ConcurrentHashMap<String, Retrofit> retrofitCache = RetrofitConfig.retrofitCache;
        // ConcurrentHashMap rejects null keys, so this throws NullPointerException when no
        // environment has been selected.
        Retrofit retrofit = retrofitCache.get(baseUrl);
        if (retrofit == null) {
            OkHttpClient client = RetrofitConfig.clientBuilder.build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addCallAdapterFactory(new LiveDataCallAdapterFactory())
                    .addConverterFactory(GsonConverterFactory.create(RetrofitConfig.gson))
                    .build();
            retrofitCache.put(baseUrl, retrofit);
        }
        return retrofit.create(service);
    }
}
