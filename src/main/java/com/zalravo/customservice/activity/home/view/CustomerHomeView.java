/*
 * These are the callbacks the home presenter uses to hand each request's result to the screen.
 * Both callbacks also receive a failure bean when the request errors, so implementations should
 * check isSuccess.
 */
package com.zalravo.customservice.activity.home.view;

import com.zalravo.customservice.bean.BaseHttpBean;
import com.zalravo.customservice.common.BaseView;
import com.zalravo.customservice.model.CustomerModel;

public interface CustomerHomeView extends BaseView {

    void onGetAllCustomerResult(BaseHttpBean<CustomerModel> responseBean);

    void onGetCountWeekResult(BaseHttpBean responseBean);
}
