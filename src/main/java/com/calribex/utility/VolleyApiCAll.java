/*
 * Wraps Volley for the screens. Each request method builds a StringRequest, adds it to a queue
 * shared by every instance, and passes the text reply or the error to the given callback. Form
 * POSTs carry their params in the body, while GETs and JSON POSTs put them in the URL's query
 * string through withQuery. The queue is made on first use with a disk cache in the app's cache
 * folder.
 */
package com.calribex.utility;

import android.content.Context;
import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Class : VolleyApiCAll.java
 * Use : Sends the portal's requests over one shared Volley queue and hands each reply to a
 * VolleyCallback on the main thread.
 **/
public class VolleyApiCAll {

    /**
     * Volley calls one of these two per request: onSuccessResponse with the reply body, or
     * onErrorResponse with the failure.
     */
    public interface VolleyCallback {
        void onSuccessResponse(String result);

        void onErrorResponse(VolleyError error);
    }

    /**
     * One queue for the application; a new application (as a test starts) gets a new queue.
     */
    private static RequestQueue requestQueue;
    private static Context queueContext;
    /**
     * Used only to reach the application context when the queue is made.
     */
    private Context context;

    public VolleyApiCAll(Context context) {
        this.context = context;
    }

    private RequestQueue getRequestQueue() {
        // Application contexts are compared by identity, so the queue is rebuilt only when the
        // process's application object changes.
        if (requestQueue == null || queueContext != context.getApplicationContext()) {
            queueContext = context.getApplicationContext();
            // HurlStack sends requests over HttpURLConnection. Cached replies are kept in a volley
            // folder under the app's cache directory.
            requestQueue = new RequestQueue(new DiskBasedCache(new File(queueContext.getCacheDir(), "volley")), new BasicNetwork(new HurlStack()));
            // A queue built by hand must be started before it sends anything.
            requestQueue.start();
        }
        return requestQueue;
    }

    /**
     * POST with params as form fields.
     */
    public void Volley_POST_REQUEST(final Map<String, String> params, String url, VolleyCallback callback) {
        getRequestQueue().add(new StringRequest(Request.Method.POST, url, listener(callback), errorListener(callback)) {
            @Override
            protected Map<String, String> getParams() {
                // Volley form-encodes this map into the request body.
                return params;
            }
        });
    }

    /**
     * GET with params in the query string, so that each set of values has its own URL.
     */
    public void Volley_GET_REQUEST(Map<String, String> params, Context context, String url, VolleyCallback callback) {
        // Example: api/GetFAQ with params {id=5} becomes .../api/GetFAQ?id=5, with each key and
        // value URL-encoded.
        getRequestQueue().add(new StringRequest(Request.Method.GET, withQuery(url, params), listener(callback), errorListener(callback)));
    }

    public void Volley_GET_REQUESTFile(Map<String, String> params, Context context, String url, VolleyCallback callback) {
        // Sends the same request as Volley_GET_REQUEST, so the reply still comes back as a string.
        Volley_GET_REQUEST(params, context, url, callback);
    }

    /**
     * POST with params in the query string and body as JSON.
     */
    public void Volley_POST_BODY_REQUEST(final String body, Map<String, String> params, String url, VolleyCallback callback) {
        // The params go in the query string and body is sent as UTF-8 JSON, so one request carries
        // both.
        getRequestQueue().add(new StringRequest(Request.Method.POST, withQuery(url, params), listener(callback), errorListener(callback)) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                return body.getBytes(StandardCharsets.UTF_8);
            }
        });
    }

    /**
     * Uri.Builder encodes each key and value and adds them after any query the url already has.
     */
    private static String withQuery(String url, Map<String, String> params) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }

    private static Response.Listener<String> listener(final VolleyCallback callback) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Volley delivers replies on the main thread, so a callback can update views
                // directly.
                callback.onSuccessResponse(response);
            }
        };
    }

    private static Response.ErrorListener errorListener(final VolleyCallback callback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onErrorResponse(error);
            }
        };
    }
}
