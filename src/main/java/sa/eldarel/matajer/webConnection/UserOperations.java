/*
 * One static instance owns the Volley queue that all requests share, and the first getInstance
 * call creates it. Each send wraps a StringRequest whose overrides give Volley the params, JSON
 * body and headers when it builds the request. Volley then delivers the outcome to the
 * OnLoadFinished on the main thread.
 */
package sa.eldarel.matajer.webConnection;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import sa.eldarel.matajer.webConnection.interfaces.OnLoadFinished;

/**
 * Sends the app's requests through one Volley queue. The reply's body goes to onSuccess; a
 * failure goes to onFail with the server's body when it sent one.
 */
public class UserOperations {

    private static UserOperations instance;
    private final RequestQueue requestQueue;

    private UserOperations(Context context) {
        // Uses the application context, so the queue kept by the static instance does not hold on
        // to an Activity.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * Synchronized so two threads calling at once cannot each build a queue; once the instance
     * exists, later contexts are ignored.
     */
    public static synchronized UserOperations getInstance(Context context) {
        if (instance == null) instance = new UserOperations(context);
        return instance;
    }

    /**
     * params are sent as the form body (Volley sends a body only for POST, PUT and PATCH), header
     * as the request headers.
     */
    public void sendRequestWithHeader(int method, String url, final Map<String, String> params, final Map<String, String> header, final OnLoadFinished onLoadFinished) {
        // Every failure, whether an error status, a timeout or no connection, goes through
        // errorText, so onFail always gets a String.
        requestQueue.add(new StringRequest(method, url, onLoadFinished::onSuccess, error -> onLoadFinished.onFail(errorText(error))) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return header;
            }
        });
    }

    /**
     * A POST of the form params with no headers of the app's own.
     */
    public void sendPostRequest(String url, Map<String, String> params, OnLoadFinished onLoadFinished) {
        // An empty map rather than null, so getHeaders hands Volley no entries.
        sendRequestWithHeader(Request.Method.POST, url, params, new HashMap<>(), onLoadFinished);
    }

    /**
     * A POST of body, a JSON text, as it is.
     */
    public void sendPostBodyWithHeader(String url, final Map<String, String> header, final String body, final OnLoadFinished onLoadFinished) {
        requestQueue.add(new StringRequest(Request.Method.POST, url, onLoadFinished::onSuccess, error -> onLoadFinished.onFail(errorText(error))) {
            @Override
            public String getBodyContentType() {
                // Replaces Volley's form content type, since this request sends body as JSON
                // instead of params.
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                // UTF-8 matches the charset declared above, so non-ASCII text arrives intact.
                return body.getBytes(StandardCharsets.UTF_8);
            }

            @Override
            public Map<String, String> getHeaders() {
                return header;
            }
        });
    }

    private static String errorText(VolleyError error) {
        // Takes the server's own reply body, such as a JSON error sent with a 4xx status, decoded
        // as UTF-8.
        if (error.networkResponse != null && error.networkResponse.data != null)
            return new String(error.networkResponse.data, StandardCharsets.UTF_8);
        // When no response came back, as on a timeout, the VolleyError's own text is passed on.
        return String.valueOf(error);
    }
}
