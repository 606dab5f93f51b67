/*
 * Drives the entry/exit request form, its archive and three attendance reports through the UI, and
 * checks the results against the server Store. Each test opens a screen from the home menu or by
 * Intent. It fills cards with the shared tap, pick and picker helpers, presses a floating action
 * button and calls settle. Then it checks a toast, a list adapter or a Store entry. Store entries
 * are looked up by page number, and the seed holds pages 1 and 2, so a new request gets 3.
 * Settings and seed changes are made before a screen opens, because the screen reads them when it
 * opens.
 */
package eos.webkart;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.eos.webkart.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InOutJobsTest extends StandInTest {

    /**
     * Settles after the click so that the toast, list or Store reflects what the click started
     * before the caller asserts on it.
     */
    private void click(android.app.Activity screen, int id) {
        screen.findViewById(id).performClick();
        settle();
    }

    /**
     * Returns the in/out entry with this page number, or null if it was never saved or has been
     * deleted; tests use null to show that nothing was written.
     */
    private Store.Entry page(int pageNo) {
        return store().find(store().inOuts(), String.valueOf(pageNo), null);
    }

    @Test
    public void registersAnInOutRequest() {
        InputOutputRegistrationActivity screen = openFromHome("1002", "درخواست ورود و خروج");
        // Six days back keeps the chosen date in the past, before today.
        String day = Store.plusDays(Store.today(), -6);
        // The direction card shows its current value, which tap matches; picking the other option
        // is what stores type 2 below.
        tap(screen.findViewById(R.id.io_card_view), "ورود");
        pick("خروج");
        pickDate(screen.findViewById(R.id.date), day);
        // Hour 17 and minute 5 are stored zero-padded as "17:05".
        pickTime(screen.findViewById(R.id.time), 17, 5);
        ((EditText) screen.findViewById(R.id.value_edit)).setText("جلسه بیرون از اداره");
        click(screen, R.id.save_fab_button);

        // The new request takes page 3, the next after the seed's pages 1 and 2, and the toast
        // quotes the same number.
        Store.Entry e = page(3);
        assertEquals("درخواست تردد با شماره 3 ثبت شد", toast());
        assertEquals("1002", e.perno);
        assertEquals(day, e.begin);
        assertEquals("17:05", e.beginTime);
        assertEquals(2, e.type);
        assertEquals("جلسه بیرون از اداره", e.description);
    }

    @Test
    public void saveAsksForDirectionAndRequiredComment() throws Exception {
        store().settings().put("CommentRequired", true);
        InputOutputRegistrationActivity screen = openFromHome("1002", "درخواست ورود و خروج");
        // The comment check fails first on the empty form, so the Store gains no page 3.
        click(screen, R.id.save_fab_button);
        assertEquals(text(R.string.comment_required), toast());
        assertNull(page(3));

        // The archive opens the form for a page the server no longer holds: no direction is set.
        Intent intent = new Intent(context, InputOutputRegistrationActivity.class)
                .putExtra(InputOutputRegistrationActivity.pageNoExtra, 9)
                .putExtra(InputOutputRegistrationActivity.yearExtra, 5);
        screen = Robolectric.buildActivity(InputOutputRegistrationActivity.class, intent).setup().get();
        settle();
        ((EditText) screen.findViewById(R.id.value_edit)).setText("توضیح");
        // The comment is filled in this time, so the direction check is what stops the save.
        click(screen, R.id.save_fab_button);
        assertEquals(text(R.string.forget_io), toast());
        assertNull(page(3));
    }

    /**
     * A null filter keeps the screen's default request type; otherwise the type card is opened and
     * the label is picked before searching.
     */
    private InputOutputArchiveActivity searchArchive(String filter) {
        InputOutputArchiveActivity screen = openFromHome("1002", "آرشیو برگه های ورود و خروج");
        if (filter != null) {
            screen.findViewById(R.id.request_type_card_view).performClick();
            settle();
            pick(filter);
        }
        click(screen, R.id.search_fab_button);
        return screen;
    }

    @Test
    public void archiveEditOpensTheRequestAndSavesIt() {
        InputOutputArchiveActivity archive = searchArchive(null);
        ListView list = (ListView) archive.findViewById(R.id.listView);
        assertEquals(View.VISIBLE, list.getVisibility());
        // The default filter lists the seed's 2 requests for 1002.
        assertEquals(2, list.getAdapter().getCount());
        assertNotNull(find(list, "16:00"));
        assertNotNull(find(list, "خروج"));

        // swipe(list, row, action): action 0 asks to edit, which starts the registration screen;
        // that screen is then built from the started Intent.
        swipe(list, 0, 0);
        Intent started = shadowOf(archive).getNextStartedActivity();
        InputOutputRegistrationActivity screen =
                Robolectric.buildActivity(InputOutputRegistrationActivity.class, started).setup().get();
        settle();
        // Row 0 is the request on page 2; its date and time must come back in Persian digits
        // through Store.persian.
        Store.Entry old = page(2);
        assertEquals("خروج", text(screen.findViewById(R.id.io_card_view), R.id.value_text));
        assertEquals(Store.persian(old.begin), text(screen.findViewById(R.id.date), R.id.value_text));
        assertEquals(Store.persian("16:00"), text(screen.findViewById(R.id.time), R.id.value_text));
        assertEquals(old.description, ((EditText) screen.findViewById(R.id.value_edit)).getText().toString());

        // Only the time changes, so the save updates page 2 in place: the begin date is unchanged
        // and the number of request entries stays 2.
        pickTime(screen.findViewById(R.id.time), 16, 45);
        click(screen, R.id.save_fab_button);
        assertEquals("16:45", page(2).beginTime);
        assertEquals(old.begin, page(2).begin);
        // The request flag counts only requests, not raw clock records such as the one added in
        // presentStaffShowsWhoIsIn.
        assertEquals(2, store().inOuts().stream().filter(e -> e.request).count());
    }

    @Test
    public void archiveRefusesFinalAndInProgressAndDeletesAfterConfirm() {
        // Status 10 on page 1 and status 7 on the added entry both mark requests that may not be
        // edited or deleted.
        page(1).status = 10;
        Store.Entry e = new Store.Entry();
        e.perno = "1002";
        e.type = 1;
        e.begin = e.end = Store.plusDays(Store.today(), -8);
        e.beginTime = "08:30";
        e.recDate = e.begin;
        e.recTime = "09:00";
        e.status = 7;
        store().add(store().inOuts(), e);
        // The all-requests filter lists entries of every status, giving 3 rows: the two seed pages
        // and the added entry.
        InputOutputArchiveActivity archive = searchArchive("تمامی درخواست ها");
        ListView list = (ListView) archive.findViewById(R.id.listView);
        assertEquals(3, list.getAdapter().getCount());

        swipe(list, 1, 0);
        assertEquals(text(R.string.not_allow_to_edit_or_delete), toast());
        // A refused edit starts no activity.
        assertNull(shadowOf(archive).getNextStartedActivity());
        swipe(list, 2, 1);
        assertEquals(text(R.string.not_allow_to_edit_or_delete), toast());

        // Action 1 only opens a confirmation dialog; the entry is removed after confirm is
        // clicked.
        swipe(list, 0, 1);
        Dialog confirm = latestDialog();
        assertEquals(text(R.string.remove_confirm), text(confirm.getWindow().getDecorView(), R.id.message));
        confirm.findViewById(R.id.confirm).performClick();
        settle();
        assertEquals("درخواست شماره 2 حذف شد", toast());
        assertNull(page(2));
        // The list is looked up again after the delete before its rows are counted.
        list = (ListView) archive.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void archiveSearchChecks() {
        // The approved filter finds nothing for 1002, so the list is hidden and the
        // NotExistAnyData message is shown.
        InputOutputArchiveActivity archive = searchArchive("تایید شده");
        assertEquals(View.GONE, archive.findViewById(R.id.listView).getVisibility());
        assertEquals(app.attendance.codes.ResultCode.NotExistAnyData.getMessage(), toast());

        String today = Store.today();
        pickDate(archive.findViewById(R.id.begin_date), today);
        // An end date one day before the begin date is refused.
        pickDate(archive.findViewById(R.id.end_date), Store.plusDays(today, -1));
        click(archive, R.id.search_fab_button);
        assertEquals(text(R.string.begin_date_smaller_than_end_date), toast());

        // Going 400 days back always reaches the previous year, so the search is refused because
        // the years differ, and the list stays hidden.
        pickDate(archive.findViewById(R.id.begin_date), Store.plusDays(today, -400));
        pickDate(archive.findViewById(R.id.end_date), today);
        click(archive, R.id.search_fab_button);
        assertEquals(text(R.string.end_year_not_equal_to_start_year), toast());
        assertEquals(View.GONE, archive.findViewById(R.id.listView).getVisibility());
    }

    @Test
    public void dayReportShowsEachPersonsFirstAndLastInOut() {
        // For 1001 the work group card starts on a default group; picking another group and
        // yesterday leaves one person in the report.
        ReportInputOutputInSpecificDate screen = openFromHome("1001", "ورود و خروج در تاریخ خاص");
        View group = screen.findViewById(R.id.work_group_text);
        assertEquals("واحد فناوری اطلاعات", text(group, R.id.value_text));
        group.performClick();
        settle();
        pick("واحد مالی");
        pickDate(screen.findViewById(R.id.date), Store.plusDays(Store.today(), -1));
        click(screen, R.id.search_fab_button);

        ListView list = (ListView) screen.findViewById(R.id.list_view);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("حسین محمدی", text(row, R.id.person_name_text));
        assertEquals("09:00", text(row, R.id.begin_time));
        assertEquals("14:00", text(row, R.id.end_time));
        // Attendance is the last time minus the first: 14:00 − 09:00 = 5:00, shown in Persian
        // digits.
        assertEquals(Store.persian("5:00"), text(row, R.id.attendance_text));
    }

    @Test
    public void dayReportWithoutWorkGroupAsksForOne() {
        // With its admin list cleared, 1001 has no work group to fill the card, so the search is
        // refused.
        store().person("1001").admin.clear();
        ReportInputOutputInSpecificDate screen = openFromHome("1001", "ورود و خروج در تاریخ خاص");
        click(screen, R.id.search_fab_button);
        assertEquals(text(R.string.forget_work_group), toast());
    }

    @Test
    public void personReportShowsRecordsAndChecksTheRange() {
        ReportPersonIOInfoActivity screen = openFromHome("1001", "ورود و خروج پرسنل");
        // With no person chosen, the search stops at the person check.
        click(screen, R.id.search_fab_button);
        assertEquals(text(R.string.forget_person), toast());

        screen.findViewById(R.id.person_by_name_card_view).performClick();
        settle();
        pick("مریم احمدی (1002)");
        String today = Store.today();
        // Starting three days back gives 4 rows for this person.
        pickDate(screen.findViewById(R.id.begin_date), Store.plusDays(today, -3));
        click(screen, R.id.search_fab_button);
        ListView list = (ListView) screen.findViewById(R.id.list_view);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(4, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("07:50", text(row, R.id.first_io_text));
        assertEquals("16:05", text(row, R.id.last_io_text));

        // An end date four days back falls before the begin date, three days back.
        pickDate(screen.findViewById(R.id.end_date), Store.plusDays(today, -4));
        click(screen, R.id.search_fab_button);
        assertEquals(text(R.string.begin_date_smaller_than_end_date), toast());
        // At 800 days the span is more than one year, which gives a different message from the
        // same-year rule that 400 days triggers.
        pickDate(screen.findViewById(R.id.begin_date), Store.plusDays(today, -800));
        click(screen, R.id.search_fab_button);
        assertEquals(text(R.string.different_year_more_than_one_year), toast());
        pickDate(screen.findViewById(R.id.begin_date), Store.plusDays(today, -400));
        click(screen, R.id.search_fab_button);
        assertEquals(text(R.string.end_year_not_equal_to_start_year), toast());
        // The refusal hides the list that the earlier search had shown.
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void presentStaffShowsWhoIsIn() {
        // This raw exit record (type 2, not a request) today at 10:00 marks 1002 as out, so only
        // one person is listed as present.
        Store.Entry out = new Store.Entry();
        out.perno = "1002";
        out.type = 2;
        out.begin = out.end = Store.today();
        out.beginTime = "10:00";
        out.request = false;
        store().add(store().inOuts(), out);
        ReportPresentActivity screen = openFromHome("1001", "اسامی حاضرین");
        assertEquals(Store.today(), text(screen.getWindow().getDecorView(), R.id.date));
        // \p{Nd} accepts decimal digits of any script, so Persian digits pass as well as Latin
        // ones.
        assertTrue(text(screen.getWindow().getDecorView(), R.id.time).matches("\\p{Nd}{2}:\\p{Nd}{2}"));
        View section = screen.findViewById(R.id.section_card_view);
        assertEquals("واحد فناوری اطلاعات", text(section, R.id.value_text));
        section.performClick();
        settle();
        pick("واحد فناوری اطلاعات");
        click(screen, R.id.search_fab_button);

        ListView list = (ListView) screen.findViewById(R.id.list_view);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("علی رضایی", text(list.getAdapter().getView(0, null, list), R.id.person_name_text));
    }

    @Test
    public void registrationsOpenedFromThePeriodListStartOnThatDay() {
        String day = Store.today();
        Intent io = new Intent(context, InputOutputRegistrationActivity.class)
                .putExtra(InputOutputRegistrationActivity.beginDateExtra, day.substring(2));
        assertEquals(day, ((Controls.DatePickerCardView) Robolectric.buildActivity(InputOutputRegistrationActivity.class, io)
                .setup().get().findViewById(R.id.date)).getDate());
        Intent leave = new Intent(context, VacationRegistrationActivity.class)
                .putExtra(VacationRegistrationActivity.BEGIN_DATE_KEY, day.substring(2))
                .putExtra(VacationRegistrationActivity.END_DATE_KEY, day.substring(2));
        View form = Robolectric.buildActivity(VacationRegistrationActivity.class, leave).setup().get().getWindow().getDecorView();
        settle();
        assertEquals(day, ((Controls.DatePickerControls) form.findViewById(R.id.end_date)).getDate());
        Intent mission = new Intent(context, MissionRegistrationActivity.class)
                .putExtra(MissionRegistrationActivity.BEGIN_DATE_EXTRA, day.substring(2))
                .putExtra(MissionRegistrationActivity.END_DATE_EXTRA, day.substring(2));
        form = Robolectric.buildActivity(MissionRegistrationActivity.class, mission).setup().get().getWindow().getDecorView();
        settle();
        assertEquals(day, ((Controls.DatePickerControls) form.findViewById(R.id.begin_date)).getDate());
    }
}
