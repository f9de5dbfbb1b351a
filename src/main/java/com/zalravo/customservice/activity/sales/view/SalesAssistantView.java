/*
 * Callbacks the sales assistant presenter invokes on the main thread, one per request, each
 * receiving either the server reply or a failure bean.
 */
package com.zalravo.customservice.activity.sales.view;

import com.zalravo.customservice.bean.BaseHttpBean;
import com.zalravo.customservice.common.BaseView;
import com.zalravo.customservice.model.CustomerModel;

public interface SalesAssistantView extends BaseView {
    void onGetWorkStatusResult(BaseHttpBean baseHttpBean);

    void onSetWorkStatusResult(BaseHttpBean baseHttpBean);

    void onGetCustomerListResult(BaseHttpBean<CustomerModel> baseHttpBean);
}
