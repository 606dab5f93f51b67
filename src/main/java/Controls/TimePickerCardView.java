/*
 * A card button that stores an hour and a minute and shows them as zero-padded text through
 * ButtonCardView.setValue. The user changes them in a 24-hour Persian time picker dialog. The
 * attribute constructor starts from the current time in the Asia/Tehran zone and also switches the
 * app locale to Persian. A click opens the dialog, and its onTimeSet callback writes the chosen
 * values back into the same fields. Every setter ends with updateValue, so the shown text always
 * follows hour and minute.
 */
package Controls;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import app.attendance.codes.Language;

import com.eos.webkart.R;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;
import com.mohamadamin.persianmaterialdatetimepicker.time.RadialPickerLayout;
import com.mohamadamin.persianmaterialdatetimepicker.time.TimePickerDialog;

import app.util.CalendarUtils;

import java.util.Calendar;
import java.util.TimeZone;

public class TimePickerCardView extends ButtonCardView
        implements TimePickerDialog.OnTimeSetListener {
    Context context;
    PersianCalendar picker;
    private int hour;
    private int minute;

    /**
     * This constructor stores only the context: it attaches no click listener of its own and does
     * not call updateValue, so hour and minute stay 0.
     */
    public TimePickerCardView(Context context) {
        super(context, null);
        this.context = context;
    }

    public TimePickerCardView(Context context, AttributeSet attr) {
        super(context, attr);
        // In the layout editor it returns before the calendar, the locale and the click listener
        // are set up.
        if (this.isInEditMode()) return;

        this.context = context;
        picker = new PersianCalendar();
        picker.setTimeZone(TimeZone.getTimeZone("Asia/Tehran"));
        CalendarUtils.setAppLocale(context, Language.fa);

        setOnClickListener(createClickListener());
        hour = picker.get(Calendar.HOUR_OF_DAY);
        minute = picker.get(Calendar.MINUTE);
        updateValue();
    }

    @Override
    public void onTimeSet(RadialPickerLayout radialPickerLayout, int hour, int minute) {
        this.hour = hour;
        this.minute = minute;

        updateValue();
    }

    void updateValue() {
        // Example: hour 7 and minute 5 give "07:05"; a two-digit value such as 14 is shown
        // unchanged.
        setValue(String.format("%02d", hour) + ":" + String.format("%02d", minute));
    }

    OnCardClickListener createClickListener() {
        return new OnCardClickListener() {
            @Override
            public void onClick(ButtonCardView view) {
                // The context is cast to Activity for its fragment manager, so the view must be
                // inflated with an Activity context; the dialog opens on the stored values in
                // 24-hour mode.
                TimePickerDialog.newInstance
                        (TimePickerCardView.this, hour, minute, true)
                        .show(((Activity) context).getFragmentManager(),
                                context.getString(R.string.time));
            }
        };
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    /**
     * Minutes since midnight, e.g. 8:30 gives 8 * 60 + 30 = 510; setTime reverses this.
     */
    public int getTime() {
        return hour * 60 + minute;
    }

    public void setHour(int hour) {
        this.hour = hour;
        updateValue();
    }

    public void setMinute(int minute) {
        this.minute = minute;
        updateValue();
    }

    /**
     * Integer division splits minutes since midnight, e.g. 510 gives hour 8 and minute 30.
     */
    public void setTime(int min) {
        this.hour = min / 60;
        this.minute = min % 60;
        updateValue();
    }

}
