/*
 * Stand-in for com.mohamadamin.persianmaterialdatetimepicker, which no registry serves: the view
 * that holds the time picker of TimePickerDialog; it is handed to the listener with the picked
 * time.
 */
package com.mohamadamin.persianmaterialdatetimepicker.time;

import android.content.Context;
import android.widget.FrameLayout;

public class RadialPickerLayout extends FrameLayout {

    public RadialPickerLayout(Context context) {
        super(context);
    }
}
