// Replacement for the app's fork of Android-PickerView (not served): onTimeSelect gets the (start) date, onOtherTimeSelect the end date of a two-date picker.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);

    void onOtherTimeSelect(Date date, View v);
}
