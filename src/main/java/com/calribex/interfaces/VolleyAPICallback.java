package com.calribex.interfaces;

import com.android.volley.VolleyError;

/**
 * This Interface is used for communicating between Volley response ResponseCallBack and Main thread like clicking events.
 **/
public interface VolleyAPICallback {
    /**
     * Both methods pass the same int back, so one listener can tell several requests apart.
     */
    public void onSuccessResponse(String result, int url);
    public void onFailedResponse(VolleyError error, int url);
}
