package com.zalravo.customservice.bean;

/**
 * The customer-service API's envelope; status "0" is success.
 */
public class BaseHttpBean<T> {
    private String status;
    private String message;
    private T data;

    public boolean isSuccess() {
        return "0".equals(status);
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
