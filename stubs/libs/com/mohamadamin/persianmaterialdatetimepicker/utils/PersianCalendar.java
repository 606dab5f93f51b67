/*
 * Stand-in for the PersianCalendar of com.mohamadamin.persianmaterialdatetimepicker, which no
 * registry serves. A GregorianCalendar that also reads and sets its date in the Persian (Jalali)
 * calendar. The Persian fields are worked out on each read from the calendar's own date in its
 * own time zone; ICU4J's PersianCalendar does the conversion.
 */
package com.mohamadamin.persianmaterialdatetimepicker.utils;

import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class PersianCalendar extends GregorianCalendar {

    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    private static final String[] MONTH_NAMES = {"فروردین", "اردیبهشت", "خرداد", "تیر",
            "مرداد", "شهریور", "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};

    public PersianCalendar() {
        super();
    }

    /**
     * This calendar's civil date (in its own zone) as an ICU Persian calendar at UTC midnight.
     */
    private com.ibm.icu.util.PersianCalendar persian() {
        GregorianCalendar date = new GregorianCalendar(UTC);
        date.clear();
        date.set(get(YEAR), get(MONTH), get(DAY_OF_MONTH));
        com.ibm.icu.util.PersianCalendar persian =
                new com.ibm.icu.util.PersianCalendar(com.ibm.icu.util.TimeZone.GMT_ZONE);
        persian.setTimeInMillis(date.getTimeInMillis());
        return persian;
    }

    public int getPersianYear() {
        return persian().get(com.ibm.icu.util.Calendar.YEAR);
    }

    /** The Persian month, 0 (Farvardin) to 11 (Esfand). */
    public int getPersianMonth() {
        return persian().get(com.ibm.icu.util.Calendar.MONTH);
    }

    public int getPersianDay() {
        return persian().get(com.ibm.icu.util.Calendar.DAY_OF_MONTH);
    }

    public String getPersianMonthName() {
        return MONTH_NAMES[getPersianMonth()];
    }

    /** The Persian date as "yyyy/MM/dd", zero-padded, in ASCII digits, e.g. "1403/01/09". */
    public String getPersianShortDate() {
        com.ibm.icu.util.PersianCalendar persian = persian();
        return String.format(Locale.US, "%04d/%02d/%02d",
                persian.get(com.ibm.icu.util.Calendar.YEAR),
                persian.get(com.ibm.icu.util.Calendar.MONTH) + 1,
                persian.get(com.ibm.icu.util.Calendar.DAY_OF_MONTH));
    }

    /**
     * Moves to the given Persian date (month 0-based), keeping the time of day. A day past the
     * month's end rolls into the next month.
     */
    public void setPersianDate(int year, int month, int day) {
        com.ibm.icu.util.PersianCalendar persian =
                new com.ibm.icu.util.PersianCalendar(com.ibm.icu.util.TimeZone.GMT_ZONE);
        persian.clear();
        persian.set(year, month, day);
        GregorianCalendar date = new GregorianCalendar(UTC);
        date.setTimeInMillis(persian.getTimeInMillis());
        set(date.get(YEAR), date.get(MONTH), date.get(DAY_OF_MONTH));
    }
}
