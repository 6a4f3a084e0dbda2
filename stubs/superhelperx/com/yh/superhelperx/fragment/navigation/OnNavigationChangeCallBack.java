// Replacement for the superhelperx library (not served): called after NavigationManager shows a tab.
package com.yh.superhelperx.fragment.navigation;

public interface OnNavigationChangeCallBack<T> {
    void onNavigationChange(T fragment, int position);
}
