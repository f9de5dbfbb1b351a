/*
 * Drives the customer transfer screen: getConsultantList fetches the consultants to pick from, and
 * transferCustomer sends a customer to a given user. Both build a service through RetrofitManager,
 * run the request on the io scheduler, deliver on the main thread and hand the result to the
 * attached CustomerTransferView. Errors are turned into BaseHttpBean.failure(), so the view
 * handles success and failure through the same callback. The token comes from BasePresenter and
 * goes with every request.
 */
package com.zalravo.customservice.activity.transfer.presenter;

import com.zalravo.customservice.activity.transfer.view.CustomerTransferView;
import com.zalravo.customservice.bean.BaseHttpBean;
import com.zalravo.customservice.common.BasePresenter;
import com.zalravo.customservice.http.ConsultantHttp;
import com.zalravo.customservice.http.CustomerHttp;
import com.zalravo.customservice.http.RetrofitManager;
import com.zalravo.customservice.model.ConsultantModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>销售获取客服列表
 * <p>
 */
public class CustomerTransferPresenter extends BasePresenter<CustomerTransferView> {
    /**
     * 销售获取客服列表
     */
    public void getConsultantList() {
        // Retrofit builds a fresh implementation of ConsultantHttp on each call; the only argument
        // sent is the token.
        ConsultantHttp service = RetrofitManager.getInstance().getRetrofit().create(ConsultantHttp.class);
        Observable<BaseHttpBean<ConsultantModel>> observable = service.getConsultantList(token);
        // The disposable from subscribeWith is passed to BasePresenter.subscribe. Each callback
        // checks isViewAttached, so a result that arrives after the view has gone is dropped.
        subscribe(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<BaseHttpBean<ConsultantModel>>() {
                    @Override
                    public void onNext(BaseHttpBean<ConsultantModel> result) {
                        if (isViewAttached()) {
                            getView().onGetConsultantList(result);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            // The Throwable is not passed on; the view only learns that the call
                            // failed.
                            getView().onGetConsultantList(BaseHttpBean.failure());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    public void transferCustomer(long customerId, long userId) {
        // The request body is a map of three fields: the token, and the customer id and user id
        // exactly as given.
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("customerId", customerId);
        map.put("userId", userId);
        CustomerHttp service = RetrofitManager.getInstance().getRetrofit().create(CustomerHttp.class);
        Observable<BaseHttpBean> observable = service.transferCustomer(map);
        subscribe(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<BaseHttpBean>() {
                    @Override
                    public void onNext(BaseHttpBean result) {
                        if (isViewAttached()) {
                            getView().onTransferCustomerResult(result);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            getView().onTransferCustomerResult(BaseHttpBean.failure());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }
}
