/*
 * Shared by all presenters: one view reference set by attachView and cleared by detachView, and a
 * CompositeDisposable that collects each request's subscription through subscribe. The token is
 * read once, when the presenter is built, so login must have stored it before then.
 */
package com.zalravo.customservice.common;

import com.yy.jindouyun.App;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Holds the attached view and the requests it started; detaching disposes them.
 */
public class BasePresenter<V extends BaseView> {
    // The robot API token saved at login.
    protected String token = App.store.getString("token2");

    /**
     * Null before attachView and after detachView, which isViewAttached reports.
     */
    private V view;
    private CompositeDisposable disposables = new CompositeDisposable();

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
        // A disposed CompositeDisposable disposes anything added later right away, so a detached
        // presenter cannot leave new requests running.
        disposables.dispose();
    }

    public boolean isViewAttached() {
        return view != null;
    }

    public V getView() {
        return view;
    }

    protected void subscribe(Disposable disposable) {
        disposables.add(disposable);
    }
}
