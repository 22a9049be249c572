/*
 * Stand-in for the AndroidNetworking library's request (see AndroidNetworking.java): sends a form
 * body with headers over HttpURLConnection on a worker thread and answers on the main thread.
 */
package com.androidnetworking.common;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class ANRequest {

    private final String method;
    private final String url;
    private final Map<String, String> body;
    private final Map<String, String> headers;

    private ANRequest(Builder builder) {
        method = builder.method;
        url = builder.url;
        body = builder.body;
        headers = builder.headers;
    }

    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        // Each call starts a new thread, with no shared pool, no cancelling and no caching, unlike
        // the library's request queue.
        new Thread(() -> {
            try {
                final JSONObject response = new JSONObject(send());
                main.post(() -> listener.onResponse(response));
            } catch (Exception e) {
                final ANError error = new ANError(e.getMessage(), e);
                main.post(() -> listener.onError(error));
            }
        }).start();
    }

    private String send() throws Exception {
        Uri.Builder form = new Uri.Builder();
        for (Map.Entry<String, String> field : body.entrySet())
            form.appendQueryParameter(field.getKey(), field.getValue());
        String query = form.build().getEncodedQuery();
        byte[] content = (query == null ? "" : query).getBytes(StandardCharsets.UTF_8);

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            for (Map.Entry<String, String> header : headers.entrySet())
                connection.setRequestProperty(header.getKey(), header.getValue());
            try (OutputStream out = connection.getOutputStream()) {
                out.write(content);
            }
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    stream.transferTo(reply);
                }
            }
            // An HTTP error reaches onError only as the message "HTTP <code>: <body>"; the
            // library's ANError also gives the code and body on their own.
            if (code >= 400) throw new Exception("HTTP " + code + ": " + reply);
            return reply.toString(StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }

    public static class Builder {

        private final String method;
        private final String url;
        private final Map<String, String> body = new HashMap<>();
        private final Map<String, String> headers = new HashMap<>();

        public Builder(String method, String url) {
            this.method = method;
            this.url = url;
        }

        public Builder addBodyParameter(Map<String, String> params) {
            body.putAll(params);
            return this;
        }

        /**
         * Each request runs on a thread of its own at once, so the priority changes nothing here.
         */
        public Builder setPriority(Priority priority) {
            return this;
        }

        public Builder addHeaders(Map<String, String> headerMap) {
            headers.putAll(headerMap);
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
