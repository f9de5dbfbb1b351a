/*
 * Retrofit description of the customer endpoints. The three list calls and history send only the
 * token as a query and get typed models back, while countWeek and transferCustomer use the raw
 * envelope, so their data comes back untyped.
 */
package com.zalravo.customservice.http;

import com.zalravo.customservice.bean.BaseHttpBean;
import com.zalravo.customservice.model.CustomerModel;
import com.zalravo.customservice.model.HistoryModel;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CustomerHttp {

    /**
     * data is parsed into CustomerModel; the same model serves the mine and waiting-for-transfer
     * lists.
     */
    @GET("cs/customer/all")
    Observable<BaseHttpBean<CustomerModel>> getAllCustomerList(@Query("token") String token);

    // data {list: seven day counts, Monday first}
    @GET("cs/customer/countWeek")
    Observable<BaseHttpBean> countWeek(@Query("token") String token);

    // fields token, customerId, userId (0 confirms the proposed consultant)
    @FormUrlEncoded
    @POST("cs/customer/transfer")
    Observable<BaseHttpBean> transferCustomer(@FieldMap Map<String, Object> params);

    @GET("cs/customer/mine")
    Observable<BaseHttpBean<CustomerModel>> getMyCustomerList(@Query("token") String token);

    /**
     * data is parsed into HistoryModel, one row per recorded transfer.
     */
    @GET("cs/customer/history")
    Observable<BaseHttpBean<HistoryModel>> history(@Query("token") String token);

    @GET("cs/customer/waitTransfer")
    Observable<BaseHttpBean<CustomerModel>> waitTransferCustomer(@Query("token") String token);
}
