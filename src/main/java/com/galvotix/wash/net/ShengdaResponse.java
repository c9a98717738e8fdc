/*
 * Base for parsers of one JSON reply: the object is fixed at construction and subclasses read it
 * in process(Context), setting isSuccessed, status and message for callers. status starts at 500
 * and isSuccessed at false until a subclass changes them.
 */
package com.galvotix.wash.net;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ShengdaResponse {
    public static final int MSG_TIME_OUT = 300;
    public static final String KEY_RESPONSE_DATA = "response_data";
    public static final String KEY_STATUS = "status";
    private JSONObject jsonobject;
    protected int status = 500;
    protected boolean isSuccessed = false;
    private String message;

    public ShengdaResponse(JSONObject jsonobject) {
        this.jsonobject = jsonobject;
    }

    public final boolean isSuccessed() {
        return isSuccessed;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    protected JSONObject getJsonobject() {
        return jsonobject;
    }

    /**
     * True only when resultCode equals "SUCCESS"; a missing key raises JSONException, which is
     * caught here, so the result is false.
     */
    public static Boolean isScuccess(JSONObject jo) {
        Boolean flag = false;
        try {
            if (jo.getString("resultCode").equals("SUCCESS")) {
                flag = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return flag;
    }

    public abstract void process(Context context) throws JSONException;
}
