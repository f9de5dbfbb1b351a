/*
 * Issues three network requests for the sales assistant screen: reading the consultant's work
 * status, changing it, and loading the customer list. Each request builds a service from the
 * shared Retrofit instance, runs on the io scheduler and delivers on the Android main thread.
 * Every outcome reaches the view through one matching callback. Transport errors are replaced by
 * BaseHttpBean.failure(), so the view only has to inspect the bean. The token sent with each call
 * and the subscribe and view-attachment helpers are inherited from BasePresenter.
 */
package com.zalravo.customservice.activity.sales.presenter;

import com.zalravo.customservice.activity.sales.view.SalesAssistantView;
import com.zalravo.customservice.bean.BaseHttpBean;
import com.zalravo.customservice.common.BasePresenter;
import com.zalravo.customservice.http.ConsultantHttp;
import com.zalravo.customservice.http.CustomerHttp;
import com.zalravo.customservice.http.RetrofitManager;
import com.zalravo.customservice.model.CustomerModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class SalesAssistantPresenter extends BasePresenter<SalesAssistantView> {
    public void getWorkStatus() {
        subscribe(RetrofitManager.getInstance().getRetrofit().create(ConsultantHttp.class)
                .getWorkStatus(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<BaseHttpBean>() {
                    @Override
                    public void onNext(BaseHttpBean baseHttpBean) {
                        // The check stops the presenter from calling into a view that went away
                        // while the request was in flight.
                        if (isViewAttached()) {
                            getView().onGetWorkStatusResult(baseHttpBean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            // An error such as a dropped connection becomes a failure bean, so the
                            // view handles it on the same path as a reply the server rejected.
                            getView().onGetWorkStatusResult(BaseHttpBean.failure());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    /**
     * Unlike the read, this call sends a map body with both the token and the new status. The
     * status is sent as given, with no range checked here.
     */
    public void setWorkStatus(int status) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("status", status);
        subscribe(RetrofitManager.getInstance().getRetrofit().create(ConsultantHttp.class)
                .setWorkStatus(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<BaseHttpBean>() {
                    @Override
                    public void onNext(BaseHttpBean baseHttpBean) {
                        if (isViewAttached()) {
                            getView().onSetWorkStatusResult(baseHttpBean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            getView().onSetWorkStatusResult(BaseHttpBean.failure());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    /**
     * Follows the same pattern as the work-status calls, but goes to CustomerHttp, and the reply
     * is typed to carry a CustomerModel.
     */
    public void getMyCustomerList() {
        subscribe(RetrofitManager.getInstance().getRetrofit().create(CustomerHttp.class)
                .getMyCustomerList(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<BaseHttpBean<CustomerModel>>() {
                    @Override
                    public void onNext(BaseHttpBean<CustomerModel> baseHttpBean) {
                        if (isViewAttached()) {
                            getView().onGetCustomerListResult(baseHttpBean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            getView().onGetCustomerListResult(BaseHttpBean.failure());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }
}
