/*
 * Base of the customer-service screens, tying one presenter to one screen's lifetime. onCreate
 * fixes the order: the layout comes first, then the presenter is made and attached, then the
 * subclass builds its views, so initView can already use the presenter. The screen hears header
 * events only between onResume and onPause, and onDestroy detaches the presenter, which also
 * cancels its requests.
 */
package com.zalravo.customservice.common;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.zalravo.customservice.event.NavigationEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Sets the layout, attaches the presenter to the view and builds the screen. Only the resumed
 * screen answers the header's buttons: left goes back, right calls handleRightClick.
 */
public abstract class BaseActivity<V extends BaseView, P extends BasePresenter<V>> extends FragmentActivity {
    protected P presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        presenter = initPresenter();
        presenter.attachView(getThis());
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause keeps the calls paired; EventBus throws if
        // the same object is registered twice.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    @Subscribe
    public void onNavigationEvent(NavigationEvent event) {
        // Any type other than 0 or 1 is ignored.
        if (event.getType() == 0) {
            onBackPressed();
        } else if (event.getType() == 1) {
            handleRightClick();
        }
    }

    /**
     * Does nothing unless a screen overrides it.
     */
    protected void handleRightClick() {
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract P initPresenter();

    protected abstract V getThis();
}
