/*
 * Gson target for one customer row, used by the all, mine and waiting-for-transfer lists. Keys
 * missing from the reply leave the numbers at 0 and the strings null.
 */
package com.zalravo.customservice.bean;

public class CustomerBean {
    private long customerId;
    private String name;
    private String mobile;
    private String time;
    private int isA;
    private int visitNum;
    // For a customer waiting for transfer: the proposed consultant.
    private String fromName;

    public long getCustomerId() {
        return customerId;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getTime() {
        return time;
    }

    public int getIsA() {
        return isA;
    }

    public int getVisitNum() {
        return visitNum;
    }

    public String getFromName() {
        return fromName;
    }
}
