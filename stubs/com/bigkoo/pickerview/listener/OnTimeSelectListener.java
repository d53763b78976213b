/*
 * Stand-in for com.bigkoo.pickerview.listener.OnTimeSelectListener (Android-PickerView), which no
 * registry serves.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/**
 * Told the date and time chosen when the picker's confirm button is pressed; v is that button.
 */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
