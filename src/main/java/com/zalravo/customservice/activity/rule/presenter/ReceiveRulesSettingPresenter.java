/*
 * Loads the consultant list and saves order values for consultants, passing each result to an
 * attached ReceiveRulesSettingView. Both requests run on an io scheduler and answer on the main
 * thread. Each maps a failed request to BaseHttpBean.failure(), so the view handles success and
 * error in a single callback.
 */
package com.zalravo.customservice.activity.rule.presenter;

import com.zalravo.customservice.activity.rule.view.ReceiveRulesSettingView;
import com.zalravo.customservice.bean.BaseHttpBean;
import com.zalravo.customservice.common.BasePresenter;
import com.zalravo.customservice.http.ConsultantHttp;
import com.zalravo.customservice.http.RetrofitManager;
import com.zalravo.customservice.model.ConsultantModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class ReceiveRulesSettingPresenter extends BasePresenter<ReceiveRulesSettingView> {

    public void getConsultantList() {
        // The token inherited from BasePresenter is the only request argument.
        subscribe(RetrofitManager.getInstance().getRetrofit().create(ConsultantHttp.class).getConsultantList(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<BaseHttpBean<ConsultantModel>>() {
                    @Override
                    public void onNext(BaseHttpBean<ConsultantModel> o) {
                        // A result that arrives after the view is detached is dropped.
                        if (isViewAttached()) {
                            getView().onGetConsultantList(o);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            // Errors reach the view as a failure bean, so the activity's toast
                            // shows that bean's message rather than anything from the Throwable.
                            getView().onGetConsultantList(BaseHttpBean.failure());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    /**
     * Expects ids and passCounts as comma-joined strings with the same number of entries in
     * matching order, as the activity builds them from one map.
     */
    public void setRules(String ids, String passCounts) {
        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("ids", ids);
        params.put("passCounts", passCounts);
        subscribe(RetrofitManager.getInstance().getRetrofit().create(ConsultantHttp.class).setRules(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<BaseHttpBean>() {
                    @Override
                    public void onNext(BaseHttpBean o) {
                        if (isViewAttached()) {
                            getView().onSetRulesResult(o);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            getView().onSetRulesResult(BaseHttpBean.failure());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }
}
