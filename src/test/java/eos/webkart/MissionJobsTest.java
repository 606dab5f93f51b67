package eos.webkart;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import app.attendance.codes.ResultCode;
import com.eos.webkart.R;
import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Mission registration, archive and hours, from the home menu against the stand-in server. */
public class MissionJobsTest extends StandInTest {
    private static final String REGISTER = "درخواست ماموریت", ARCHIVE = "آرشیو برگه های ماموریت";

    @Before
    public void keepSeedInYear() {
        RequestManagementJobsTest.keepSeedInYear(store());
    }

    /** The daily mission seeded for 1002 (three and four days from today, or moved into this year). */
    private Store.Entry seeded() {
        return store().find(store().missions(), "1", null);
    }

    @Test
    public void registerDailyMissionWithDefaultCityOpensHours() throws Exception {
        store().settings().put("SaveMissionTime", true);
        MissionRegistrationActivity form = openFromHome("1002", REGISTER);
        View root = form.getWindow().getDecorView();
        assertTrue(find(root, "تهران") != null && find(root, "ماموریت روزانه") != null);
        type(form, R.id.mission_location, "دفتر شیراز");
        type(form, R.id.description_card_view, "آموزش");
        pickDate(form.findViewById(R.id.begin_date), Store.date("20"));
        pickDate(form.findViewById(R.id.end_date), Store.date("21"));
        form.findViewById(R.id.save_fab_button).performClick();
        settle();

        Store.Entry e = store().missions().get(store().missions().size() - 1);
        assertEquals(Store.date("20") + ".." + Store.date("21") + " 1 دفتر شیراز آموزش", e.begin + ".." + e.end + " " + e.city + " " + e.place + " " + e.description);
        assertTrue(e.daily);
        Intent hours = shadowOf(form).getNextStartedActivity();
        assertEquals(MissionHourActivity.class.getName(), hours.getComponent().getClassName());
        assertEquals(String.valueOf(e.pageNo), hours.getStringExtra(MissionHourActivity.PAGE_NO_KEY));
    }

    @Test
    public void registerHourlyMissionInPickedCity() {
        MissionRegistrationActivity form = openFromHome("1002", REGISTER);
        tap(form.getWindow().getDecorView(), "ماموریت روزانه");
        choose(form, "ماموریت ساعتی");
        tap(form.getWindow().getDecorView(), "تهران");
        choose(form, "اصفهان");
        type(form, R.id.mission_location, "بانک ملی");
        pickDate(form.findViewById(R.id.begin_date), Store.date("20"));
        pickDate(form.findViewById(R.id.end_date), Store.date("20"));
        pickTime(form.findViewById(R.id.begin_time), 9, 0);
        pickTime(form.findViewById(R.id.end_time), 11, 30);
        form.findViewById(R.id.save_fab_button).performClick();
        settle();

        assertEquals(text(R.string.save_successfully), toast());
        Store.Entry e = store().missions().get(store().missions().size() - 1);
        assertEquals(Store.date("20") + " 09:00-11:30 2 2 بانک ملی", e.begin + " " + e.beginTime + "-" + e.endTime + " " + e.type + " " + e.city + " " + e.place);
    }

    @Test
    public void registerRefusesMissingPlaceReversedDatesAndTimes() throws Exception {
        int before = store().missions().size();
        MissionRegistrationActivity form = openFromHome("1002", REGISTER);
        View save = form.findViewById(R.id.save_fab_button);
        save.performClick();
        assertEquals(text(R.string.mission_location_needed), toast());

        type(form, R.id.mission_location, "دفتر");
        pickDate(form.findViewById(R.id.begin_date), Store.date("20"));
        pickDate(form.findViewById(R.id.end_date), Store.date("19"));
        save.performClick();
        assertEquals(text(R.string.begin_date_smaller_than_end_date), toast());

        tap(form.getWindow().getDecorView(), "ماموریت روزانه");
        choose(form, "ماموریت ساعتی");
        pickDate(form.findViewById(R.id.end_date), Store.date("20"));
        pickTime(form.findViewById(R.id.begin_time), 14, 0);
        pickTime(form.findViewById(R.id.end_time), 10, 0);
        save.performClick();
        assertEquals(text(R.string.begin_time_smaller_than_end_time), toast());
        assertEquals(before, store().missions().size());

        store().data().put("MissionTypes", new JSONArray());
        openFromHome("1002", REGISTER).findViewById(R.id.save_fab_button).performClick();
        assertEquals(text(R.string.forget_mission), toast());
    }

    @Test
    public void archiveListsMissionsAndShowsDaySlots() {
        MissionArchiveActivity archive = openArchive("1002");
        tap(archive.getWindow().getDecorView(), "جدید و در حال پیگیری");
        choose(archive, "تمامی ماموریت ها");
        pickDate(archive.findViewById(R.id.begin_date), seeded().begin);
        archive.findViewById(R.id.search_fab_button).performClick();
        settle();

        ListView list = archive.findViewById(R.id.listView);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(find(list.getChildAt(0), "ماموریت روزانه") != null && find(list.getChildAt(0), "درخواست جدید") != null);
        list.performItemClick(list.getChildAt(0), 0, 0);
        settle();
        ListView days = topDialog(archive).findViewById(R.id.list_view);
        assertEquals(2, days.getAdapter().getCount());
        assertTrue(find(days.getAdapter().getView(1, null, days), Store.shortDate(seeded().end)) != null);
    }

    @Test
    public void archiveEditsMissionButRefusesFinalOne() {
        MissionArchiveActivity archive = openArchive("1002");
        archive.findViewById(R.id.search_fab_button).performClick();
        settle();
        swipe(archive.findViewById(R.id.listView), 0, 0);
        Intent edit = shadowOf(archive).getNextStartedActivity();
        MissionRegistrationActivity form = Robolectric.buildActivity(MissionRegistrationActivity.class, edit).setup().get();
        settle();
        View root = form.getWindow().getDecorView();
        assertTrue(find(root, "دفتر اصفهان") != null && find(root, "اصفهان") != null);
        type(form, R.id.mission_location, "کارخانه اصفهان");
        form.findViewById(R.id.save_fab_button).performClick();
        settle();
        assertEquals("کارخانه اصفهان", seeded().place);
        assertEquals(1, store().missions().stream().filter(m -> m.perno.equals("1002")).count());

        MissionArchiveActivity other = openArchive("1003");
        tap(other.getWindow().getDecorView(), "جدید و در حال پیگیری");
        choose(other, "تایید شده");
        other.findViewById(R.id.search_fab_button).performClick();
        settle();
        swipe(other.findViewById(R.id.listView), 0, 0);
        assertEquals(text(R.string.not_allow_to_edit_or_delete), toast());
        assertNull(shadowOf(other).getNextStartedActivity());
    }

    @Test
    public void archiveDeletesMissionAfterConfirmAndSearchesAgain() {
        MissionArchiveActivity archive = openArchive("1002");
        archive.findViewById(R.id.search_fab_button).performClick();
        settle();
        swipe(archive.findViewById(R.id.listView), 0, 1);
        topDialog(archive).findViewById(R.id.confirm).performClick();
        settle();
        assertNull(seeded());
        assertEquals(ResultCode.NotExistAnyData.getMessage(), toast());
        assertEquals(View.GONE, archive.findViewById(R.id.listView).getVisibility());
    }

    @Test
    public void hoursSavedForPickedDayRefusedWithoutEndAndDeleted() throws Exception {
        store().settings().put("SaveMissionTime", true);
        MissionRegistrationActivity form = openFromHome("1002", REGISTER);
        type(form, R.id.mission_location, "دفتر");
        pickDate(form.findViewById(R.id.begin_date), Store.date("20"));
        pickDate(form.findViewById(R.id.end_date), Store.date("22"));
        form.findViewById(R.id.save_fab_button).performClick();
        settle();
        MissionHourActivity hours = Robolectric.buildActivity(MissionHourActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        settle();
        ListView days = hours.findViewById(R.id.list_view);
        assertEquals(3, days.getAdapter().getCount());

        days.performItemClick(days.getChildAt(1), 1, 0);
        pickTime(hours.findViewById(R.id.begin_time), 9, 0);
        hours.findViewById(R.id.save_fab_button).performClick();
        settle();
        assertTrue(toast().startsWith("لطفا زمان پایان"));

        pickTime(hours.findViewById(R.id.end_time), 12, 30);
        hours.findViewById(R.id.save_fab_button).performClick();
        settle();
        Store.Entry e = store().missions().get(store().missions().size() - 1);
        assertArrayEquals(new String[]{"09:00", "12:30"}, e.hours.get(Store.date("21")));
        assertTrue(toast().contains(Store.shortDate(Store.date("21"))));

        days = hours.findViewById(R.id.list_view);
        days.performItemClick(days.getChildAt(1), 1, 0);
        hours.findViewById(R.id.delete_fab_button).performClick();
        settle();
        assertTrue(e.hours.isEmpty());
    }

    // ---- helpers: the user's gestures --------------------------------------------------------

    /** Scrolls the home menu down to the archive row, taps it and builds the archive screen. */
    private MissionArchiveActivity openArchive(String perNo) {
        HomeActivity home = openHome(perNo);
        RecyclerView menu = home.findViewById(R.id.recycler_main);
        menu.measure(0, 0);
        menu.layout(0, 0, 1080, 20000);
        tap(menu, ARCHIVE);
        MissionArchiveActivity archive = Robolectric.buildActivity(MissionArchiveActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        settle();
        return archive;
    }

    private static void type(AppCompatActivity a, int id, String text) {
        ((EditText) findType(a.findViewById(id), EditText.class)).setText(text);
    }

    private static View findType(View root, Class<?> type) {
        if (type.isInstance(root)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findType(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void pickDate(View control, String day) {
        String[] p = day.split("/");
        control.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) dialog.findViewById(R.id.year_picker)).setValue(Integer.parseInt(p[0]));
        ((NumberPicker) dialog.findViewById(R.id.month_picker)).setValue(Integer.parseInt(p[1]) - 1);
        NumberPicker dayPicker = dialog.findViewById(R.id.day_picker);
        dayPicker.setMaxValue(31);
        dayPicker.setValue(Integer.parseInt(p[2]));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    private void pickTime(View control, int hour, int minute) {
        control.findViewById(R.id.value_text).performClick();
        settle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TimePicker picker = (TimePicker) findType(dialog.getWindow().getDecorView(), TimePicker.class);
        picker.setHour(hour);
        picker.setMinute(minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    private static Dialog topDialog(AppCompatActivity a) {
        List<Fragment> fragments = a.getSupportFragmentManager().getFragments();
        return ((DialogFragment) fragments.get(fragments.size() - 1)).getDialog();
    }

    /** Picks the row showing this text in the open list dialog. */
    private void choose(AppCompatActivity a, String text) {
        ListView list = topDialog(a).findViewById(R.id.list_view);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (find(list.getAdapter().getView(i, null, list), text) != null) {
                list.performItemClick(null, i, 0);
                settle();
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Swipes a row sideways and taps its menu item. */
    private void swipe(ListView list, int position, int index) {
        ViewGroup row = (ViewGroup) list.getChildAt(position);
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 220, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 220, y, 0));
        ((ViewGroup) row.getChildAt(row.getChildCount() - 1)).getChildAt(index).performClick();
        settle();
    }
}
