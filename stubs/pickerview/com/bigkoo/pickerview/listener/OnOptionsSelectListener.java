// Replacement for the app's fork of Android-PickerView (not served): four wheel indices (hidden wheels report 0) and the picker's content view.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, int options4, View v);
}
