// Stands in for xUtils' HttpRequest (com.lidroid.xutils.http.client): holds the request methods.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        /**
         * Only POST, unlike xUtils' enum with GET and others.
         */
        POST
    }
}
