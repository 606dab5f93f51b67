package eos.webkart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.eos.webkart.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import standin.Store;

public class WorkSummaryJobsTest extends StandInTest {

    private String perno = "1002";

    private Store.Entry add(List<Store.Entry> list, int type, String day, String begin, String end, boolean daily) {
        Store.Entry e = new Store.Entry();
        e.perno = perno;
        e.type = type;
        e.begin = e.end = e.recDate = day;
        e.beginTime = begin;
        e.endTime = end;
        e.daily = daily;
        e.status = 10;
        return store().add(list, e);
    }

    private void punch(String day, String in, String out) {
        add(store().inOuts(), 1, day, in, "", false).request = false;
        add(store().inOuts(), 2, day, out, "", false).request = false;
    }

    private void pickDate(View picker, int y, int m, int d) {
        picker.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) dialog.findViewById(R.id.year_picker)).setValue(y);
        ((NumberPicker) dialog.findViewById(R.id.month_picker)).setValue(m - 1);
        ((NumberPicker) dialog.findViewById(R.id.day_picker)).setValue(d);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    private DailyFunctionalityActivity searchDays(int m1, int d1, int m2, int d2) {
        DailyFunctionalityActivity screen = openFromHome("1002", "مشاهده کارکرد روزانه");
        pickDate(screen.findViewById(R.id.begin_date), 1405, m1, d1);
        pickDate(screen.findViewById(R.id.end_date), 1405, m2, d2);
        screen.findViewById(R.id.search_fab_button).performClick();
        settle();
        return screen;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void dailyWorkShowsEachDayAndTotalsAndOpensADay() {
        punch("1405/08/13", "08:00", "17:30");
        add(store().leaves(), 1, "1405/08/14", "", "", true);
        DailyFunctionalityActivity screen = searchDays(8, 13, 8, 16);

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

        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent day = shadowOf(screen).getNextStartedActivity();
        assertEquals("05/08/13", day.getStringExtra(ShowInputOutputVacationMissionInDayActivity.DATE_KEY));
    }

    @Test
    public void dailyWorkRefusesBadRanges() {
        DailyFunctionalityActivity screen = searchDays(8, 20, 8, 10);
        assertEquals(text(R.string.begin_date_smaller_than_end_date), toast());
        pickDate(screen.beginDatePicker, 1405, 6, 10);
        screen.searchFab.performClick();
        assertEquals(text(R.string.begin_date_end_date_smaller_than_one_month), toast());
        pickDate(screen.beginDatePicker, 1404, 12, 20);
        screen.searchFab.performClick();
        assertEquals(text(R.string.end_year_not_equal_to_start_year), toast());
        assertEquals(View.GONE, screen.detailLayout.getVisibility());
        assertEquals(View.GONE, screen.listView.getVisibility());
    }

    @Test
    public void dayDetailShowsTheDaysInOutsLeavesAndMissions() {
        punch("1405/08/13", "08:00", "12:00");
        add(store().leaves(), 2, "1405/08/13", "12:00", "14:00", false);
        add(store().missions(), 2, "1405/08/13", "14:00", "17:00", false).status = 0;
        DailyFunctionalityActivity daily = searchDays(8, 13, 8, 13);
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
    }

    private void pick(String label) {
        ListView list = latestDialog().findViewById(R.id.list_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), label) != null) {
                list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, 0);
                settle();
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    @Test
    public void monthlyWorkSumsTheChosenMonth() {
        punch("1405/08/13", "08:00", "17:30");
        punch("1405/08/14", "08:00", "12:00");
        add(store().leaves(), 4, "1405/08/16", "", "", true);
        add(store().missions(), 2, "1405/08/14", "12:00", "15:00", false);
        PeriodicFunctionalityActivity screen = openFromHome("1002", "مشاهده کارکرد ماهانه");
        assertEquals("105", text(screen.yearSelectionCard, R.id.value_text));
        assertEquals("فروردین", text(screen.periodSelectionCard, R.id.value_text));

        tap(screen.periodSelectionCard, "فروردین");
        pick("آبان");
        assertEquals("۲", screen.dayText.getText().toString());
        assertEquals("۱۳:۳۰", screen.hourText.getText().toString());
        assertEquals("۰۱:۳۰", screen.extraWorkText.getText().toString());
        assertEquals("۰۸:۰۰", screen.noPayedVacationText.getText().toString());
        assertEquals("۰۰:۰۰", screen.usedVacationText.getText().toString());
        assertEquals("۰۳:۰۰", screen.missionText.getText().toString());
    }

    @Test
    public void periodicWorkChangesTheYear() throws Exception {
        store().settings().put("PeriodType", "2");
        perno = "1001";
        punch("1404/02/06", "08:00", "16:15");
        PeriodicFunctionalityActivity screen = openFromHome("1001", "مشاهده کارکرد دوره ای");
        assertEquals(text(R.string.periodic_functionality), text(screen.header, R.id.header_title));
        assertEquals(text(R.string.period_select), text(screen.periodSelectionCard, R.id.label_text));

        tap(screen.yearSelectionCard, "105");
        pick("104");
        assertEquals("104", text(screen.yearSelectionCard, R.id.value_text));
        tap(screen.periodSelectionCard, text(R.string.period1));
        pick(text(R.string.period2));
        assertEquals("۱", screen.dayText.getText().toString());
        assertEquals("۰۸:۱۵", screen.hourText.getText().toString());
    }

    @Test
    public void periodInOutListsThePeriodAndOpensARegistrationOnADay() {
        punch("1405/09/03", "07:30", "15:45");
        add(store().leaves(), 1, "1405/09/04", "", "", true);
        HomeActivity home = openHome("1002");
        tap(home.getWindow().getDecorView(), "ورود و خروج در ماه");
        ActivityController<PeriodInOutActivity> controller =
                Robolectric.buildActivity(PeriodInOutActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        settle();
        PeriodInOutActivity screen = controller.get();
        ListView list = screen.listView;
        assertEquals("آذر", text(screen.periodCard, R.id.value_text));
        assertEquals(25, list.getAdapter().getCount());
        assertEquals("07:30", text(list.getChildAt(2), R.id.first_io_text));
        assertEquals("15:45", text(list.getChildAt(2), R.id.last_io_text));
        assertEquals("۸:۱۵", text(list.getChildAt(2), R.id.attendance_text));
        assertEquals(View.VISIBLE, list.getChildAt(3).findViewById(R.id.vacation_image).getVisibility());

        tap(screen.periodCard, "آذر");
        pick("آبان");
        assertEquals(30, list.getAdapter().getCount());
        ViewGroup row = (ViewGroup) list.getChildAt(1);
        assertEquals(View.GONE, row.findViewById(R.id.mission_image).getVisibility());
        float y = row.getTop() + row.getHeight() / 2f;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, action == MotionEvent.ACTION_DOWN ? 300 : 50, y, 0));
        }
        ((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
        Intent mission = shadowOf(screen).getNextStartedActivity();
        assertEquals(MissionRegistrationActivity.class.getName(), mission.getComponent().getClassName());
        assertEquals("05/08/02", mission.getStringExtra(MissionRegistrationActivity.BEGIN_DATE_EXTRA));

        add(store().missions(), 1, "1405/08/02", "", "", true).status = 0;
        controller.pause().resume();
        settle();
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.mission_image).getVisibility());
    }

    private Object background(int id) {
        return context.getDrawable(id).getConstantState();
    }
}
