/*
 * Callbacks CustomerTransferPresenter uses to deliver the consultant list and the outcome of a
 * transfer, on the main thread, with errors reported as failure beans.
 */
package com.zalravo.customservice.activity.transfer.view;

import com.zalravo.customservice.bean.BaseHttpBean;
import com.zalravo.customservice.common.BaseView;
import com.zalravo.customservice.model.ConsultantModel;

/**
 * <p>客户转移
 * <p>
 */
public interface CustomerTransferView extends BaseView {
    /**
     * 获取客服列表
     */
    void onGetConsultantList(BaseHttpBean<ConsultantModel> result);

    void onTransferCustomerResult(BaseHttpBean result);
}
