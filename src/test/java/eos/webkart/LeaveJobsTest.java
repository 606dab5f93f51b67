package eos.webkart;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import com.eos.webkart.R;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Leave registration and leave archive, from the home menu against the stand-in server. */
public class LeaveJobsTest extends StandInTest {

    private static final String REGISTER = "درخواست مرخصی", ARCHIVE = "آرشیو برگه های مرخصی";

    @Before
    public void keepSeedInYear() {
        RequestManagementJobsTest.keepSeedInYear(store());
    }

    private VacationRegistrationActivity register() {
        return openFromHome("1002", REGISTER);
    }

    /** The leaves of 1002 the server holds. */
    private List<Store.Entry> leaves() {
        return store().leaves().stream().filter(e -> e.perno.equals("1002")).collect(java.util.stream.Collectors.toList());
    }

    private void pickFromList(String label) {
        ListView list = latestDialog().findViewById(R.id.list_view);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (find(row, label) != null) {
                list.performItemClick(row, i, i);
                settle();
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    /** Picks the day n days from today in a date field's dialog. */
    private void pickDate(View screen, int id, int n) {
        String[] day = Store.date(String.valueOf(n)).split("/");
        screen.findViewById(id).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) dialog.findViewById(R.id.year_picker)).setValue(Integer.parseInt(day[0]));
        ((NumberPicker) dialog.findViewById(R.id.month_picker)).setValue(Integer.parseInt(day[1]) - 1);
        NumberPicker dayPicker = dialog.findViewById(R.id.day_picker);
        dayPicker.setMaxValue(31);
        dayPicker.setValue(Integer.parseInt(day[2]));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    private void pickTime(View screen, int id, int hour, int minute) {
        screen.findViewById(id).findViewById(R.id.value_text).performClick();
        settle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TimePicker picker = timePicker(dialog.getWindow().getDecorView());
        picker.setHour(hour);
        picker.setMinute(minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    private static TimePicker timePicker(View view) {
        if (view instanceof TimePicker) return (TimePicker) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TimePicker found = timePicker(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private void describe(VacationRegistrationActivity screen, String text) {
        ((EditText) screen.findViewById(R.id.description_card_view).findViewById(R.id.value_edit)).setText(text);
    }

    private void save(View screen, int fab) {
        screen.findViewById(fab).performClick();
        settle();
    }

    @Test
    public void registersDailyLeaveAndShowsBalance() {
        VacationRegistrationActivity screen = register();
        View root = screen.getWindow().getDecorView();
        // the two finally approved days of the seed, kept in this year, are taken from its 26 days
        assertEquals("۲۴ روز و ۰۰:۰۰ ساعت", screen.remainYearText.getText().toString());
        tap(screen.vacationCard, "مرخصی استحقاقی روزانه");
        pickFromList("مرخصی استعلاجی");
        assertEquals(View.GONE, screen.beginTimePicker.getVisibility());
        pickDate(root, R.id.begin_date, 20);
        pickDate(root, R.id.end_date, 22);
        describe(screen, "بیماری");
        save(root, R.id.save_fab_button);

        Store.Entry e = leaves().get(leaves().size() - 1);
        assertEquals("درخواست مرخصی با شماره " + e.pageNo + " ثبت شد", toast());
        assertEquals(3, e.type);
        assertEquals(Store.date("20"), e.begin);
        assertEquals(Store.date("22"), e.end);
        assertTrue(e.daily);
        assertEquals("بیماری", e.description);
    }

    @Test
    public void registersHourlyLeaveAfterTimeCheck() {
        VacationRegistrationActivity screen = register();
        View root = screen.getWindow().getDecorView();
        tap(screen.vacationCard, "مرخصی استحقاقی روزانه");
        pickFromList("مرخصی استحقاقی ساعتی");
        assertEquals(View.VISIBLE, screen.beginTimePicker.getVisibility());
        pickDate(root, R.id.begin_date, 7);
        pickDate(root, R.id.end_date, 7);
        pickTime(root, R.id.begin_time, 13, 30);
        pickTime(root, R.id.end_time, 13, 15);
        int before = leaves().size();
        save(root, R.id.save_fab_button);
        assertEquals(text(R.string.begin_time_smaller_than_end_time), toast());
        assertEquals(before, leaves().size());

        pickTime(root, R.id.end_time, 15, 0);
        save(root, R.id.save_fab_button);
        Store.Entry e = leaves().get(before);
        assertEquals(2, e.type);
        assertEquals(Store.date("7"), e.begin);
        assertEquals("13:30", e.beginTime);
        assertEquals("15:00", e.endTime);
    }

    @Test
    public void refusesWithoutTypeCommentOrDateOrder() throws Exception {
        store().settings().put("CommentRequired", true).put("HideLeaveBalance", true);
        VacationRegistrationActivity screen = register();
        View root = screen.getWindow().getDecorView();
        assertEquals(View.GONE, screen.remainLayout.getVisibility());
        save(root, R.id.save_fab_button);
        assertEquals(text(R.string.comment_required), toast());
        describe(screen, "سفر");
        pickDate(root, R.id.begin_date, 10);
        pickDate(root, R.id.end_date, 9);
        save(root, R.id.save_fab_button);
        assertEquals(text(R.string.begin_date_smaller_than_end_date), toast());
        assertEquals(2, leaves().size());

        store().data().put("LeaveTypes", new JSONArray());
        screen = register();
        save(screen.getWindow().getDecorView(), R.id.save_fab_button);
        assertEquals(text(R.string.forget_vacation), toast());
    }

    private VacationArchiveActivity search(String filter) {
        VacationArchiveActivity archive = openFromHome("1002", ARCHIVE);
        if (filter != null) {
            tap(archive.requestTypeCard, app.attendance.codes.LeaveRequestFilter.NewRequest.getLabel());
            pickFromList(filter);
        }
        save(archive.getWindow().getDecorView(), R.id.search_fab_button);
        return archive;
    }

    /** Swipes row 0 of the list open and taps its menu button (0 edit, 1 delete). */
    private void swipeAndTap(VacationArchiveActivity archive, int index) {
        ListView list = archive.archiveList;
        View row = list.getChildAt(0);
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 20}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_UP, 300}}) {
            MotionEvent ev = MotionEvent.obtain(t, t, step[0], step[1], y, 0);
            list.dispatchTouchEvent(ev);
            ev.recycle();
        }
        ((ViewGroup) ((ViewGroup) row).getChildAt(1)).getChildAt(index).performClick();
        settle();
    }

    @Test
    public void archiveListsEditsAndDeletes() {
        VacationArchiveActivity archive = search(null);
        assertEquals(View.VISIBLE, archive.archiveList.getVisibility());
        assertEquals(1, archive.archiveList.getAdapter().getCount());
        assertTrue(find(archive.archiveList, "مرخصی استحقاقی ساعتی") != null);
        int page = leaves().get(1).pageNo;

        swipeAndTap(archive, 0);
        VacationRegistrationActivity edit = Robolectric.buildActivity(VacationRegistrationActivity.class,
                shadowOf(archive).getNextStartedActivity()).setup().get();
        settle();
        assertEquals("مراجعه به بانک", edit.descriptionCard.getValue());
        assertEquals(10 * 60, edit.beginTimePicker.getTime());
        assertTrue(find(edit.vacationCard, "مرخصی استحقاقی ساعتی") != null);
        assertEquals(leaves().get(1).begin, edit.beginDatePicker.getDate());
        describe(edit, "مراجعه به بیمه");
        save(edit.getWindow().getDecorView(), R.id.save_fab_button);
        assertEquals(2, leaves().size());
        assertEquals("مراجعه به بیمه", leaves().get(1).description);
        assertEquals(page, leaves().get(1).pageNo);

        save(archive.getWindow().getDecorView(), R.id.search_fab_button);
        swipeAndTap(archive, 1);
        assertEquals(text(R.string.remove_confirm), ((android.widget.TextView) latestDialog().findViewById(R.id.message)).getText().toString());
        latestDialog().findViewById(R.id.confirm).performClick();
        settle();
        assertEquals(1, leaves().size());
        assertNull(store().find(store().leaves(), String.valueOf(page), null));
        assertEquals(View.GONE, archive.archiveList.getVisibility());
    }

    @Test
    public void archiveRefusesEditOfFinalLeave() {
        VacationArchiveActivity archive = search("تایید شده");
        assertEquals(1, archive.archiveList.getAdapter().getCount());
        swipeAndTap(archive, 0);
        assertEquals(text(R.string.not_allow_to_edit_or_delete), toast());
        assertNull(shadowOf(archive).getNextStartedActivity());
        swipeAndTap(archive, 1);
        assertEquals(text(R.string.not_allow_to_edit_or_delete), toast());
        assertEquals(2, leaves().size());
    }
}
