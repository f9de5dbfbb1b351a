/*
 * Runs the two home-screen requests. Each call builds a CustomerHttp service from the shared
 * Retrofit instance and passes the inherited token. The request runs on the io scheduler and its
 * answer is delivered on the main thread. Each observer is handed to the inherited subscribe.
 * Errors are turned into BaseHttpBean.failure(), so the view gets a single callback shape for both
 * success and failure.
 */
package com.zalravo.customservice.activity.home.presenter;

import com.zalravo.customservice.activity.home.view.CustomerHomeView;
import com.zalravo.customservice.bean.BaseHttpBean;
import com.zalravo.customservice.common.BasePresenter;
import com.zalravo.customservice.http.CustomerHttp;
import com.zalravo.customservice.http.RetrofitManager;
import com.zalravo.customservice.model.CustomerModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class CustomerHomePresenter extends BasePresenter<CustomerHomeView> {

    public void getAllCustomerList() {
        // A new service proxy is created on every call.
        CustomerHttp customerHttp = RetrofitManager.getInstance().getRetrofit().create(CustomerHttp.class);
        subscribe(customerHttp.getAllCustomerList(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<BaseHttpBean<CustomerModel>>() {
                    @Override
                    public void onNext(BaseHttpBean<CustomerModel> responseBean) {
                        // The view may have gone by the time the answer arrives. In that case the
                        // result is dropped instead of delivered.
                        if (isViewAttached()) {
                            getView().onGetAllCustomerResult(responseBean);
                        }
                    }

                    // A failed request reaches the view as a failed answer.
                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            getView().onGetAllCustomerResult(BaseHttpBean.failure());
                        }
                    }

                    // Nothing is done here, because onNext does all the work.
                    @Override
                    public void onComplete() {

                    }
                }));
    }

    public void weekCount() {
        // This is built the same way as getAllCustomerList, but the response has no type
        // parameter, so the view has to cast its data.
        CustomerHttp customerHttp = RetrofitManager.getInstance().getRetrofit().create(CustomerHttp.class);
        subscribe(customerHttp.countWeek(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<BaseHttpBean>() {
                    @Override
                    public void onNext(BaseHttpBean responseBean) {
                        if (isViewAttached()) {
                            getView().onGetCountWeekResult(responseBean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The Throwable is discarded, so the view only sees a generic failure
                        // bean, as with the customer list.
                        if (isViewAttached()) {
                            getView().onGetCountWeekResult(BaseHttpBean.failure());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }
}
