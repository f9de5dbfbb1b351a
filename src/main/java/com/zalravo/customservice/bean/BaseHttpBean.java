/*
 * A generic Gson target for every customer-service reply, holding status, message and the typed
 * data payload. isSuccess is the one test callers make, and failure builds a non-success reply
 * locally.
 */
package com.zalravo.customservice.bean;

/**
 * The customer-service API's envelope; status "0" is success.
 */
public class BaseHttpBean<T> {
    private String status;
    private String message;
    private T data;

    /** The answer for a request that got none (no network, or a server error): not a success. */
    public static <T> BaseHttpBean<T> failure() {
        // Status stays null, so isSuccess is false, and data stays null; only the message is set.
        BaseHttpBean<T> bean = new BaseHttpBean<>();
        bean.message = "服务器返回异常!";
        return bean;
    }

    public boolean isSuccess() {
        // The constant goes first, so a missing status gives false rather than an exception.
        return "0".equals(status);
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
