// Replacement for the superhelperx library (not served): creates NavigationManagers for androidx fragments.
package com.yh.superhelperx.fragment.navigation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class NavigationManagerFactory {

    /** A manager that shows tab fragments in the container view containerId of the activity. */
    public static NavigationManager<Fragment> createV4(FragmentActivity activity, int containerId) {
        return new NavigationManager<>(activity, containerId);
    }
}
