/*
 * Sends a transfer request for one customer id and reports the outcome to an attached PushView.
 * The request runs on an io scheduler and its result is delivered on the Android main thread,
 * where both success and error end in the same view callback.
 */
package com.zalravo.customservice.activity.push.presenter;

import com.zalravo.customservice.activity.push.view.PushView;
import com.zalravo.customservice.bean.BaseHttpBean;
import com.zalravo.customservice.common.BasePresenter;
import com.zalravo.customservice.http.CustomerHttp;
import com.zalravo.customservice.http.RetrofitManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class PushPresenter extends BasePresenter<PushView> {

    public void transferCustomer(long customerId) {
        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("customerId", customerId);
        params.put("userId", 0);
        subscribe(RetrofitManager.getInstance().getRetrofit().create(CustomerHttp.class).transferCustomer(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<BaseHttpBean>() {
                    @Override
                    public void onNext(BaseHttpBean o) {
                        // The view may have been detached while the request was in flight, so each
                        // callback checks first and drops the result if nothing is attached.
                        if (isViewAttached()) {
                            getView().onTransferCustomerResult(o);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            // An error is turned into a BaseHttpBean.failure() value, so the view
                            // has only one result path to handle.
                            getView().onTransferCustomerResult(BaseHttpBean.failure());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }
}
