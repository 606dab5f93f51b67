/*
 * Drives the mission screens the way a user would. Each test opens the home screen for a person,
 * taps a menu row, and works the registration form, the archive search or the hours list through
 * the shared StandInTest helpers. It then checks the toasts, the started intents and the records
 * held in the server's store. The @Before step shifts the seeded records so the seeded mission
 * stays inside this year's default archive range, and seeded() reads that mission back from the
 * store. Tests that change settings or store data do so before opening the screen that reads them.
 */
package eos.webkart;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import app.attendance.codes.ResultCode;
import com.eos.webkart.R;
import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Mission registration, archive and hours, from the home menu against the stand-in server. */
public class MissionJobsTest extends StandInTest {
    /**
     * Titles of the two home menu rows. openFromHome taps the row that shows exactly one of these
     * and builds the screen it starts.
     */
    private static final String REGISTER = "درخواست ماموریت", ARCHIVE = "آرشیو برگه های ماموریت";

    @Before
    public void keepSeedInYear() {
        // Keeps the day count in the inherited shift field. The seeded mission's dates move with
        // it, so tests read them through seeded() rather than through fixed offsets.
        shift = keepSeedInYear(store());
    }

    /** The daily mission seeded for 1002 (three and four days from today, or moved into this year). */
    private Store.Entry seeded() {
        // Searched again on every call, so edits made through the app show here. After the archive
        // deletes the mission, this returns null.
        return store().find(store().missions(), "1", null);
    }

    @Test
    public void registerDailyMissionWithDefaultCityOpensHours() throws Exception {
        // Set before the form opens. With it on, saving leads to the hours screen, which the end
        // of this test checks.
        store().settings().put("SaveMissionTime", true);
        MissionRegistrationActivity form = openFromHome("1002", REGISTER);
        View root = form.getWindow().getDecorView();
        // A new form already shows the default city and the daily type, so the save below touches
        // neither card.
        assertTrue(find(root, "تهران") != null && find(root, "ماموریت روزانه") != null);
        type(form, R.id.mission_location, "دفتر شیراز");
        type(form, R.id.description_card_view, "آموزش");
        // Day counts run from today: the mission begins 20 days ahead and ends 21 days ahead, a
        // two-day daily mission.
        pickDate(form.beginDatePicker, 20);
        pickDate(form.endDatePicker, 21);
        form.findViewById(R.id.save_fab_button).performClick();
        settle();

        // The new record is the last one in the store's list.
        Store.Entry e = store().missions().get(store().missions().size() - 1);
        // One joined string checks the two dates, city code 1 for the default city, the place and
        // the description together; the begin and end dates are joined by two dots.
        assertEquals(Store.date("20") + ".." + Store.date("21") + " 1 دفتر شیراز آموزش", e.begin + ".." + e.end + " " + e.city + " " + e.place + " " + e.description);
        assertTrue(e.daily);
        // The form starts the hours screen itself and passes the saved record's page number as a
        // string extra.
        Intent hours = shadowOf(form).getNextStartedActivity();
        assertEquals(MissionHourActivity.class.getName(), hours.getComponent().getClassName());
        assertEquals(String.valueOf(e.pageNo), hours.getStringExtra(MissionHourActivity.PAGE_NO_KEY));
    }

    @Test
    public void registerHourlyMissionInPickedCity() {
        MissionRegistrationActivity form = openFromHome("1002", REGISTER);
        // Type and city are each changed by tapping the card that shows the current value, then
        // picking a row from its list dialog.
        tap(form.getWindow().getDecorView(), "ماموریت روزانه");
        pick("ماموریت ساعتی");
        tap(form.getWindow().getDecorView(), "تهران");
        pick("اصفهان");
        type(form, R.id.mission_location, "بانک ملی");
        pickDate(form.beginDatePicker, 20);
        // Begin and end fall on the same day, so only the times, 09:00 to 11:30, bound the
        // mission.
        pickDate(form.endDatePicker, 20);
        pickTime(form.beginTimePicker, 9, 0);
        pickTime(form.endTimePicker, 11, 30);
        form.findViewById(R.id.save_fab_button).performClick();
        settle();

        assertEquals(text(R.string.save_successfully), toast());
        Store.Entry e = store().missions().get(store().missions().size() - 1);
        // The picked type and city are stored as codes 2 and 2. Times print zero-padded, so 9:00
        // shows as 09:00.
        assertEquals(Store.date("20") + " 09:00-11:30 2 2 بانک ملی", e.begin + " " + e.beginTime + "-" + e.endTime + " " + e.type + " " + e.city + " " + e.place);
    }

    @Test
    public void registerRefusesMissingPlaceReversedDatesAndTimes() throws Exception {
        // Mission count before the refused attempts, compared at the end to prove none of them
        // reached the store.
        int before = store().missions().size();
        MissionRegistrationActivity form = openFromHome("1002", REGISTER);
        View save = form.findViewById(R.id.save_fab_button);
        // Saving with nothing typed trips the place check first.
        save.performClick();
        assertEquals(text(R.string.mission_location_needed), toast());

        type(form, R.id.mission_location, "دفتر");
        pickDate(form.beginDatePicker, 20);
        // An end one day before the begin (day 19 against day 20) fails the date order check.
        pickDate(form.endDatePicker, 19);
        save.performClick();
        assertEquals(text(R.string.begin_date_smaller_than_end_date), toast());

        tap(form.getWindow().getDecorView(), "ماموریت روزانه");
        pick("ماموریت ساعتی");
        // The end goes back to day 20 so the dates pass and only the reversed times, 14:00 then
        // 10:00, can fail.
        pickDate(form.endDatePicker, 20);
        pickTime(form.beginTimePicker, 14, 0);
        pickTime(form.endTimePicker, 10, 0);
        save.performClick();
        assertEquals(text(R.string.begin_time_smaller_than_end_time), toast());
        assertEquals(before, store().missions().size());

        // A new form is opened after DefaultCity changes, and a place is typed so the place check
        // passes and the refusal comes from the city.
        store().settings().put("DefaultCity", 9);
        form = openFromHome("1002", REGISTER);
        type(form, R.id.mission_location, "دفتر");
        form.findViewById(R.id.save_fab_button).performClick();
        assertEquals(text(R.string.forget_mission_location), toast());

        // With no mission types and nothing typed, the refusal names the missing type rather than
        // the place, so the type check runs before the place check.
        store().data().put("MissionTypes", new JSONArray());
        openFromHome("1002", REGISTER).findViewById(R.id.save_fab_button).performClick();
        assertEquals(text(R.string.forget_mission), toast());
    }

    @Test
    public void archiveListsMissionsAndShowsDaySlots() {
        MissionArchiveActivity archive = openFromHome("1002", ARCHIVE);
        // The state filter widens to all missions and the begin date is set to the seeded
        // mission's own, so the search range covers it.
        tap(archive.getWindow().getDecorView(), "جدید و در حال پیگیری");
        pick("تمامی ماموریت ها");
        pickDate(archive.beginDatePicker, seeded().begin);
        archive.findViewById(R.id.search_fab_button).performClick();
        settle();

        ListView list = archive.findViewById(R.id.listView);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(find(list.getChildAt(0), "ماموریت روزانه") != null && find(list.getChildAt(0), "درخواست جدید") != null);
        // The record date shows as the year less 1300, then the month and day. For example, year
        // 1403 with recDate 1403/05/12 gives 103/05/12.
        assertTrue(find(list.getChildAt(0), (seeded().year - 1300) + "/" + seeded().recDate.substring(5)) != null);
        // Tapping the row asks the server for the mission's days. The seeded mission spans two
        // days, so the dialog lists two rows, and the second shows the end date.
        list.performItemClick(list.getChildAt(0), 0, 0);
        settle();
        ListView days = latestDialog().findViewById(R.id.list_view);
        assertEquals(2, days.getAdapter().getCount());
        assertTrue(find(days.getAdapter().getView(1, null, days), Store.shortDate(seeded().end)) != null);

        // With the server gone the same tap fails, and the progress dialog must not stay up after
        // the failure.
        server.stop();
        list.performItemClick(list.getChildAt(0), 0, 0);
        settle();
        assertFalse(busy());
    }

    @Test
    public void archiveEditsMissionButRefusesFinalOne() {
        MissionArchiveActivity archive = openFromHome("1002", ARCHIVE);
        // A default search lists 1002's mission at row 0, and its first swipe button starts the
        // edit form.
        archive.findViewById(R.id.search_fab_button).performClick();
        settle();
        swipe(archive.findViewById(R.id.listView), 0, 0);
        Intent edit = shadowOf(archive).getNextStartedActivity();
        MissionRegistrationActivity form = Robolectric.buildActivity(MissionRegistrationActivity.class, edit).setup().get();
        settle();
        View root = form.getWindow().getDecorView();
        // The edit form is filled from the stored record, with both place and city shown.
        assertTrue(find(root, "دفتر اصفهان") != null && find(root, "اصفهان") != null);
        type(form, R.id.mission_location, "کارخانه اصفهان");
        form.findViewById(R.id.save_fab_button).performClick();
        settle();
        // Saving the edit changes the existing record in place: its place is updated and 1002
        // still has exactly one mission.
        assertEquals("کارخانه اصفهان", seeded().place);
        assertEquals(1, store().missions().stream().filter(m -> m.perno.equals("1002")).count());

        // 1003's mission opens under the approved filter. Its edit is refused by a toast and no
        // screen starts.
        MissionArchiveActivity other = openFromHome("1003", ARCHIVE);
        tap(other.getWindow().getDecorView(), "جدید و در حال پیگیری");
        pick("تایید شده");
        other.findViewById(R.id.search_fab_button).performClick();
        settle();
        swipe(other.findViewById(R.id.listView), 0, 0);
        assertEquals(text(R.string.not_allow_to_edit_or_delete), toast());
        assertNull(shadowOf(other).getNextStartedActivity());
    }

    @Test
    public void archiveDeletesMissionAfterConfirmAndSearchesAgain() {
        MissionArchiveActivity archive = openFromHome("1002", ARCHIVE);
        archive.findViewById(R.id.search_fab_button).performClick();
        settle();
        // The second swipe button deletes after the confirm dialog. The archive then searches
        // again, finds nothing, shows the no-data message and hides the list.
        swipe(archive.findViewById(R.id.listView), 0, 1);
        latestDialog().findViewById(R.id.confirm).performClick();
        settle();
        assertNull(seeded());
        assertEquals(ResultCode.NotExistAnyData.getMessage(), toast());
        assertEquals(View.GONE, archive.findViewById(R.id.listView).getVisibility());
    }

    @Test
    public void hoursSavedForPickedDayRefusedWithoutEndAndDeleted() throws Exception {
        // With hours saving on, a mission from day 20 to day 22 lists three days on the hours
        // screen.
        store().settings().put("SaveMissionTime", true);
        MissionRegistrationActivity form = openFromHome("1002", REGISTER);
        type(form, R.id.mission_location, "دفتر");
        pickDate(form.beginDatePicker, 20);
        pickDate(form.endDatePicker, 22);
        form.findViewById(R.id.save_fab_button).performClick();
        settle();
        MissionHourActivity hours = Robolectric.buildActivity(MissionHourActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        settle();
        ListView days = hours.findViewById(R.id.list_view);
        assertEquals(3, days.getAdapter().getCount());

        // Row 1 is the second day, day 21. A begin time alone is refused with a toast asking for
        // the end time.
        days.performItemClick(days.getChildAt(1), 1, 0);
        pickTime(hours.beginTimePicker, 9, 0);
        hours.findViewById(R.id.save_fab_button).performClick();
        settle();
        assertTrue(toast().startsWith("لطفا زمان پایان"));

        pickTime(hours.endTimePicker, 12, 30);
        hours.findViewById(R.id.save_fab_button).performClick();
        settle();
        Store.Entry e = store().missions().get(store().missions().size() - 1);
        // Hours are stored per day, keyed by the date, as a begin and end pair.
        assertArrayEquals(new String[]{"09:00", "12:30"}, e.hours.get(Store.date("21")));
        assertTrue(toast().contains(Store.shortDate(Store.date("21"))));

        days = hours.findViewById(R.id.list_view);
        // The same day is picked again so the delete button removes the hours just saved, which
        // leaves the map empty.
        days.performItemClick(days.getChildAt(1), 1, 0);
        hours.findViewById(R.id.delete_fab_button).performClick();
        settle();
        assertTrue(e.hours.isEmpty());
    }

    /**
     * Each field is a card wrapping an EditText with id value_edit. The text is set directly, with
     * no key events.
     */
    private static void type(AppCompatActivity a, int id, String text) {
        ((EditText) a.findViewById(id).findViewById(R.id.value_edit)).setText(text);
    }
}
