// Replacement for the superhelperx library (not served): switches tab fragments in one container (add once, then show/hide).
package com.yh.superhelperx.fragment.navigation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs are the registered fragment classes, in order (the position passed to the callback). Each
 * fragment is instantiated once and tagged with its class name, so it is found again after the
 * activity is recreated.
 */
public class NavigationManager<T> {

    private final FragmentActivity activity;
    private final int containerId;
    private final List<Class<? extends T>> classes = new ArrayList<>();
    private OnNavigationChangeCallBack<T> callBack;

    NavigationManager(FragmentActivity activity, int containerId) {
        this.activity = activity;
        this.containerId = containerId;
    }

    @SafeVarargs
    public final void addFragment(Class<? extends T>... fragments) {
        for (Class<? extends T> c : fragments) {
            if (!classes.contains(c)) classes.add(c);
        }
    }

    public void setOnNavigationChangeCallBack(OnNavigationChangeCallBack<T> callBack) {
        this.callBack = callBack;
    }

    /** Adds (first time) or shows the fragment of that class, hides the other tabs, then calls back. */
    @SuppressWarnings("unchecked")
    public void show(Class<? extends T> cls) {
        addFragment(cls);
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction tx = fm.beginTransaction();
        Fragment shown = null;
        for (Class<? extends T> c : classes) {
            Fragment f = fm.findFragmentByTag(c.getName());
            if (c == cls) {
                if (f == null) {
                    f = fm.getFragmentFactory().instantiate(activity.getClassLoader(), c.getName());
                    tx.add(containerId, f, c.getName());
                } else {
                    tx.show(f);
                }
                shown = f;
            } else if (f != null) {
                tx.hide(f);
            }
        }
        tx.commitNowAllowingStateLoss();
        if (callBack != null) callBack.onNavigationChange((T) shown, classes.indexOf(cls));
    }
}
