/*
 * Stand-in for the TimePickerDialog of com.mohamadamin.persianmaterialdatetimepicker, which no
 * registry serves. A dialog with a TimePicker that starts at the given time; its confirm button
 * hands the picked hour and minute to the listener.
 */
package com.mohamadamin.persianmaterialdatetimepicker.time;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TimePicker;

public class TimePickerDialog extends DialogFragment {

    /** Called with the time the user confirmed. */
    public interface OnTimeSetListener {
        void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute);
    }

    private OnTimeSetListener listener;
    private int hourOfDay;
    private int minute;
    private boolean is24Hour;

    public static TimePickerDialog newInstance(OnTimeSetListener listener, int hourOfDay, int minute,
            boolean is24Hour) {
        TimePickerDialog dialog = new TimePickerDialog();
        dialog.listener = listener;
        dialog.hourOfDay = hourOfDay;
        dialog.minute = minute;
        dialog.is24Hour = is24Hour;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final RadialPickerLayout layout = new RadialPickerLayout(getActivity());
        final TimePicker picker = new TimePicker(getActivity());
        picker.setIs24HourView(is24Hour);
        picker.setCurrentHour(hourOfDay);
        picker.setCurrentMinute(minute);
        layout.addView(picker);

        return new AlertDialog.Builder(getActivity())
                .setView(layout)
                .setPositiveButton("تایید", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null)
                            listener.onTimeSet(layout, picker.getCurrentHour(), picker.getCurrentMinute());
                    }
                })
                .setNegativeButton("انصراف", null)
                .create();
    }
}
