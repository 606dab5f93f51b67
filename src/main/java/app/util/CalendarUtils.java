/*
 * Converts between date strings, java.util.Date values and Persian calendar dates, reads and sets
 * hours on dates, and switches the app's locale. The Persian year bounds and createDate all start
 * from a PersianCalendar set to now, so their results depend on the current Persian year.
 */
package app.util;

import android.content.Context;

import app.attendance.codes.Language;

import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Utility and helper methods for working with date and calendar
 */

public class CalendarUtils {

    /**
     * Zero-pads month and day in a date whose first three characters are the year part with its
     * slash. Strings of 8 or more characters come back unchanged. Example: "99/1/5" gives
     * "99/01/05". A string under 3 characters, or one with no slash after index 3, throws
     * StringIndexOutOfBoundsException.
     */
    public static String  padDatePart(String date){

        if(date.length() < 8){
            //pad 0 with single datepart
            String yearPart = date.substring(0,3);
            String monthAndDay = date.substring(3,date.length());
            String month = monthAndDay.substring(0,monthAndDay.indexOf("/"));
            if(month.length()<2)
                month = "0"+month;

            String day = monthAndDay.substring(monthAndDay.indexOf("/")+1,monthAndDay.length());
            if(day.length()<2)
                day = "0"+day;

            date = yearPart + month + "/" + day;

        }

        return date;
    }

    public static Calendar getCalendar(Date date) {

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal;
    }

    public static Date getFirstDayOfYear() {
        PersianCalendar firstDayOfTheYear = new PersianCalendar();
        firstDayOfTheYear.setTime(java.util.Calendar.getInstance().getTime());
        // Month 0 with day 1 here and month 11 with day 29 in getLastDayOfYear give the year
        // bounds, so the library counts months from zero.
        firstDayOfTheYear.setPersianDate(firstDayOfTheYear.getPersianYear(), 0, 1);
        return firstDayOfTheYear.getTime();
    }

    public static Date getLastDayOfYear() {
        PersianCalendar lastDayOfTheYear = new PersianCalendar();
        lastDayOfTheYear.setTime(java.util.Calendar.getInstance().getTime());
        lastDayOfTheYear.setPersianDate(lastDayOfTheYear.getPersianYear(), 11, 29);
        return lastDayOfTheYear.getTime();
    }

    /**
     * Callers add 1300 to a two-digit year, so a year more than half a century before this one
     * is read in this century: 1305 in 1405 gives 1405.
     */
    public static Date createDate(int year, int month, int day) {
        PersianCalendar date = new PersianCalendar();
        // Another trace: 1399 in 1405 gives (1405 - 1399 + 50) / 100 * 100 = 0, so the year stays
        // 1399.
        date.setPersianDate(year + (date.getPersianYear() - year + 50) / 100 * 100, month, day);
        return date.getTime();
    }

    public static Date withHour(Date value, int hour) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(value);
        // Only the hour is replaced. Minutes, seconds and the date stay as they are in value.
        cal.set(Calendar.HOUR_OF_DAY, hour);
        return cal.getTime();

    }

    public static int getHour(Date value) {
        return getCalendar(value).get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinute(Date value) {
        return getCalendar(value).get(Calendar.MINUTE);
    }
    public static Locale toLocale(Language language){
        return new Locale(language.toString());
    }

    public static void setAppLocale(Context context,Language language) {
        Locale myLocale = toLocale(language);
        // Sets the JVM default first, then pushes the same locale into the resources configuration
        // so strings resolved through context follow it.
        Locale.setDefault(myLocale);
        android.content.res.Configuration config = new android.content.res.Configuration();
        config.locale = myLocale;
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

}
