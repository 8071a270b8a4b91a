/*
 * Wraps NumberPicker so that its values are list positions. setItems maps positions 0..n-1 to the
 * items' texts, and the selection getter and setter read and write that position. The change
 * listener turns a new position back into its item.
 */
package com.ixvivik.txq.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.List;

/**
 * A wheel that shows one text per item and keeps one of them selected.
 */
public class PickerView extends NumberPicker {

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Blocks focus to the inner text field, so the wheel cannot be typed into and no keyboard
        // opens.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
    }

    /**
     * Shows items, each by its getPickerText(); listener hears the item the wheel stops on.
     */
    public <T extends PickerItem> void setItems(final List<T> items, final OnItemSelectedListener<T> listener) {
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = items.get(i).getPickerText();
        }
        // Clearing the old texts first keeps them from being applied to the new range while min
        // and max change.
        setDisplayedValues(null);
        setMinValue(0);
        // An empty list would make max -1, which NumberPicker rejects, so items must not be empty.
        setMaxValue(texts.length - 1);
        setDisplayedValues(texts);
        // Set again because changing the range can switch wrapping back on.
        setWrapSelectorWheel(false);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // newVal is an index into items because min is 0; the listener fires on changes
                // made by the user, not on setSelectedItemPosition.
                listener.onItemSelected(items.get(newVal));
            }
        });
    }

    public void setSelectedItemPosition(int position) {
        setValue(position);
    }

    public int getSelectedItemPosition() {
        return getValue();
    }

    public interface PickerItem {
        String getPickerText();
    }

    public interface OnItemSelectedListener<T> {
        void onItemSelected(T item);
    }
}
