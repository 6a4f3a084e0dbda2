// Replacement for the app's fork of Android-PickerView (not served): up to four option wheels, linked (setPicker) or independent (setNPicker).
package com.bigkoo.pickerview.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * The builder's layout is inflated into the content view. Wheels are the layout's views with the ids
 * options1..options4 (NumberPicker / WheelView) when it has them; otherwise they are created inside its
 * "optionspicker" group, or in a row below the layout.
 */
public class OptionsPickerView<T> extends BasePickerView {
    private final NumberPicker[] wheels = new NumberPicker[4];
    private List<?> items1;
    private List<? extends List<?>> items2;
    private List<? extends List<? extends List<?>>> items3;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        LayoutInflater.from(options.context).inflate(options.layoutRes, contentContainer);
        View group = findByName("optionspicker");
        ViewGroup box = group instanceof ViewGroup ? (ViewGroup) group : null;
        for (int i = 0; i < 4; i++) {
            View found = findByName("options" + (i + 1));
            if (found instanceof NumberPicker) {
                wheels[i] = (NumberPicker) found;
                styleWheel(wheels[i]);
            } else {
                if (box == null) {
                    box = new LinearLayout(options.context);
                    contentContainer.addView(box);
                }
                wheels[i] = addWheel(box);
            }
            wheels[i].setVisibility(View.GONE);
        }
        wheels[0].setOnValueChangedListener((w, old, now) -> { if (items2 != null) link(1, 0); });
        wheels[1].setOnValueChangedListener((w, old, now) -> { if (items3 != null) link(2, 0); });
        if (options.customListener != null) options.customListener.customLayout(contentContainer);
    }

    private View findByName(String idName) {
        int id = options.context.getResources().getIdentifier(idName, "id", options.context.getPackageName());
        return id == 0 ? null : contentContainer.findViewById(id);
    }

    /** Linked levels: options2Items.get(i) belongs to item i of the first wheel, and so on; null levels are not shown. */
    public void setPicker(List<?> options1Items, List<? extends List<?>> options2Items, List<? extends List<? extends List<?>>> options3Items) {
        items1 = options1Items;
        items2 = options2Items;
        items3 = options3Items;
        for (NumberPicker wheel : wheels) wheel.setVisibility(View.GONE);
        fill(0, options1Items, 0);
        link(1, 0);
    }

    /** Fills wheel level (1 or 2) from the selection of the wheels before it, then the levels after it. */
    private void link(int level, int value) {
        List<?> list = null;
        int i1 = wheels[0].getValue(), i2 = wheels[1].getValue();
        if (level == 1 && items2 != null && i1 < items2.size()) list = items2.get(i1);
        if (level == 2 && items3 != null && i1 < items3.size() && i2 < items3.get(i1).size()) list = items3.get(i1).get(i2);
        boolean shown = level == 1 ? items2 != null : items3 != null;
        if (shown) fill(level, list, value);
        if (level == 1) link(2, value);
    }

    /** Independent wheels, one per non-null list. */
    public void setNPicker(List<T> options1Items, List<T> options2Items, List<T> options3Items, List<T> options4Items) {
        items2 = null;
        items3 = null;
        for (NumberPicker wheel : wheels) wheel.setVisibility(View.GONE);
        List<?>[] lists = {options1Items, options2Items, options3Items, options4Items};
        for (int i = 0; i < 4; i++) {
            if (lists[i] != null) fill(i, lists[i], 0);
        }
    }

    private void fill(int index, List<?> items, int value) {
        int n = items == null ? 0 : items.size();
        String[] labels = new String[Math.max(n, 1)];
        labels[0] = "";
        for (int i = 0; i < n; i++) {
            Object item = items.get(i);
            Object text = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : item;
            labels[i] = text == null ? "" : text.toString();
        }
        NumberPicker wheel = wheels[index];
        wheel.setDisplayedValues(null);
        setRange(wheel, 0, labels.length - 1, value);
        wheel.setDisplayedValues(labels);
        wheel.setVisibility(View.VISIBLE);
    }

    /** Hands the current wheel positions to the select listener. */
    public void returnData() {
        if (options.optionsSelectListener == null) return;
        int[] current = new int[4];
        for (int i = 0; i < 4; i++) current[i] = wheels[i].getVisibility() == View.VISIBLE ? wheels[i].getValue() : 0;
        options.optionsSelectListener.onOptionsSelect(current[0], current[1], current[2], current[3], contentContainer);
    }
}
