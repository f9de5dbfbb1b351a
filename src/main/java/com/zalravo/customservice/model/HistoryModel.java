/*
 * Gson target for the data object of the history reply; list is its only key.
 */
package com.zalravo.customservice.model;

import com.zalravo.customservice.bean.HistoryBean;

import java.util.List;

public class HistoryModel {
    private List<HistoryBean> list;

    public List<HistoryBean> getList() {
        return list;
    }
}
