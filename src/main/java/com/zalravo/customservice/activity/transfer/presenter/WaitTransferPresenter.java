/*
 * Backs the list of customers waiting for transfer: waitTransferCustomer fetches the customers and
 * transferCustomer posts a transfer for one of them. Both run on the io scheduler, deliver on the
 * main thread and report to the attached WaitTransferView, with errors mapped to
 * BaseHttpBean.failure(). Unlike CustomerTransferPresenter, the transfer here takes no user id and
 * always sends userId 0.
 */
package com.zalravo.customservice.activity.transfer.presenter;

import com.zalravo.customservice.activity.transfer.view.WaitTransferView;
import com.zalravo.customservice.bean.BaseHttpBean;
import com.zalravo.customservice.common.BasePresenter;
import com.zalravo.customservice.http.CustomerHttp;
import com.zalravo.customservice.http.RetrofitManager;
import com.zalravo.customservice.model.CustomerModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>待转移客户列表
 * <p>
 */
public class WaitTransferPresenter extends BasePresenter<WaitTransferView> {

    public void waitTransferCustomer() {
        CustomerHttp service = RetrofitManager.getInstance().getRetrofit().create(CustomerHttp.class);
        // Only the token is sent; the list comes back wrapped in a CustomerModel.
        Observable<BaseHttpBean<CustomerModel>> observable = service.waitTransferCustomer(token);
        subscribe(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<BaseHttpBean<CustomerModel>>() {
                    @Override
                    public void onNext(BaseHttpBean<CustomerModel> result) {
                        // The result goes to the view unchecked; deciding whether it succeeded is
                        // left to onGetWaitTransferCustomer.
                        if (isViewAttached()) {
                            getView().onGetWaitTransferCustomer(result);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            getView().onGetWaitTransferCustomer(BaseHttpBean.failure());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    public void transferCustomer(long customerId) {
        // Uses the same map keys as CustomerTransferPresenter.transferCustomer, so both call
        // CustomerHttp.transferCustomer with the same body shape.
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("customerId", customerId);
        // The user id is fixed at 0 rather than chosen by the caller.
        map.put("userId", 0);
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
                        // Any error from the request becomes a failure bean, so the view still
                        // gets its callback.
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
