/*
 * Callbacks through which ReceiveRulesSettingPresenter returns the consultant list and the result
 * of saving order values.
 */
package com.zalravo.customservice.activity.rule.view;

import com.zalravo.customservice.bean.BaseHttpBean;
import com.zalravo.customservice.common.BaseView;
import com.zalravo.customservice.model.ConsultantModel;

public interface ReceiveRulesSettingView extends BaseView {

    void onGetConsultantList(BaseHttpBean<ConsultantModel> o);

    void onSetRulesResult(BaseHttpBean o);
}
