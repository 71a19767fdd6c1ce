// Stand-in for the Xiaomi ad SDK's HTTP request (ad service, not served by any registry): a form
// sent through HttpURLConnection.
package com.xiaomi.ad.common.network;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class HttpRequest {
    private static final String TAG = "HttpRequest";

    public enum Method {
        GET, POST
    }

    private final URL url;
    private Method method = Method.GET;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final StringBuilder form = new StringBuilder();

    private HttpRequest(URL url) {
        this.url = url;
    }

    /**
     * Null for a malformed URL.
     */
    public static HttpRequest a(String url) {
        try {
            return new HttpRequest(new URL(url));
        } catch (MalformedURLException e) {
            Log.w(TAG, "malformed url " + url);
            return null;
        }
    }

    public void a(Method method) {
        this.method = method;
    }

    public void a(String header, String value) {
        headers.put(header, value);
    }

    public void b(String field, String value) {
        if (form.length() > 0) {
            form.append('&');
        }
        form.append(URLEncoder.encode(field, StandardCharsets.UTF_8)).append('=')
                .append(URLEncoder.encode(value, StandardCharsets.UTF_8));
    }

    /**
     * Sends the form; returns the answer's body, or null on a failure or an error status.
     */
    public String execute(int timeout) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestMethod(method.name());
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (method == Method.POST) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            if (connection.getResponseCode() / 100 != 2) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                in.transferTo(body);
                return body.toString(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            Log.w(TAG, "request to " + url + " failed: " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
