/*
 * Plays a manager, person 1001, who acts on other people's leave, mission and in/out requests
 * through RequestManagementActivity, opened from the home menu. Rows are approved, rejected or
 * returned either one at a time from a row's swipe buttons or together in long-press selection
 * mode. Each action passes through a confirm dialog, after which the tests read the status, admin
 * and reason stored on the records and the toasts shown. Records the tests add use the same day
 * shift as the seed, so they fall inside the lists' default date range.
 */
package eos.webkart;

import android.app.Application;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.eos.webkart.R;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A manager (1001) acts on leave, mission and in/out requests, from the home menu against the stand-in. */
public class RequestManagementJobsTest extends StandInTest {

    /**
     * The reason that approval, rejection and return store on the record, as the tests check.
     */
    private static final String REASON = "ثبت از موبایل";

    @Before
    public void keepSeedInYear() {
        // Shifts the seeded requests into this year's default range. add() reuses the same shift
        // so its records line up with them.
        shift = keepSeedInYear(store());
    }

    private RequestManagementActivity open(String menu, int title) {
        RequestManagementActivity screen = openFromHome("1001", menu);
        // The header title confirms which of the request lists the menu row opened.
        assertEquals(text(title), text(screen.header, R.id.header_title));
        return screen;
    }

    /** Person names of the shown rows, top down; empty when the list is hidden. */
    private static List<String> names(RequestManagementActivity screen) {
        // Only rows laid out as child views are counted, and the loop stops at once when the list
        // is hidden, giving an empty list.
        List<String> names = new ArrayList<>();
        for (int i = 0; screen.listView.getVisibility() == View.VISIBLE && i < screen.listView.getChildCount(); i++) {
            names.add(text(screen.listView.getChildAt(i), R.id.person_name_text));
        }
        return names;
    }

    private List<String> toasts() {
        // Collects every toast shown so far, because a batch action shows several and toast()
        // returns only the last.
        List<String> texts = new ArrayList<>();
        for (Toast t : shadowOf((Application) context).getShownToasts()) {
            texts.add(text(t.getView(), R.id.toast_text));
        }
        return texts;
    }

    private void click(View view) {
        // Then settles, so the answer's posted work has run before the caller asserts.
        view.performClick();
        settle();
    }

    /** Taps a card, types the query in its list dialog, which then holds one row, and picks that row. */
    private void pick(View card, String query) {
        click(card);
        ((SearchView) latestDialog().findViewById(R.id.auto_complete_text)).setQuery(query, false);
        ListView list = latestDialog().findViewById(R.id.list_view);
        assertEquals(1, list.getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        settle();
    }

    private void confirm() {
        click(latestDialog().findViewById(R.id.confirm));
    }

    private void longPress(RequestManagementActivity screen) {
        ListView list = screen.listView;
        // Calls the long-click listener directly on the first row and requires it to consume the
        // event, which puts the list into selection mode.
        assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0));
        settle();
    }

    /** Ticks these rows in selection mode and approves them together. */
    private void approveTogether(RequestManagementActivity screen, int... rows) {
        // Enters selection mode first, ticks each listed position, then presses confirm-all and
        // answers its confirm dialog.
        longPress(screen);
        for (int row : rows) click(box(screen, row));
        click(screen.confirmAllButton);
        confirm();
    }

    private static CheckBox box(RequestManagementActivity screen, int position) {
        // Positions index child views, so only rows laid out on screen can be reached.
        return screen.listView.getChildAt(position).findViewById(R.id.checkBox);
    }

    private Store.Entry page(List<Store.Entry> list, String perno, int status) {
        // Only request records match, so punches kept in the same list are skipped. The test fails
        // when nothing matches.
        for (Store.Entry e : list) {
            if (e.request && e.perno.equals(perno) && e.status == status) return e;
        }
        throw new AssertionError("no page of " + perno + " in status " + status);
    }

    /** Adds a new daily request of this person, this many days from today. */
    private Store.Entry add(List<Store.Entry> list, String perno, int days) {
        // Type 1, daily and one day long. Adding the shift keeps it on the same footing as the
        // seed: with days 7 and shift 2 it lands 9 days from today.
        Store.Entry e = new Store.Entry();
        e.perno = perno;
        e.type = 1;
        e.daily = true;
        e.begin = e.end = e.recDate = Store.date(String.valueOf(days + shift));
        return store().add(list, e);
    }

    @Test
    public void leaveRequestsAreSearchedByStateSectionRangeAndTicks() {
        RequestManagementActivity screen = open("مرخصی ها", R.string.vacation_requests);
        // By default two leave rows show and the search panel is hidden.
        assertEquals(List.of("حسین محمدی", "مریم احمدی"), names(screen));
        assertEquals(View.GONE, screen.searchPanelLayout.getVisibility());

        // The search icon toggles the panel. While the panel shows, the list is hidden and the
        // label switches.
        click(screen.searchIconLayout);
        assertEquals(View.VISIBLE, screen.searchPanelLayout.getVisibility());
        assertEquals(View.GONE, screen.listView.getVisibility());
        assertEquals(text(R.string.not_show_search_layout), screen.showPanelLabel.getText().toString());
        click(screen.searchIconLayout);
        assertEquals(View.GONE, screen.searchPanelLayout.getVisibility());
        assertEquals(text(R.string.show_search_layout), screen.showPanelLabel.getText().toString());

        // Widening the request type to all brings a third row.
        pick(screen.requestTypeCardView, "تمامی");
        click(screen.searchFab);
        assertEquals(3, names(screen).size());

        // Ticking the approved box and moving the begin date to 3 days ahead (plus the shift)
        // narrows the rows to one.
        screen.approveCheckBox.setChecked(true);
        pickDate(screen.beginDatePicker, 3 + shift);
        click(screen.searchFab);
        assertEquals(List.of("حسین محمدی"), names(screen));

        // A section filter with the edit box ticked leaves nothing, so the list hides and a
        // no-result toast shows.
        pick(screen.sectionCardView, "مالی");
        assertEquals("واحد مالی", text(screen.sectionCardView, R.id.value_text));
        screen.editCheckBox.setChecked(true);
        click(screen.searchFab);
        assertEquals(List.of(), names(screen));
        assertEquals(text(R.string.no_result_found), toast());

        // An end at day 1 against a begin at day 3 is refused before any search runs.
        pickDate(screen.endDatePicker, 1 + shift);
        click(screen.searchFab);
        assertEquals(text(R.string.begin_date_smaller_than_end_date), toast());
    }

    @Test
    public void swipedApprovalAndRejectionChangeTheStoredStateAndShowInTheArchive() {
        RequestManagementActivity screen = open("مرخصی ها", R.string.vacation_requests);
        // The new leaves of 1002 and 1003, kept so their stored fields can be read after each
        // action.
        Store.Entry leave = page(store().leaves(), "1002", 0), other = page(store().leaves(), "1003", 0);

        // a rotation while the prompt shows closes it unanswered
        swipe(screen.listView, 1, 0);
        screen.recreate();
        settle();
        assertFalse(latestDialog().isShowing());
        assertEquals(0, leave.status);

        // Recreation replaces the activity, so the screen is opened again.
        screen = open("مرخصی ها", R.string.vacation_requests);
        swipe(screen.listView, 1, 0);
        confirm();
        // Approval stores status 10, the acting manager and the fixed reason, and shows a toast
        // naming the page number.
        assertEquals(10, leave.status);
        assertEquals("1001", leave.admin);
        assertEquals(REASON, leave.reason);
        assertTrue(toasts().contains("درخواست شماره " + leave.pageNo + " تایید شد"));
        assertEquals(List.of("حسین محمدی"), names(screen));

        // The remaining row is rejected with the second swipe button, which sets status 1. With
        // the list now empty, the search toast reports no result.
        swipe(screen.listView, 0, 1);
        confirm();
        assertEquals(1, other.status);
        assertTrue(toasts().contains("درخواست شماره " + other.pageNo + " رد شد"));
        assertEquals(text(R.string.no_result_found), toast());

        // The requester's archive, filtered to approved, shows the final approval label for the
        // leave.
        VacationArchiveActivity archive = openFromHome("1002", "آرشیو برگه های مرخصی");
        pick(archive.requestTypeCard, "تایید شده");
        click(archive.findViewById(R.id.search_fab_button));
        assertNotNull(find(archive.archiveList, "تایید نهایی"));
    }

    @Test
    public void aLeaveRegisteredInTheAppIsApprovedHereAndShowsSoInTheArchive() {
        // Every new leave is set to 10 first, so the one the form registers is the only leave in
        // status 0. page finds it, and the manager's list shows it alone at row 0.
        store().leaves().forEach(e -> e.status = e.status == 0 ? 10 : e.status);
        VacationRegistrationActivity form = openFromHome("1003", "درخواست مرخصی");
        ((TextView) form.findViewById(R.id.description_card_view).findViewById(R.id.value_edit)).setText("امور شخصی");
        click(form.findViewById(R.id.save_fab_button));
        Store.Entry leave = page(store().leaves(), "1003", 0);

        swipe(open("مرخصی ها", R.string.vacation_requests).listView, 0, 0);
        confirm();
        assertEquals(10, leave.status);
        VacationArchiveActivity archive = openFromHome("1003", "آرشیو برگه های مرخصی");
        pick(archive.requestTypeCard, "تایید شده");
        click(archive.findViewById(R.id.search_fab_button));
        assertNotNull(find(archive.archiveList, "تایید نهایی"));
    }

    @Test
    public void ioRequestsAreRejectedTogetherAfterSelectAll() {
        RequestManagementActivity screen = open("ورود و خروج ها", R.string.io_requests);
        // Both in/out requests belong to the same person.
        assertEquals(List.of("مریم احمدی", "مریم احمدی"), names(screen));

        // Selection mode shows the select-all bar and a checkbox on each row. Confirming with
        // nothing ticked is refused.
        longPress(screen);
        assertEquals(View.VISIBLE, screen.allSelectionLayout.getVisibility());
        assertEquals(View.VISIBLE, box(screen, 1).getVisibility());
        click(screen.confirmAllButton);
        assertEquals(text(R.string.no_request_selected), toast());

        // Back leaves selection mode first, hiding the bar and boxes, instead of closing the
        // screen.
        screen.onBackPressed();
        settle();
        assertEquals(View.GONE, screen.allSelectionLayout.getVisibility());
        assertEquals(View.GONE, box(screen, 1).getVisibility());
        assertFalse(screen.isFinishing());

        longPress(screen);
        // Select-all ticks every row, and rejecting them together reports the count, with two
        // spaces before the message.
        click(screen.selectAllCheckBox);
        assertTrue(box(screen, 0).isChecked() && box(screen, 1).isChecked());
        click(screen.rejectAllButton);
        confirm();
        assertTrue(toasts().contains("2  " + text(R.string.reject_requests_success)));
        // Every in/out request is now rejected. Punches, which are not requests, are skipped.
        for (Store.Entry e : store().inOuts()) {
            if (e.request) assertEquals(1, e.status);
        }
        assertEquals(REASON, page(store().inOuts(), "1002", 1).reason);
    }

    @Test
    public void aBatchWithARefusedRequestLeavesTheNextBatchItsSummary() {
        // Adds one more entry to 1001's admin map, then adds a 1003 leave in status 8 and two new
        // 1002 leaves, at seven, four and three days ahead.
        store().person("1001").admin.put("20", "8");
        add(store().leaves(), "1003", 7).status = 8;
        add(store().leaves(), "1002", 4);
        add(store().leaves(), "1002", 3);
        RequestManagementActivity screen = open("مرخصی ها", R.string.vacation_requests);
        // The two default rows plus the three added ones.
        assertEquals(5, names(screen).size());
        // One of the ticked requests is refused for this manager and shows its own toast.
        approveTogether(screen, 0, 2, 3);
        assertTrue(toasts().contains("شما مجاز به بررسی این درخواست نیستید"));

        // Searching again shows the three rows left. The second batch of two must report 2 in its
        // summary, which is its own count.
        click(screen.searchFab);
        assertEquals(List.of("حسین محمدی", "حسین محمدی", "مریم احمدی"), names(screen));
        approveTogether(screen, 1, 2);
        assertTrue(toasts().contains("2  " + text(R.string.confirm_requests_success)));
    }

    @Test
    public void missionsApprovedTogetherThenOneSwipedBack() {
        // Two more 1003 missions, six and eight days ahead, alongside the seeded ones.
        for (int days : new int[]{6, 8}) {
            add(store().missions(), "1003", days);
        }
        RequestManagementActivity screen = open("ماموریت ها", R.string.mission_requests);
        assertEquals(List.of("حسین محمدی", "حسین محمدی", "مریم احمدی"), names(screen));

        // Approving the first two rows together reports 2 and leaves one row.
        approveTogether(screen, 0, 1);
        assertTrue(toasts().contains("2  " + text(R.string.confirm_requests_success)));
        assertEquals(List.of("مریم احمدی"), names(screen));

        // The row left is 1002's new mission. The third swipe button returns it, storing status 2
        // and the reason.
        Store.Entry mission = page(store().missions(), "1002", 0);
        swipe(screen.listView, 0, 2);
        confirm();
        assertEquals(2, mission.status);
        assertEquals(REASON, mission.reason);
        assertTrue(toasts().contains("درخواست شماره " + mission.pageNo + " برگشت داده شد"));
    }
}
