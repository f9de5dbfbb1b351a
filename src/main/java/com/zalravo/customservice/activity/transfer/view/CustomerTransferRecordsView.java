/*
 * Callback the history screen implements; CustomerTransferRecordsPresenter calls it on the main
 * thread with the response or a failure bean.
 */
package com.zalravo.customservice.activity.transfer.view;

import com.zalravo.customservice.bean.BaseHttpBean;
import com.zalravo.customservice.common.BaseView;
import com.zalravo.customservice.model.HistoryModel;

public interface CustomerTransferRecordsView extends BaseView {

    /**
     * 销售历史转移
     */
    void onGetHistoryResult(BaseHttpBean<HistoryModel> result);
}
