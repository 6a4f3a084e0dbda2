// Stand-in for MobPush (not served): a notification push message; the app reads its extras (e.g. room_id).
package com.mob.pushsdk;

import java.util.HashMap;

public class MobPushNotifyMessage {
    private HashMap<String, String> extrasMap = new HashMap<>();

    public HashMap<String, String> getExtrasMap() {
        return extrasMap;
    }

    public void setExtrasMap(HashMap<String, String> extrasMap) {
        this.extrasMap = extrasMap;
    }
}
