/*
 * Keeps one Volley RequestQueue per process. It is created on the first getInstance call under the
 * class lock, and every later caller gets that same queue.
 */
package ar.com.mitero.sinergiass.botado.helpers;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * One Volley request queue for the whole app, made from the application context.
 */
public class RestComm {

    private static RestComm ourInstance;
    private RequestQueue requestQueue;

    public static synchronized RestComm getInstance(Context ctx) {
        if (ourInstance == null) {
            // The application context is kept instead of the caller's, so the long-lived queue
            // holds on to no activity.
            ourInstance = new RestComm(ctx.getApplicationContext());
        }
        return ourInstance;
    }

    private RestComm(Context ctx) {
        requestQueue = Volley.newRequestQueue(ctx);
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }
}
