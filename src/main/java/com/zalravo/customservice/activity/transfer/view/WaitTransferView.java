/*
 * Callbacks WaitTransferPresenter uses to deliver the waiting customers and the outcome of a
 * transfer, on the main thread, with errors reported as failure beans.
 */
package com.zalravo.customservice.activity.transfer.view;

import com.zalravo.customservice.bean.BaseHttpBean;
import com.zalravo.customservice.common.BaseView;
import com.zalravo.customservice.model.CustomerModel;

/**
 * <p>待转移客户列表
 * <p>
 */
public interface WaitTransferView extends BaseView {

    /**
     * 获取待转移客户列表
     */
    void onGetWaitTransferCustomer(BaseHttpBean<CustomerModel> result);

    void onTransferCustomerResult(BaseHttpBean result);

}
