// Stands in for xUtils' HttpUtils (com.lidroid.xutils): sends a real HTTP request off the main
// thread and hands the answer to the callback on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpUtils {

    /** Only GET answers would be cached; the app sends POST only, so nothing is kept. */
    public void configCurrentHttpCacheExpiry(long expiry) {
    }

    /**
     * Returns nothing, unlike xUtils, whose send returns an HttpHandler for cancelling, so a
     * request here cannot be cancelled.
     */
    public void send(final HttpRequest.HttpMethod method, String url, RequestParams params,
                     final RequestCallBack<String> callBack) {
        final String target = params == null ? url : params.appendTo(url);
        final byte[] form = params == null || params.body() == null ? new byte[0] : params.body().getBytes(StandardCharsets.UTF_8);
        final Handler main = new Handler(Looper.getMainLooper());
        callBack.onStart();
        new Thread() {
            @Override
            public void run() {
                String body = null;
                String msg;
                int code = 0;
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(target).openConnection();
                    c.setConnectTimeout(15000);
                    c.setReadTimeout(15000);
                    c.setRequestMethod(method.name());
                    if (method == HttpRequest.HttpMethod.POST) {
                        c.setDoOutput(true);
                        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                        c.setFixedLengthStreamingMode(form.length);
                        OutputStream out = c.getOutputStream();
                        out.write(form);
                        out.close();
                    }
                    code = c.getResponseCode();
                    msg = code + " " + c.getResponseMessage();
                    InputStream in = code >= 400 ? c.getErrorStream() : c.getInputStream();
                    if (in != null) {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                        }
                        in.close();
                        body = out.toString("UTF-8");
                    }
                    c.disconnect();
                } catch (Exception e) {
                    msg = e.toString();
                }
                final boolean ok = code >= 200 && code < 300;
                final String result = body;
                final String message = msg;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            callBack.onSuccess(new ResponseInfo<String>(result == null ? "" : result));
                        } else {
                            // The exception carries only the message, so the callback gets no
                            // status code, unlike xUtils' HttpException with its exception code.
                            callBack.onFailure(new HttpException(message), message);
                        }
                    }
                });
            }
        }.start();
    }
}
