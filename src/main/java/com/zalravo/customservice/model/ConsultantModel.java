/*
 * Gson target for the data object of the consultant list reply; list is the only key it reads.
 */
package com.zalravo.customservice.model;

import com.zalravo.customservice.bean.ConsultantBean;

import java.util.List;

public class ConsultantModel {
    private List<ConsultantBean> list;

    public List<ConsultantBean> getList() {
        return list;
    }
}
