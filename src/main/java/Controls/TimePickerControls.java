/*
 * A labelled time row built from an inflated layout, with a label, a value text and an expand
 * icon. All three, and the container, share one click handler: it first notifies an optional
 * TimeClickListener and then opens a 24-hour Persian time picker dialog. The chosen time comes
 * back through onTimeSet, is stored in hour and minute, and updateValue renders it into the value
 * text; setHour, setMinute and setTime take the same path from code. The starting label and value
 * come from the CardView styleable attributes. The starting time is the current time in the
 * Asia/Tehran zone, read after the app locale is switched to Persian.
 */
package Controls;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.attendance.codes.Language;

import com.eos.webkart.R;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;
import com.mohamadamin.persianmaterialdatetimepicker.time.RadialPickerLayout;
import com.mohamadamin.persianmaterialdatetimepicker.time.TimePickerDialog;

import app.util.CalendarUtils;

import java.util.Calendar;
import java.util.TimeZone;

public class TimePickerControls extends RelativeLayout
        implements TimePickerDialog.OnTimeSetListener {
    TimeClickListener listener;
    TextView labelText;
    TextView valueText;
    ImageView expandIcon;
    RelativeLayout container;
    PersianCalendar picker;
    /**
     * A tap anywhere on the row behaves the same, and the external listener runs before the dialog
     * is shown.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null)
                listener.onClick(getThis());

            TimePickerDialog.newInstance
                    (TimePickerControls.this, hour, minute, true)
                    .show(((Activity) context).getFragmentManager(),
                            context.getString(R.string.time));

        }
    };
    private Context context;
    private int hour;
    private int minute;
    private int screenWidth;

    /**
     * This constructor stores only the context and inflates nothing, so setLabel, setValue and
     * getValue depend on views that only the attribute constructor looks up.
     */
    public TimePickerControls(Context context) {
        super(context, null);
        this.context = context;
    }

    public TimePickerControls(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.control_time_card_view, this, true);

        TypedArray array = context.obtainStyledAttributes
                (attrs, R.styleable.CardView, 0, 0);

        screenWidth = context.getResources().
                getDisplayMetrics().widthPixels;

        // In the layout editor it returns after inflation, before the views are looked up and the
        // clock is read.
        if (this.isInEditMode()) return;


        container = (RelativeLayout) view.findViewById(R.id.relative_layout);
        container.setOnClickListener(clickListener);
        labelText = (TextView) view.findViewById(R.id.label_text);
        labelText.setOnClickListener(clickListener);
        // Both attribute strings are read here, before array.recycle() below, because the array
        // must not be used after it is recycled.
        labelText.setText(array.getString(R.styleable.CardView_labelText));
        valueText = (TextView) view.findViewById(R.id.value_text);
        valueText.setOnClickListener(clickListener);
        // This attribute text is shown only until updateValue, at the end of the constructor,
        // replaces it with the current time.
        valueText.setText(array.getString(R.styleable.CardView_valueText));
        array.recycle();
        expandIcon = (ImageView) view.findViewById(R.id.image_expand);
        expandIcon.setOnClickListener(clickListener);

        picker = new PersianCalendar();
        picker.setTimeZone(TimeZone.getTimeZone("Asia/Tehran"));
        CalendarUtils.setAppLocale(context, Language.fa);

        hour = picker.get(Calendar.HOUR_OF_DAY);
        minute = picker.get(Calendar.MINUTE);
        updateValue();
    }

    /**
     * Lets the anonymous click handler pass the outer view to the listener.
     */
    private TimePickerControls getThis() {
        return this;
    }

    public void updateValue() {
        setValue(String.format("%02d", hour) + ":" + String.format("%02d", minute));
    }

    @Override
    public void onTimeSet(RadialPickerLayout radialPickerLayout, int hour, int minute) {
        this.hour = hour;
        this.minute = minute;

        updateValue();
    }


    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public int getTime() {
        return hour * 60 + minute;
    }

    /**
     * Returns the text on screen, e.g. "08:30", not the stored fields; after setValue with other
     * text the two differ.
     */
    public String getValue() {
        return valueText.getText().toString();
    }

    public void setHour(int hour) {
        this.hour = hour;
        updateValue();
    }

    public void setLabel(int labelResId) {
        setLabel(context.getString(labelResId));
    }

    public void setLabel(String label) {
        labelText.setText(label);
    }

    public void setMinute(int minute) {
        this.minute = minute;
        updateValue();
    }

    /**
     * This overload takes a TimeClickListener, so it does not replace View.setOnClickListener: the
     * row's own handler still opens the dialog and calls this listener first.
     */
    public void setOnClickListener(TimeClickListener listener) {
        this.listener = listener;
    }

    /**
     * Example: 510 stores hour 8 and minute 30 and shows "08:30".
     */
    public void setTime(int min) {
        this.hour = min / 60;
        this.minute = min % 60;
        updateValue();
    }

    /**
     * Writes text straight to the value view and leaves hour and minute alone, so getTime still
     * returns the stored time.
     */
    public void setValue(int valueResId) {
        setValue(context.getString(valueResId));
    }

    public void setValue(String value) {
        valueText.setText(value);
    }


    public interface TimeClickListener {
        void onClick(TimePickerControls view);
    }
}
