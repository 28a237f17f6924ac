/*
 * Turns a Retrofit Call into a LiveData that sends the request the first time it gains an active
 * observer, then posts one result. A 200 response posts its body. Any other status, or a transport
 * failure, posts an ApiResponse with code 1 and a message when the declared type is ApiResponse,
 * and null otherwise. The wrapApiResponse flag passes from the adapter into each CallLiveData and
 * decides which of these two error shapes is used.
 */
package data.network;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.lanrotor.gpaysdk.service.repository.ApiResponse;

import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.conn.ConnectTimeoutException;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;

public class LiveDataCallAdapter<T> implements CallAdapter<T, LiveData<T>> {

    public Type type;
    public boolean wrapApiResponse;

    public LiveDataCallAdapter(Type type, boolean wrapApiResponse) {
        super();
        this.type = type;
        this.wrapApiResponse = wrapApiResponse;
    }

    @Override
    public LiveData<T> adapt(final Call<T> call) {
        return new CallLiveData<>(call, wrapApiResponse);
    }

    @Override
    public Type responseType() {
        return this.type;
    }

    public static class CallLiveData<T> extends LiveData<T> {
        public final Call<T> call;

        public boolean wrapApiResponse;

        public AtomicBoolean started = new AtomicBoolean(false);

        public CallLiveData(Call<T> call, boolean wrapApiResponse) {
            this.call = call;
            this.wrapApiResponse = wrapApiResponse;
        }

        @Override
        public void onActive() {
            super.onActive();
            // compareAndSet lets only the first activation enqueue, because a Retrofit Call runs
            // at most once; later observers get the value LiveData already holds.
            if (started.compareAndSet(false, true)) {
                call.enqueue(new Callback<T>() {
                    @Override
                    public void onFailure(Call<T> c, Throwable t) {
                        t.printStackTrace();
                        if (wrapApiResponse) {
                            String tips = "网络异常：" + t.getMessage();
                            // A socket or connection timeout replaces the generic network message,
                            // which otherwise appends the exception's own message.
                            if (t instanceof SocketTimeoutException || t instanceof ConnectTimeoutException) {
                                tips = "连接超时，请稍后再试";
                            }
                            setNetworkError(CallLiveData.this, new ApiResponse<>("1", tips));
                        } else {
                            setNullOnFailure(CallLiveData.this, null);
                        }
                    }

                    @Override
                    public void onResponse(Call<T> c, Response<T> response) {
                        // Only exactly 200 counts as success, so even 201 or 204 posts the error
                        // result.
                        if (HttpURLConnection.HTTP_OK == response.code()) {
                            T result = response.body();
                            setBody(CallLiveData.this, result);
                        } else {
                            if (wrapApiResponse) {
                                ApiResponse<T> apiResponse = new ApiResponse<>("1", "系统异常，请稍后再试");
                                setSystemError(CallLiveData.this, apiResponse);
                            } else {
                                setNullOnError(CallLiveData.this, null);
                            }
                        }
                    }
                });
            }
        }

        public static <T> void setBody(@NonNull CallLiveData<T> liveData, T body) {
            liveData.postValue(body);
        }

        public static <T> void setNullOnFailure(@NonNull CallLiveData<T> liveData, T body) {
            liveData.postValue(null);
        }

        public static <T> void setNullOnError(@NonNull CallLiveData<T> liveData, T body) {
            liveData.postValue(null);
        }

        /**
         * Takes the raw CallLiveData so an ApiResponse can be posted into a LiveData<T>. It runs
         * only when wrapApiResponse is set, which the factory does when T's raw type is
         * ApiResponse.
         */
        public static void setNetworkError(@NonNull CallLiveData liveData, Object body) {
            liveData.postValue(body);
        }

        public static void setSystemError(@NonNull CallLiveData liveData, Object body) {
            liveData.postValue(body);
        }
    }
}
