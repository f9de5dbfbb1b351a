/*
 * Gson target for one consultant in the consultant list. Gson fills the fields from matching JSON
 * keys, so there are no setters.
 */
package com.zalravo.customservice.bean;

public class ConsultantBean {
    private long id;
    private String name;
    private String mobile;
    // 0 is on duty.
    private int workStatus;
    private int sortIndex;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public int getWorkStatus() {
        return workStatus;
    }

    public int getSortIndex() {
        return sortIndex;
    }
}
