// Replacement for Android-PickerView (not served): items that name themselves on a wheel.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
