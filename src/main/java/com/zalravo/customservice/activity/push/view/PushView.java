/*
 * Callback contract through which PushPresenter delivers the outcome of a customer transfer.
 */
package com.zalravo.customservice.activity.push.view;

import com.zalravo.customservice.bean.BaseHttpBean;
import com.zalravo.customservice.common.BaseView;

public interface PushView extends BaseView {

    void onTransferCustomerResult(BaseHttpBean o);
}
