/*
 * Declares the Retrofit endpoints for cashier payments: one posts a JSON body to create a payment
 * and one looks up payment details by two path values. Both return LiveData, so the Retrofit
 * instance must have a call adapter factory that produces LiveData.
 */
package app.pay.api;

import androidx.lifecycle.LiveData;

import com.lanrotor.gpaysdk.service.models.CashierOrderPayInfoOutMsgProd;
import com.lanrotor.gpaysdk.service.models.CashierOrderQueryOutMsgProd;
import com.lanrotor.gpaysdk.service.repository.ApiResponse;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * @Description: 支付数据API
 */
public interface PayApi {

    @Headers({"Content-Type: application/json; charset=utf-8"})
    @POST("api/cashier/pay")
    LiveData<ApiResponse<CashierOrderPayInfoOutMsgProd>> createPayment(@Body RequestBody requestBody);

    /**
     * Both values are put into the URL path, so the encrypted id must not contain characters that
     * would break the path segment.
     */
    @GET("api/cashier/pay/app/info/{payIdEncryption}/{payExtendFlag}")
    LiveData<ApiResponse<CashierOrderQueryOutMsgProd>> queryPayInfo(@Path("payIdEncryption") String payIdEncryption, @Path("payExtendFlag") int payExtendFlag);

}
