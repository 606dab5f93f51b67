/*
 * Stand-in for com.mohamadamin.persianmaterialdatetimepicker, which no registry serves: the
 * library's PersianCalendar under the short names this app calls it by.
 */
package com.mohamadamin.persianmaterialdatetimepicker.a;

import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;

public class b_2 extends PersianCalendar {

    /** The Persian year. */
    public int b() {
        return getPersianYear();
    }

    /** The Persian month name. */
    public String d() {
        return getPersianMonthName();
    }

    /** The Persian date as "yyyy/MM/dd". */
    public String h() {
        return getPersianShortDate();
    }

    /** Sets the Persian date; the month is 0-based. */
    public void a(int year, int month, int day) {
        setPersianDate(year, month, day);
    }
}
