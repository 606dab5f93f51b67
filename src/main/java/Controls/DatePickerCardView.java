package Controls;

import android.content.Context;
import android.util.AttributeSet;

import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;

import app.util.PersianTextHelper;

import java.util.Date;

/**
 * Card that shows a Persian date and opens the date picker of DatePickerControls when tapped. The
 * date starts at today.
 */
public class DatePickerCardView extends ButtonCardView {
    PersianCalendar calendar = new PersianCalendar();

    public DatePickerCardView(Context context, AttributeSet attr) {
        super(context, attr);
        setOnClickListener(new OnCardClickListener() {
            @Override
            public void onClick(ButtonCardView view) {
                DatePickerControls.showPicker(getContext(), labelText.getText(), calendar, new Runnable() {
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
     * Shows the date in Persian digits, for example "۱۴۰۳/۰۱/۰۵".
     */
    void updateValue() {
        setValue(PersianTextHelper.toPersianDigits(getDate()));
    }
}
