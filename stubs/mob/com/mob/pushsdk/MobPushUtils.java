// Stand-in for MobPush (not served): reads push data from an intent that opened the app.
package com.mob.pushsdk;

import android.content.Intent;
import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONObject;

public class MobPushUtils {
    /**
     * A launch from a push carries the push's extras as the intent's extras: the answer is one JSONObject
     * holding them (values as strings). An intent without extras was not opened from a push: null.
     */
    public static JSONArray parseMainPluginPushIntent(Intent intent) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null || extras.isEmpty()) return null;
        JSONObject object = new JSONObject();
        try {
            for (String key : extras.keySet()) object.put(key, String.valueOf(extras.get(key)));
        } catch (org.json.JSONException e) {
            return null;
        }
        JSONArray array = new JSONArray();
        array.put(object);
        return array;
    }
}
