// Replacement for the superhelperx library (not served): base fragment that inflates layoutId() and offers start helpers and the callback registry.
package com.yh.superhelperx.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.yh.superhelperx.app.AppApplication;
import com.yh.superhelperx.app.AppCallBack;

public abstract class AppV4Fragment extends Fragment {

    private AppCallBack appCallBack;

    protected abstract int layoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(layoutId(), container, false);
    }

    public void startVerifyActivity(Class<?> cls) {
        startVerifyActivity(cls, new Intent());
    }

    public void startVerifyActivity(Class<?> cls, Intent intent) {
        if (intent == null) intent = new Intent();
        startActivity(intent.setClass(requireContext(), cls));
    }

    /** Registers the callback under this fragment's class until the fragment is destroyed. */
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
    public void onDestroy() {
        AppApplication.unregisterAppCallBack(getClass(), appCallBack);
        super.onDestroy();
    }
}
