/*
 * Checks the work summary screens (daily, monthly, periodic and the per-month in/out list). Each
 * test adds punches, leaves and missions to the store for one person and reads the totals and rows
 * the screen shows. Most records go into the month 45 days back, where wednesday() finds four days
 * whose holiday values keep the expected totals fixed. Records added here carry status 10 unless a
 * test changes it, and punch writes one in record and one out record per day. Totals print in
 * Persian digits and are compared as the screen prints them.
 */
package eos.webkart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.eos.webkart.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Locale;

import standin.Store;

public class WorkSummaryJobsTest extends StandInTest {

    /**
     * Month names in calendar order. The index is the month number less one, matching the rows of
     * the month pickers.
     */
    private static final String[] MONTHS = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور", "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};

    /**
     * The person that add and punch store records for. searchDays always opens as 1002, so tests
     * that use it keep this default.
     */
    private String perno = "1002";

    /** Day d of the month 45 days back: all past, and clear of the seed's records (10 days back to 4 ahead). */
    private static String day(int d) {
        // Keeps the yyyy/MM/ part of the date 45 days back and sets the day. For example, if that
        // date is 1403/05/12, day(7) gives 1403/05/07.
        return Store.plusDays(Store.today(), -45).substring(0, 8) + String.format(Locale.ROOT, "%02d", d);
    }

    /** The first day d of that month that is a working day, as are d + 1 and d + 3, with a Friday at d + 2. */
    private int wednesday() {
        int d = 1;
        while (store().holiday(day(d)) + store().holiday(day(d + 1)) + store().holiday(day(d + 3)) > 0 || store().holiday(day(d + 2)) != 1) d++;
        return d;
    }

    private static String month(String day) {
        // Reads the month number from the MM part: 1403/05/07 gives the fifth name.
        return MONTHS[Integer.parseInt(day.substring(5, 7)) - 1];
    }

    /** The year as the year list names it, less 1300. */
    private static String year(String day) {
        // For example, 1403 gives 103.
        return String.valueOf(Integer.parseInt(day.substring(0, 4)) - 1300);
    }

    private Store.Entry add(List<Store.Entry> list, int type, String day, String begin, String end, boolean daily) {
        Store.Entry e = new Store.Entry();
        e.perno = perno;
        e.type = type;
        e.begin = e.end = e.recDate = day;
        e.beginTime = begin;
        e.endTime = end;
        e.daily = daily;
        // The value that approval stores. Tests that need a new request overwrite it with 0.
        e.status = 10;
        return store().add(list, e);
    }

    private void punch(String day, String in, String out) {
        // Writes an in record of type 1 and an out record of type 2 for the day, both with request
        // cleared so they stand as punches, not requests.
        add(store().inOuts(), 1, day, in, "", false).request = false;
        add(store().inOuts(), 2, day, out, "", false).request = false;
    }

    private DailyFunctionalityActivity searchDays(String begin, String end) {
        // Opens as 1002 whatever perno holds.
        DailyFunctionalityActivity screen = openFromHome("1002", "مشاهده کارکرد روزانه");
        pickDate(screen.findViewById(R.id.begin_date), begin);
        pickDate(screen.findViewById(R.id.end_date), end);
        screen.findViewById(R.id.search_fab_button).performClick();
        settle();
        return screen;
    }

    @Test
    public void dailyWorkShowsEachDayAndTotalsAndOpensADay() {
        int d = wednesday();
        // Day d works 08:00 to 17:30, which is 9:30. Day d+1 has a daily leave, d+2 is the Friday,
        // and d+3 has nothing, an absence.
        punch(day(d), "08:00", "17:30");
        add(store().leaves(), 1, day(d + 1), "", "", true);
        DailyFunctionalityActivity screen = searchDays(day(d), day(d + 3));

        // The totals fit an 8-hour day. Extra is 9:30 − 8:00 = 1:30, the deficit is 8:00 from the
        // empty day d+3, leave is 8:00 from day d+1, and the range covers four days.
        assertEquals("۰۹:۳۰", text(screen.detailLayout, R.id.sum_of_functionality_text));
        assertEquals("۰۱:۳۰", text(screen.detailLayout, R.id.sum_of_extra_work_text));
        assertEquals("۰۸:۰۰", text(screen.detailLayout, R.id.sum_of_work_deficit_text));
        assertEquals("۰۸:۰۰", text(screen.detailLayout, R.id.sum_of_vacations_text));
        assertEquals("۰۰:۰۰", text(screen.detailLayout, R.id.sum_of_missions_text));
        assertEquals("۴", text(screen.detailLayout, R.id.number_of_selected_days_text));
        ListView list = screen.listView;
        assertEquals(4, list.getChildCount());
        assertEquals("۰۹:۳۰", text(list.getChildAt(0), R.id.attendance_text));
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.vacation_image).getVisibility());
        assertEquals(background(R.drawable.style_item_holiday), list.getChildAt(2).findViewById(R.id.profile_layout).getBackground().getConstantState());
        assertEquals(background(R.drawable.style_item_absence), list.getChildAt(3).findViewById(R.id.profile_layout).getBackground().getConstantState());
        assertNull(list.getChildAt(0).findViewById(R.id.profile_layout).getBackground());

        // Tapping a row starts the day detail screen with that day's date in short form.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(Store.shortDate(day(d)), detail.getStringExtra(ShowInputOutputVacationMissionInDayActivity.DATE_KEY));
    }

    @Test
    public void dailyWorkRefusesBadRanges() {
        // An end before the begin is refused first.
        DailyFunctionalityActivity screen = searchDays("1405/08/20", "1405/08/10");
        assertEquals(text(R.string.begin_date_smaller_than_end_date), toast());
        // A begin two months before the end exceeds the one-month limit.
        pickDate(screen.beginDatePicker, "1405/06/10");
        screen.searchFab.performClick();
        assertEquals(text(R.string.begin_date_end_date_smaller_than_one_month), toast());
        // 1404/12/20 to 1405/08/10 also exceeds a month, yet the year message shows, so the year
        // check runs before the month check.
        pickDate(screen.beginDatePicker, "1404/12/20");
        screen.searchFab.performClick();
        assertEquals(text(R.string.end_year_not_equal_to_start_year), toast());
        // After the refusals, neither the totals nor the list show.
        assertEquals(View.GONE, screen.detailLayout.getVisibility());
        assertEquals(View.GONE, screen.listView.getVisibility());
    }

    @Test
    public void dayDetailShowsTheDaysInOutsLeavesAndMissions() {
        // Day 13 holds punches from 08:00 to 12:00, an hourly leave from 12:00 to 14:00 and a new
        // hourly mission from 14:00 to 17:00, one row in each of the detail's three lists.
        punch(day(13), "08:00", "12:00");
        add(store().leaves(), 2, day(13), "12:00", "14:00", false);
        add(store().missions(), 2, day(13), "14:00", "17:00", false).status = 0;
        DailyFunctionalityActivity daily = searchDays(day(13), day(13));
        daily.listView.performItemClick(daily.listView.getChildAt(0), 0, 0);
        Intent intent = shadowOf(daily).getNextStartedActivity();
        ShowInputOutputVacationMissionInDayActivity day =
                Robolectric.buildActivity(ShowInputOutputVacationMissionInDayActivity.class, intent).setup().get();
        settle();

        View io = day.ioTimeListView.getChildAt(0), leave = day.vacationTimeListView.getChildAt(0);
        View mission = day.missionTimeListView.getChildAt(0);
        assertEquals("08:00", text(io, R.id.begin_time_text));
        assertEquals("12:00", text(io, R.id.end_time_text));
        assertEquals("مرخصی استحقاقی ساعتی", text(leave, R.id.name));
        assertEquals("12:00", text(leave, R.id.begin_time_text));
        assertEquals("ماموریت ساعتی", text(mission, R.id.name));
        assertEquals("درخواست جدید", text(mission, R.id.status));
        assertEquals("17:00", text(mission, R.id.end_time_text));

        // without missions that day, the mission list answering first shows no error
        store().missions().removeIf(e -> e.begin.equals(day(13)));
        List<Runnable> held = holdCalls();
        // The calls are held, then answered from the last one started back to the first, which
        // reverses their order.
        Robolectric.buildActivity(ShowInputOutputVacationMissionInDayActivity.class, intent).setup();
        while (!held.isEmpty()) answer(held, held.size() - 1);
        // An empty mission answer arriving first must not bring up the unhandled error toast.
        assertNotEquals(text(R.string.unhandled_error_from_server), toast());
    }

    @Test
    public void monthlyWorkSumsTheChosenMonth() {
        int d = wednesday();
        // Day d works 9:30. Day d+1 works 4:00 plus a 3-hour mission. Day d+3 has a daily leave of
        // type 4.
        punch(day(d), "08:00", "17:30");
        punch(day(d + 1), "08:00", "12:00");
        add(store().leaves(), 4, day(d + 3), "", "", true);
        add(store().missions(), 2, day(d + 1), "12:00", "15:00", false);
        PeriodicFunctionalityActivity screen = openFromHome("1002", "مشاهده کارکرد ماهانه");
        // The screen starts on the current year and the first month.
        assertEquals(year(Store.today()), text(screen.yearSelectionCard, R.id.value_text));
        assertEquals("فروردین", text(screen.periodSelectionCard, R.id.value_text));

        // The year, then the month, are changed by tapping the card that shows the current value.
        tap(screen.yearSelectionCard, year(Store.today()));
        pick(year(day(d)));
        tap(screen.periodSelectionCard, "فروردین");
        pick(month(day(d)));
        // Two days have punches, giving 9:30 + 4:00 = 13:30. Extra comes only from day d's 1:30,
        // the type 4 leave sums as 8:00 in the unpaid total, and the mission adds 3:00.
        assertEquals("۲", screen.dayText.getText().toString());
        assertEquals("۱۳:۳۰", screen.hourText.getText().toString());
        assertEquals("۰۱:۳۰", screen.extraWorkText.getText().toString());
        assertEquals("۰۸:۰۰", screen.noPayedVacationText.getText().toString());
        assertEquals("۰۰:۰۰", screen.usedVacationText.getText().toString());
        assertEquals("۰۳:۰۰", screen.missionText.getText().toString());
    }

    @Test
    public void periodicWorkChangesTheYear() throws Exception {
        // Set before the screen opens, this makes the menu row, header and card label read as
        // periodic. 1001's punch on 02/06 of last year, 08:00 to 16:15, is 8:15.
        store().settings().put("PeriodType", "2");
        perno = "1001";
        String last = (Integer.parseInt(Store.today().substring(0, 4)) - 1) + "/02/06";
        punch(last, "08:00", "16:15");
        PeriodicFunctionalityActivity screen = openFromHome("1001", "مشاهده کارکرد دوره ای");
        assertEquals(text(R.string.periodic_functionality), text(screen.header, R.id.header_title));
        assertEquals(text(R.string.period_select), text(screen.periodSelectionCard, R.id.label_text));

        // Switching to last year and then picking the second period finds that single day of 8:15.
        tap(screen.yearSelectionCard, year(Store.today()));
        pick(year(last));
        assertEquals(year(last), text(screen.yearSelectionCard, R.id.value_text));
        tap(screen.periodSelectionCard, text(R.string.period1));
        pick(text(R.string.period2));
        assertEquals("۱", screen.dayText.getText().toString());
        assertEquals("۰۸:۱۵", screen.hourText.getText().toString());
    }

    @Test
    @Config(qualifiers = "h6000dp")
    public void periodInOutListsThePeriodAndOpensARegistrationOnADay() {
        // 1003 has no seeded record today, the one day the current month always lists; the tall screen lays out all 31
        perno = "1003";
        // d is today's day of the month. The current month lists days 1 to d, so today's row sits
        // at position d − 1.
        String today = Store.today();
        int m = Integer.parseInt(today.substring(5, 7)), d = Integer.parseInt(today.substring(8));
        // Today has punches from 07:30 to 15:45 (8:15 worked) and a daily leave.
        punch(today, "07:30", "15:45");
        add(store().leaves(), 1, today, "", "", true);
        HomeActivity home = openHome("1003");
        tap(home.getWindow().getDecorView(), "ورود و خروج در ماه");
        ActivityController<PeriodInOutActivity> controller =
                Robolectric.buildActivity(PeriodInOutActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        settle();
        PeriodInOutActivity screen = controller.get();
        ListView list = screen.listView;
        assertEquals(month(today), text(screen.periodCard, R.id.value_text));
        assertEquals(d, list.getAdapter().getCount());
        ViewGroup row = (ViewGroup) list.getChildAt(d - 1);
        assertEquals("07:30", text(row, R.id.first_io_text));
        assertEquals("15:45", text(row, R.id.last_io_text));
        // This screen prints the hours without a leading zero.
        assertEquals("۸:۱۵", text(row, R.id.attendance_text));
        assertEquals(View.VISIBLE, row.findViewById(R.id.vacation_image).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.mission_image).getVisibility());
        // The first swipe button starts mission registration with today as the begin date. The
        // second opens leave registration.
        swipe(list, d - 1, 0);
        Intent mission = shadowOf(screen).getNextStartedActivity();
        assertEquals(MissionRegistrationActivity.class.getName(), mission.getComponent().getClassName());
        assertEquals(Store.shortDate(today), mission.getStringExtra(MissionRegistrationActivity.BEGIN_DATE_EXTRA));
        swipe(list, d - 1, 1);
        VacationRegistrationActivity leave = Robolectric.buildActivity(VacationRegistrationActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        settle();
        // Saving a leave today clashes with the leave added above, so the form refuses it and
        // stays open.
        leave.findViewById(R.id.save_fab_button).performClick();
        settle();
        assertEquals("درخواست دیگری در این زمان ثبت شده است", toast());
        assertFalse(leave.isFinishing());

        // A new mission for today shows on the row once the screen pauses and resumes.
        add(store().missions(), 1, today, "", "", true).status = 0;
        controller.pause().resume();
        settle();
        assertEquals(View.VISIBLE, list.getChildAt(d - 1).findViewById(R.id.mission_image).getVisibility());

        // the month before lists all its days; in Farvardin, Ordibehesht has none yet and the list hides
        int other = m > 1 ? m - 1 : 2;
        tap(screen.periodCard, month(today));
        pick(MONTHS[other - 1]);
        // In month 5, for example, the count is month 4's length. In month 1 the list hides, which
        // is counted as 0.
        assertEquals(m > 1 ? Store.monthLength(Integer.parseInt(today.substring(0, 4)), other) : 0,
                list.getVisibility() == View.VISIBLE ? list.getAdapter().getCount() : 0);

        // with no default period, coming back to the screen shows no progress
        server.stop();
        controller = Robolectric.buildActivity(PeriodInOutActivity.class).setup();
        settle();
        controller.pause().resume();
        assertFalse(busy());
    }

    /**
     * Compared by constant state, because each getDrawable call makes a new drawable.
     */
    private Object background(int id) {
        return context.getDrawable(id).getConstantState();
    }
}
