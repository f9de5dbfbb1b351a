/*
 * Loads the transfer history for the current token and passes it to CustomerTransferRecordsView.
 * history runs the CustomerHttp request on the io scheduler and delivers on the main thread. On
 * error it reports a failure bean instead, so an attached view hears back through
 * onGetHistoryResult on success and on error alike.
 */
package com.zalravo.customservice.activity.transfer.presenter;

import com.zalravo.customservice.activity.transfer.view.CustomerTransferRecordsView;
import com.zalravo.customservice.bean.BaseHttpBean;
import com.zalravo.customservice.common.BasePresenter;
import com.zalravo.customservice.http.CustomerHttp;
import com.zalravo.customservice.http.RetrofitManager;
import com.zalravo.customservice.model.HistoryModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * <p>销售转移客户历史记录
 * <p>
 */
public class CustomerTransferRecordsPresenter extends BasePresenter<CustomerTransferRecordsView> {

    public void history() {
        CustomerHttp service = RetrofitManager.getInstance().getRetrofit().create(CustomerHttp.class);
        Observable<BaseHttpBean<HistoryModel>> observable = service.history(token);
        subscribe(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<BaseHttpBean<HistoryModel>>() {
                    @Override
                    public void onNext(BaseHttpBean<HistoryModel> result) {
                        // Skipping the call when the view is detached avoids touching a screen
                        // that has gone away.
                        if (isViewAttached()) {
                            getView().onGetHistoryResult(result);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            // The error itself is discarded; only the failure bean reaches the
                            // view.
                            getView().onGetHistoryResult(BaseHttpBean.failure());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }
}
