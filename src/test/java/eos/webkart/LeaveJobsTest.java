/*
 * Tests leave registration and the leave archive for person 1002 against the server Store. Before
 * each test, keepSeedInYear moves the seed leaves into the current year and keeps the returned
 * value in shift, so the day-of-month dates and the balance hold whatever the run date. Tests fill
 * the form through the helpers, save or search with a button and settle, then check the toast and
 * the leaves of 1002. The seed holds two such leaves; index 1 is the hourly one that the archive
 * lists for editing.
 */
package eos.webkart;

import android.view.View;
import android.widget.EditText;

import com.eos.webkart.R;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Leave registration and leave archive, from the home menu against the stand-in server. */
public class LeaveJobsTest extends StandInTest {

    /**
     * Labels of the home menu entries that open the two screens.
     */
    private static final String REGISTER = "درخواست مرخصی", ARCHIVE = "آرشیو برگه های مرخصی";

    @Before
    public void keepSeedInYear() {
        shift = keepSeedInYear(store());
    }

    private VacationRegistrationActivity register() {
        return openFromHome("1002", REGISTER);
    }

    /** The leaves of 1002 the server holds. */
    private List<Store.Entry> leaves() {
        // Keeps the Store's order, so a newly saved leave is the last element.
        return store().leaves().stream().filter(e -> e.perno.equals("1002")).collect(java.util.stream.Collectors.toList());
    }

    private void describe(VacationRegistrationActivity screen, String text) {
        ((EditText) screen.findViewById(R.id.description_card_view).findViewById(R.id.value_edit)).setText(text);
    }

    /**
     * Takes a root view and a button id, so the same helper presses save on the form and search on
     * the archive.
     */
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
        pick("مرخصی استعلاجی");
        // The daily sick leave type hides the time pickers.
        assertEquals(View.GONE, screen.beginTimePicker.getVisibility());
        // A numeric pickDate picks that day, which Store.date("20") turns into the full date
        // checked below.
        pickDate(screen.beginDatePicker, 20);
        pickDate(screen.endDatePicker, 22);
        describe(screen, "بیماری");
        save(root, R.id.save_fab_button);

        Store.Entry e = leaves().get(leaves().size() - 1);
        assertEquals("درخواست مرخصی با شماره " + e.pageNo + " ثبت شد", toast());
        // Sick leave is stored as type 3 and is flagged daily.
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
        pick("مرخصی استحقاقی ساعتی");
        assertEquals(View.VISIBLE, screen.beginTimePicker.getVisibility());
        pickDate(screen.beginDatePicker, 7);
        pickDate(screen.endDatePicker, 7);
        pickTime(screen.beginTimePicker, 13, 30);
        // An end time of 13:15 before the begin time of 13:30 is refused, and the leave count
        // stays the same.
        pickTime(screen.endTimePicker, 13, 15);
        int before = leaves().size();
        save(root, R.id.save_fab_button);
        assertEquals(text(R.string.begin_time_smaller_than_end_time), toast());
        assertEquals(before, leaves().size());

        pickTime(screen.endTimePicker, 15, 0);
        save(root, R.id.save_fab_button);
        // The accepted leave is appended, so it sits at the old count as its index.
        Store.Entry e = leaves().get(before);
        assertEquals(2, e.type);
        assertEquals(Store.date("7"), e.begin);
        assertEquals("13:30", e.beginTime);
        assertEquals("15:00", e.endTime);
    }

    @Test
    public void refusesWithoutTypeCommentOrDateOrder() throws Exception {
        // Both settings are set before the form opens: the comment becomes required and the
        // balance layout is hidden.
        store().settings().put("CommentRequired", true).put("HideLeaveBalance", true);
        store().data().getJSONArray("LeaveTypes").getJSONObject(0).put("Name", "مرخصی استحقاقی روزانه برای کارکنان واحدهای ستادی و عملیاتی");
        VacationRegistrationActivity screen = register();
        // A type name that is too long is cut to a prefix followed by "...".
        assertEquals("مرخصی استحقاقی روزانه برای...", text(screen.vacationCard, R.id.value_text));
        View root = screen.getWindow().getDecorView();
        assertEquals(View.GONE, screen.remainLayout.getVisibility());
        save(root, R.id.save_fab_button);
        assertEquals(text(R.string.comment_required), toast());
        describe(screen, "سفر");
        pickDate(screen.beginDatePicker, 10);
        pickDate(screen.endDatePicker, 9);
        save(root, R.id.save_fab_button);
        assertEquals(text(R.string.begin_date_smaller_than_end_date), toast());
        // None of the refused saves was stored, so only the 2 seed leaves remain.
        assertEquals(2, leaves().size());

        // With no leave types, a freshly opened form has no type to save.
        store().data().put("LeaveTypes", new JSONArray());
        screen = register();
        save(screen.getWindow().getDecorView(), R.id.save_fab_button);
        assertEquals(text(R.string.forget_vacation), toast());
    }

    private VacationArchiveActivity search(String filter) {
        VacationArchiveActivity archive = openFromHome("1002", ARCHIVE);
        if (filter != null) {
            // The card first shows the NewRequest label, which tap matches before the filter is
            // picked.
            tap(archive.requestTypeCard, app.attendance.codes.LeaveRequestFilter.NewRequest.getLabel());
            pick(filter);
        }
        save(archive.getWindow().getDecorView(), R.id.search_fab_button);
        return archive;
    }

    @Test
    public void archiveListsEditsAndDeletes() throws Exception {
        VacationArchiveActivity archive = search(null);
        assertEquals(View.VISIBLE, archive.archiveList.getVisibility());
        // The default filter lists one row, the hourly seed leave at index 1.
        assertEquals(1, archive.archiveList.getAdapter().getCount());
        assertTrue(find(archive.archiveList, "مرخصی استحقاقی ساعتی") != null);
        int page = leaves().get(1).pageNo;

        // Set after the archive opens but before the edit form is built, so the edit form requires
        // a comment.
        store().settings().put("CommentRequired", true);
        swipe(archive.archiveList, 0, 0);
        VacationRegistrationActivity edit = Robolectric.buildActivity(VacationRegistrationActivity.class,
                shadowOf(archive).getNextStartedActivity()).setup().get();
        settle();
        assertEquals("مراجعه به بانک", edit.descriptionCard.getValue());
        // The begin time is read in minutes: 10 × 60 = 600, which is 10:00.
        assertEquals(10 * 60, edit.beginTimePicker.getTime());
        assertTrue(find(edit.vacationCard, "مرخصی استحقاقی ساعتی") != null);
        assertEquals(leaves().get(1).begin, edit.beginDatePicker.getDate());
        describe(edit, "");
        save(edit.getWindow().getDecorView(), R.id.save_fab_button);
        assertEquals(text(R.string.comment_required), toast());
        describe(edit, "مراجعه به بیمه");
        save(edit.getWindow().getDecorView(), R.id.save_fab_button);
        assertEquals(2, leaves().size());
        assertEquals("مراجعه به بیمه", leaves().get(1).description);
        // The count stays 2 and the page number is kept, so the edit updated the leave in place.
        assertEquals(page, leaves().get(1).pageNo);

        // Searching again refreshes the list before the delete swipe.
        save(archive.getWindow().getDecorView(), R.id.search_fab_button);
        swipe(archive.archiveList, 0, 1);
        assertEquals(text(R.string.remove_confirm), ((android.widget.TextView) latestDialog().findViewById(R.id.message)).getText().toString());
        latestDialog().findViewById(R.id.confirm).performClick();
        settle();
        assertEquals(1, leaves().size());
        assertNull(store().find(store().leaves(), String.valueOf(page), null));
        // Once the only listed leave is gone, the list is hidden.
        assertEquals(View.GONE, archive.archiveList.getVisibility());
    }

    @Test
    public void archiveRefusesEditOfFinalLeave() {
        // The approved filter lists one final leave, which refuses both edit and delete, so both
        // seed leaves remain.
        VacationArchiveActivity archive = search("تایید شده");
        assertEquals(1, archive.archiveList.getAdapter().getCount());
        swipe(archive.archiveList, 0, 0);
        assertEquals(text(R.string.not_allow_to_edit_or_delete), toast());
        assertNull(shadowOf(archive).getNextStartedActivity());
        swipe(archive.archiveList, 0, 1);
        assertEquals(text(R.string.not_allow_to_edit_or_delete), toast());
        assertEquals(2, leaves().size());
    }
}
