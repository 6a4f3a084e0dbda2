// Stand-in for MobPush (not served): keeps the registered receivers; no push service exists, so taps are delivered by deliverNotifyClick.
package com.mob.pushsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MobPush {
    private static final List<MobPushReceiver> RECEIVERS = new ArrayList<>();
    /** This device's registration id: one per process. */
    private static final String REGISTRATION_ID = UUID.randomUUID().toString().replace("-", "");

    public static synchronized void addPushReceiver(MobPushReceiver receiver) {
        RECEIVERS.add(receiver);
    }

    /** Answers the registration id on the main looper. */
    public static void getRegistrationId(MobPushCallback<String> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onCallback(REGISTRATION_ID));
    }

    /** Test hook (not in MobPush): a tap on the notification message, passed to every receiver's onNotifyMessageOpenedReceive on the calling thread. */
    public static void deliverNotifyClick(Context context, MobPushNotifyMessage message) {
        List<MobPushReceiver> receivers;
        synchronized (MobPush.class) {
            receivers = new ArrayList<>(RECEIVERS);
        }
        for (MobPushReceiver receiver : receivers) receiver.onNotifyMessageOpenedReceive(context, message);
    }
}
