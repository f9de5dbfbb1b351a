/*
 * Gson target for the data object of the customer list replies; list is the only key it reads.
 */
package com.zalravo.customservice.model;

import com.zalravo.customservice.bean.CustomerBean;

import java.util.List;

public class CustomerModel {
    private List<CustomerBean> list;

    public List<CustomerBean> getList() {
        return list;
    }
}
