// Stands in for xUtils' RequestParams (com.lidroid.xutils.http): query-string parameters sent in the
// url (for POST too), body parameters as a form-urlencoded body, names and values UTF-8 encoded.
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RequestParams {

    private final StringBuilder query = new StringBuilder();
    private final StringBuilder body = new StringBuilder();

    public void addQueryStringParameter(String name, String value) {
        add(query, name, value);
    }

    /** Sent in the request body, so the value stays out of the url. */
    public void addBodyParameter(String name, String value) {
        add(body, name, value);
    }

    /** The form-urlencoded body, or null when no body parameter was added. */
    public String body() {
        return body.length() == 0 ? null : body.toString();
    }

    private static void add(StringBuilder to, String name, String value) {
        try {
            to.append(to.length() == 0 ? "" : "&")
                    .append(URLEncoder.encode(name, "UTF-8")).append('=')
                    .append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The url with the query string added. */
    public String appendTo(String url) {
        if (query.length() == 0) {
            return url;
        }
        return url + (url.indexOf('?') >= 0 ? "&" : "?") + query;
    }
}
