package Controls;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eos.webkart.R;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;

import app.util.PersianTextHelper;

import java.util.Date;

/**
 * Inflated date field with a label, a value and an expand icon, the date counterpart of
 * TimePickerControls. A tap opens a Persian date picker. The date starts at today.
 */
public class DatePickerControls extends RelativeLayout {
    TextView labelText;
    TextView valueText;
    PersianCalendar calendar = new PersianCalendar();

    public DatePickerControls(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.control_time_card_view, this, true);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CardView, 0, 0);
        labelText = (TextView) view.findViewById(R.id.label_text);
        labelText.setText(array.getString(R.styleable.CardView_labelText));
        array.recycle();
        valueText = (TextView) view.findViewById(R.id.value_text);

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPicker(getContext(), labelText.getText(), calendar, new Runnable() {
                    @Override
                    public void run() {
                        updateValue();
                    }
                });
            }
        });
        updateValue();
    }

    /**
     * Opens a dialog with day, month and year pickers at the calendar's Persian date. OK moves
     * the calendar to the picked date and then runs onPicked.
     */
    static void showPicker(Context context, CharSequence title, final PersianCalendar calendar,
                           final Runnable onPicked) {
        View view = LayoutInflater.from(context).inflate(R.layout.control_date_picker_dialog, null);
        final NumberPicker yearPicker = (NumberPicker) view.findViewById(R.id.year_picker);
        final NumberPicker monthPicker = (NumberPicker) view.findViewById(R.id.month_picker);
        final NumberPicker dayPicker = (NumberPicker) view.findViewById(R.id.day_picker);

        yearPicker.setMinValue(1300);
        yearPicker.setMaxValue(1499);
        yearPicker.setValue(calendar.getPersianYear());

        String[] monthNames = new String[12];
        PersianCalendar month = new PersianCalendar();
        for (int i = 0; i < 12; i++) {
            month.setPersianDate(1400, i, 1);
            monthNames[i] = month.getPersianMonthName();
        }
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(11);
        monthPicker.setDisplayedValues(monthNames);
        monthPicker.setValue(calendar.getPersianMonth());

        dayPicker.setMinValue(1);
        dayPicker.setMaxValue(daysInMonth(yearPicker.getValue(), monthPicker.getValue()));
        dayPicker.setValue(calendar.getPersianDay());

        // The last day follows the picked year and month; a day past it is lowered to it.
        NumberPicker.OnValueChangeListener dayRange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldValue, int newValue) {
                dayPicker.setMaxValue(daysInMonth(yearPicker.getValue(), monthPicker.getValue()));
            }
        };
        yearPicker.setOnValueChangedListener(dayRange);
        monthPicker.setOnValueChangedListener(dayRange);

        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(view)
                .setPositiveButton(R.string.control_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int year = yearPicker.getValue();
                        int month = monthPicker.getValue();
                        calendar.setPersianDate(year, month,
                                Math.min(dayPicker.getValue(), daysInMonth(year, month)));
                        onPicked.run();
                    }
                })
                .show();
    }

    /**
     * Farvardin to Shahrivar have 31 days, Mehr to Bahman 30, and Esfand 30 in a leap year and 29
     * otherwise.
     */
    static int daysInMonth(int year, int month) {
        if (month < 6) return 31;
        if (month < 11) return 30;
        PersianCalendar esfand = new PersianCalendar();
        // In a common year the 30th of Esfand rolls over into Farvardin.
        esfand.setPersianDate(year, 11, 30);
        return esfand.getPersianMonth() == 11 ? 30 : 29;
    }

    /**
     * The Persian date as "yyyy/MM/dd" in ASCII digits, for example "1403/01/05".
     */
    public String getDate() {
        return calendar.getPersianShortDate();
    }

    public void setDisplayDate(Date date) {
        calendar.setTime(date);
        updateValue();
    }

    /**
     * "begin" gives the label "از تاریخ", any other word "تا تاریخ".
     */
    public void setLabelAs(String which) {
        labelText.setText("begin".equals(which) ? R.string.control_begin_date : R.string.control_end_date);
    }

    /**
     * Shows the date in Persian digits, for example "۱۴۰۳/۰۱/۰۵".
     */
    void updateValue() {
        valueText.setText(PersianTextHelper.toPersianDigits(getDate()));
    }
}
