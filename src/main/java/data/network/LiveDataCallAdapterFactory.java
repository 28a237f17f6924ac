/*
 * Lets Retrofit service methods return LiveData. For a LiveData<X> return type it builds an
 * adapter for X and records whether X's raw class is ApiResponse, so LiveData<ApiResponse<...>>
 * gets wrapped errors and LiveData<String> gets null on error.
 */
package data.network;

import android.util.Log;

import androidx.lifecycle.LiveData;

import com.lanrotor.gpaysdk.service.repository.ApiResponse;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;

public class LiveDataCallAdapterFactory extends CallAdapter.Factory {
    public static final String TAG = "c";

    public LiveDataCallAdapterFactory() {
        super();
    }

    @Override
    public CallAdapter<?, ?> get(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Returning null for other types tells Retrofit to try its next adapter factory.
        if (getRawType(type) != LiveData.class) return null;
        Type rawType = getParameterUpperBound(0, (ParameterizedType) type);

        Class<?> aClass = getRawType(rawType);
        Log.d(TAG, "rawType = " + aClass.getClass().getSimpleName());
        boolean wrapApiResponse = false;
        wrapApiResponse = (aClass == ApiResponse.class);
        return new LiveDataCallAdapter<>(rawType, wrapApiResponse);
    }
}
