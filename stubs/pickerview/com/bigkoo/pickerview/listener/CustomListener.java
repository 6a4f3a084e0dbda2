// Replacement for Android-PickerView (not served): receives the picker's content view after the custom layout is inflated into it.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
