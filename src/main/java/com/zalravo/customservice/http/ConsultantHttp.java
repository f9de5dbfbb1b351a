/*
 * Retrofit description of the consultant endpoints, with paths resolved against the base URL that
 * RetrofitManager sets; each call returns an Observable of the BaseHttpBean envelope. The calls
 * declared with the raw envelope leave data untyped, so only the list call's data is parsed into a
 * model.
 */
package com.zalravo.customservice.http;

import com.zalravo.customservice.bean.BaseHttpBean;
import com.zalravo.customservice.model.ConsultantModel;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ConsultantHttp {

    /**
     * Typed reply: data is parsed into ConsultantModel, whose list holds the consultants.
     */
    @GET("cs/consultant/list")
    Observable<BaseHttpBean<ConsultantModel>> getConsultantList(@Query("token") String token);

    // fields token, ids, passCounts (comma-joined, in matching order)
    @FormUrlEncoded
    @POST("cs/consultant/setRules")
    Observable<BaseHttpBean> setRules(@FieldMap Map<String, Object> params);

    // data {"workStatus": "0"}
    @GET("cs/consultant/workStatus")
    Observable<BaseHttpBean> getWorkStatus(@Query("token") String token);

    // fields token, status
    @FormUrlEncoded
    @POST("cs/consultant/setWorkStatus")
    Observable<BaseHttpBean> setWorkStatus(@FieldMap Map<String, Object> params);
}
