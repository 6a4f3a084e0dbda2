// Replacement for the superhelperx library (not served): base activity (FragmentActivity) with context field, start helpers and callback registry.
package com.yh.superhelperx.Activity;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.yh.superhelperx.app.AppApplication;
import com.yh.superhelperx.app.AppCallBack;
import com.yh.superhelperx.imagepicker.ImagePicker;

/**
 * Base activity. Also forwards permission results to AppApplication's permission gate and lets
 * ImagePicker put its picked paths into the result Intent before the subclass reads it.
 */
public class AppV4Activity extends FragmentActivity {

    public Context context = this;
    private AppCallBack appCallBack;

    public void startVerifyActivity(Class<?> cls) {
        startVerifyActivity(cls, new Intent());
    }

    public void startVerifyActivity(Class<?> cls, Intent intent) {
        if (intent == null) intent = new Intent();
        startActivity(intent.setClass(this, cls));
    }

    /** Registers the callback under this activity's class until the activity is destroyed. */
    public void setAppCallBack(AppCallBack appCallBack) {
        AppApplication.unregisterAppCallBack(getClass(), this.appCallBack);
        this.appCallBack = appCallBack;
        AppApplication.registerAppCallBack(getClass(), appCallBack);
    }

    /** The callback registered by a live screen of that class, or null. */
    public AppCallBack getAppCallBack(Class<?> cls) {
        return AppApplication.findAppCallBack(cls);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ImagePicker.getInstance().onActivityResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AppApplication.onRootPermissionsResult(requestCode, grantResults);
    }

    @Override
    protected void onDestroy() {
        AppApplication.unregisterAppCallBack(getClass(), appCallBack);
        super.onDestroy();
    }
}
