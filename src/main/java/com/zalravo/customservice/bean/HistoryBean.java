/*
 * Read-only Gson target holding the customer's name, mobile and time plus the names on each side
 * of the transfer. All are strings, left null when the reply omits them.
 */
package com.zalravo.customservice.bean;

/**
 * One transfer record: the customer and the consultants on both sides.
 */
public class HistoryBean {
    private String name;
    private String mobile;
    private String time;
    private String fromName;
    private String toName;

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getTime() {
        return time;
    }

    public String getFromName() {
        return fromName;
    }

    public String getToName() {
        return toName;
    }
}
