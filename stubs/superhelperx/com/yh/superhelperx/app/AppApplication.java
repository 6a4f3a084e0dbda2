// Replacement for the superhelperx library (not served): application with activity stack, callback registry and permission gate.
package com.yh.superhelperx.app;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the stack of live activities (through ActivityLifecycleCallbacks), the registry of
 * {@link AppCallBack}s keyed by the class of the screen that registered them, and the runtime
 * permission gate {@link #initAppRoot}. {@link #appExit()} finishes every activity and stops there
 * (it never kills the process, so it also behaves under a test host).
 */
public class AppApplication extends Application {

    /** Gate callback: onSuccess when the needed permissions are granted, onFail otherwise. */
    public interface OnAppRootCallBack {
        void onSuccess();

        void onFail();
    }

    private static final String[] ROOT_PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final int ROOT_REQUEST = 9001;
    private static final Map<Class<?>, AppCallBack> CALLBACKS = new HashMap<>();
    private static AppApplication app;

    private final List<Activity> activities = new CopyOnWriteArrayList<>();
    private OnAppRootCallBack pendingRoot;
    private boolean rootRefused;

    public AppApplication() {
        app = this;
        CALLBACKS.clear();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) { activities.add(a); }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            @Override public void onActivityDestroyed(Activity a) { activities.remove(a); }
        });
    }

    /** Internal: the running instance, or null when the host's Application is not an AppApplication. */
    public static AppApplication getApp() {
        return app;
    }

    /** Internal: the newest live (not finishing) activity, or null. */
    public static Activity topActivity() {
        Activity top = null;
        if (app != null) {
            for (Activity a : app.activities) if (!a.isFinishing()) top = a;
        }
        return top;
    }

    public boolean hasActivity(Class<?> cls) {
        for (Activity a : activities) {
            if (a.getClass() == cls && !a.isFinishing()) return true;
        }
        return false;
    }

    public void finishActivity(Class<?> cls) {
        for (Activity a : activities) {
            if (a.getClass() == cls) a.finish();
        }
    }

    public void finishAllActivity() {
        for (Activity a : activities) a.finish();
    }

    /** Finishes every activity; the process is left to the system. */
    public void appExit() {
        finishAllActivity();
    }

    public AppCallBack getAppCallBack(Class<?> cls) {
        return findAppCallBack(cls);
    }

    /** Internal: registers the callback of a screen under the screen's class. */
    public static void registerAppCallBack(Class<?> owner, AppCallBack callBack) {
        if (callBack != null) CALLBACKS.put(owner, callBack);
    }

    /** Internal: drops the screen's callback, unless another instance has replaced it meanwhile. */
    public static void unregisterAppCallBack(Class<?> owner, AppCallBack callBack) {
        if (callBack != null && CALLBACKS.get(owner) == callBack) CALLBACKS.remove(owner);
    }

    /** Internal: the callback registered under that class, or null. */
    public static AppCallBack findAppCallBack(Class<?> owner) {
        return CALLBACKS.get(owner);
    }

    /**
     * After delayMillis on the main looper: onSuccess if CAMERA and storage are granted; otherwise
     * asks for them once (the answer arrives through AppV4Activity.onRequestPermissionsResult). After
     * a refusal later calls answer onFail until the user grants them in the settings.
     */
    public void initAppRoot(final Activity activity, final OnAppRootCallBack callBack, int delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) return;
                List<String> missing = new ArrayList<>();
                for (String p : ROOT_PERMISSIONS) {
                    if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
                }
                if (missing.isEmpty()) {
                    rootRefused = false;
                    callBack.onSuccess();
                } else if (rootRefused) {
                    callBack.onFail();
                } else {
                    boolean asking = pendingRoot != null;
                    pendingRoot = callBack;
                    if (!asking) ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), ROOT_REQUEST);
                }
            }
        }, delayMillis);
    }

    /** Internal: called by AppV4Activity with every permission result. */
    public static void onRootPermissionsResult(int requestCode, int[] grantResults) {
        if (app == null || requestCode != ROOT_REQUEST || app.pendingRoot == null) return;
        OnAppRootCallBack callBack = app.pendingRoot;
        app.pendingRoot = null;
        boolean granted = grantResults != null && grantResults.length > 0;
        if (granted) {
            for (int r : grantResults) granted &= r == PackageManager.PERMISSION_GRANTED;
        }
        app.rootRefused = !granted;
        if (granted) callBack.onSuccess();
        else callBack.onFail();
    }
}
