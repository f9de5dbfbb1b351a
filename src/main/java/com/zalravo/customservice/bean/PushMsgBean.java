package com.zalravo.customservice.bean;

/**
 * The pushed customer, as the push dialogs show it.
 */
public class PushMsgBean {
    private long customerId;
    private String name;
    private String mobile;
    private String time;
    // The proposed consultant.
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

    public String getFromName() {
        return fromName;
    }
}
