/*
 * Drives a form that registers a new mission, or reloads a saved one for editing, and sends it to
 * the server through MissionApi. onCreate binds the views and starts three independent requests:
 * the mission type list, the city list and the comment-required flag. The mission list reply then
 * reads the launching intent, which loads a saved mission by page number, presets the dates from
 * extras, or applies defaults, while the city list reply looks up the server's default city. The
 * save button validates the form, calls addMission, and on one exact server message fetches a page
 * number and opens MissionHourActivity. Selections, the mission type string and the date texts are
 * shared fields read across these callbacks, so missionType must be set before onMissionSelected
 * runs.
 */
package eos.webkart;

import Controls.ButtonCardView;
import Controls.DatePickerControls;
import Controls.EditorCardView;
import Controls.MultiLineEditorCardView;
import Controls.TimePickerControls;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.View;

import api.MissionApi;

import app.net.ApiResult;

import app.ui.ResultListener;

import app.attendance.codes.ResponseStatus;
import app.attendance.codes.ResultCode;

import com.eos.webkart.R;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;

import app.dialog.SearchableListDialog;

import response.BooleanResponse;
import response.StatusItem;
import response.StatusResponse;

import data.schedule.Category;
import data.schedule.CategoryList;
import data.schedule.CodeName;
import data.schedule.CodeNameList;
import data.schedule.ScheduleEntry;
import data.schedule.ScheduleEntryList;

import app.util.CalendarUtils;
import app.util.TextTruncator;
import app.util.TextUtil;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Relies on currentUser, showProgress and handleUnauthorized inherited from BaseSessionActivity.
 */
public class MissionRegistrationActivity extends BaseSessionActivity {


    /**
     * Keys of the intent extras read in loadFromIntent: a page number with a nonzero year and DB
     * kind opens a saved mission, and begin or end date strings preset the range.
     */
    public static String PAGE_NO_EXTRA = "pageNo";
    public static String YEAR_EXTRA = "Year";
    public static String DB_KIND_EXTRA = "DBKind";
    /**
     * Values stored in missionType; HOURLY shows the time pickers and keeps the times in the save,
     * DAILY hides them and sends empty times.
     */
    public static String HOURLY_TYPE = "Hourly";
    public static String DAILY_TYPE = "Daily";
    public static String BEGIN_DATE_EXTRA = "BeginDate";
    public static String END_DATE_EXTRA = "EndDate";

    DatePickerControls beginDatePicker;
    DatePickerControls endDatePicker;
    TimePickerControls beginTimePicker;
    TimePickerControls endTimePicker;
    ButtonCardView missionCard;
    ButtonCardView cityCard;
    EditorCardView locationEditor;
    MultiLineEditorCardView descriptionEditor;
    FloatingActionButton saveFab;

    /**
     * Null until the mission type request succeeds; loadMission and applyDefaultDates match
     * against it, which is why loadFromIntent runs only from that reply.
     */
    private ArrayList<Category> missionList;
    /**
     * Null until the city request succeeds; loadDefaultLocation scans it, so it is called only
     * after this is set.
     */
    private ArrayList<CodeName> locationList;
    private List<ScheduleEntry> missionDetails;

    /**
     * Both stay null until a dialog choice, the default lookup or a loaded mission sets them, and
     * the save stops with a message while either is null.
     */
    private Category selectedMission;
    private CodeName selectedLocation;
    /**
     * Start at the current time in onCreate unless already set, and are replaced by setDateRange
     * or loadMission; applyDefaultDates also takes the default times from them.
     */
    public Date beginDate;
    public Date endDate;
    /**
     * Holds HOURLY_TYPE or DAILY_TYPE; onMissionSelected reads it, so each path that selects a
     * mission sets it first.
     */
    private String missionType;
    /**
     * Written by the save and read later by the page number reply, which passes them on to the
     * hour page.
     */
    private String beginDateText;
    private String endDateText;
    /**
     * Null for a new mission; loadMission stores the normalized page number here, and it is sent
     * with every addMission call.
     */
    private String missionKey = null;
    private Bundle intentExtras;
    /**
     * Starts false and turns true only when the flag request succeeds, so a save before that reply
     * skips the description check.
     */
    private boolean commentRequired = false;
    /**
     * Set before the page number request starts, so the finish after saving is skipped even if
     * that request later fails.
     */
    private boolean openedHourPage = false;
    private StatusItem saveResult;


    View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The checks run in order and only the first failure is shown. A mission and a city
            // must be chosen, the location text must be non-empty, and the description is
            // required only when the server flag says so.
            if (selectedMission == null)
                ToastUtils.showErrorMessage(getBaseContext(), R.string.forget_mission);
            else if (selectedLocation == null)
                ToastUtils.showErrorMessage(getBaseContext(), R.string.forget_mission_location);
            else 
            if (TextUtil.nullToEmpty(locationEditor.getValue()) == null || TextUtil.nullToEmpty(locationEditor.getValue()) == ""
                    || TextUtil.nullToEmpty(locationEditor.getValue()).equals(""))
                ToastUtils.showErrorMessage(getBaseContext(), R.string.mission_location_needed);
            else if (commentRequired && TextUtil.nullToEmpty(descriptionEditor.getValue()).equals("")) {
                ToastUtils.showErrorMessage(getBaseContext(), R.string.comment_required);
            } else {
                // Each part is zero-padded to two digits, so hour 9 and minute 5 become "09:05".
                String beginMinute = String.valueOf(beginTimePicker.getMinute());
                if (beginMinute.length() < 2) beginMinute = "0" + beginMinute;

                String endMinute = String.valueOf(endTimePicker.getMinute());
                if (endMinute.length() < 2) endMinute = "0" + endMinute;

                String beginHour = String.valueOf(beginTimePicker.getHour());
                if (beginHour.length() < 2) beginHour = "0" + beginHour;

                String endHour = String.valueOf(endTimePicker.getHour());
                if (endHour.length() < 2) endHour = "0" + endHour;

                String beginTime = beginHour + ":" + beginMinute;
                String endTime = endHour + ":" + endMinute;

                // The first two characters of each picker date are dropped and the rest padded;
                // the check below compares the texts as strings, character by character, so it
                // follows date order only when both have the same layout.
                beginDateText = beginDatePicker.getDate().substring(2);
                endDateText = endDatePicker.getDate().substring(2);
                beginDateText = CalendarUtils.padDatePart(beginDateText);
                endDateText = CalendarUtils.padDatePart(endDateText);
                if (endDateText.compareTo(beginDateText) < 0)
                    ToastUtils.showErrorMessage(getBaseContext(), R.string.begin_date_smaller_than_end_date);
                else {
                    // For an hourly mission on a single day the end must not be earlier than the
                    // begin: 10:30 to 10:15 is rejected, while equal times pass.
                    if (missionType.equals(HOURLY_TYPE) && endDateText.compareTo(beginDateText) == 0) {
                        if (endTimePicker.getHour() < beginTimePicker.getHour()) {
                            ToastUtils.showErrorMessage(getBaseContext(), R.string.begin_time_smaller_than_end_time);
                            return;
                        } else if (endTimePicker.getHour() == beginTimePicker.getHour() && endTimePicker.getMinute() < beginTimePicker.getMinute()) {
                            ToastUtils.showErrorMessage(getBaseContext(), R.string.begin_time_smaller_than_end_time);
                            return;
                        }
                    }
                    // Daily missions send empty begin and end times whatever the pickers show.
                    if (missionType.equals(DAILY_TYPE)) {
                        beginTime = "";
                        endTime = "";
                    }
                    // Reset so a previous save that opened the hour page does not block finishing
                    // after this one.
                    openedHourPage = false;
                    showProgress(true);

                    // The city code goes as a string along with the chosen mission's code and
                    // daily flag; missionKey is null for a new mission and holds the loaded page
                    // number when editing.
                    MissionApi.addMission(currentUser.getPerno(), beginDateText, endDateText, beginTime, endTime,
                            descriptionEditor.getValue(), locationEditor.getValue(), String.valueOf(selectedLocation.getCode()),
                            selectedMission.getCode(), selectedMission.getDaily(), missionKey, new ResultListener() {
                                @Override
                                public void onResult(ApiResult result) {

                                    showProgress(false);
                                    // A non-OK transport code goes to handleUnauthorized only; the
                                    // finish check at the end sits inside the else branch, so it
                                    // is skipped as well.
                                    if (result.code != ResponseStatus.OK)
                                        handleUnauthorized(result);
                                    else {
                                        try {
                                            // If the body is not a StatusResponse the cast throws,
                                            // and the catch shows the generic server error; the
                                            // other replies in this class follow the same pattern.
                                            StatusResponse response = (StatusResponse) result.body;
                                            if (response.getResultType() == ResultCode.Ok.getCode()) {
                                                ToastUtils.showInfo(getBaseContext(), getResources().getString(R.string.save_successfully));
                                                // Only an exact match of this trimmed message after
                                                // a successful save starts the page number lookup;
                                                // any other success message just leaves the toast.
                                                if (response.getMessage().trim().equals("Successfully Completed. Now Go To AddMissionHour Page Because SaveMissionTime In WebKartSetting Is 1")) {
                                                    openedHourPage = true;
                                                    // The year is the current Persian year less 1300,
                                                    // the same offset that setDateRange and loadMission
                                                    // add back, and not the year of the chosen dates.
                                                    int nowYear = new PersianCalendar().getPersianYear() - 1300;
                                                    {
                                                        MissionApi.fetchPageNo(currentUser.getPerno(), beginDateText, endDateText, selectedMission.getCode(), nowYear, new ResultListener() {
                                                            @Override
                                                            public void onResult(ApiResult result) {
                                                                if (result.code != ResponseStatus.OK)
                                                                    handleUnauthorized(result);
                                                                else
                                                                    try {

                                                                        StatusResponse response = (StatusResponse) result.body;
                                                                        if (response.getResultType() == ResultCode.Ok.getCode()) {
                                                                            saveResult = response.getItem();
                                                                            // A null or empty status leaves the screen as it is,
                                                                            // with no message.
                                                                            if (saveResult.getStatus() != null && !saveResult.getStatus().equals(""))
                                                                            {
                                                                                String pageNo = saveResult.getStatus();
                                                                                // The hour page receives the page number, the padded
                                                                                // date texts, the city name and the free-text
                                                                                // location.
                                                                                Intent intent = new Intent(MissionRegistrationActivity.this, MissionHourActivity.class);
                                                                                intent.putExtra(MissionHourActivity.PAGE_NO_KEY, pageNo);
                                                                                intent.putExtra(MissionHourActivity.BEGIN_DATE_KEY, beginDateText);
                                                                                intent.putExtra(MissionHourActivity.END_DATE_KEY, endDateText);
                                                                                intent.putExtra(MissionHourActivity.CITY_NAME_KEY, selectedLocation.getName());
                                                                                intent.putExtra(MissionHourActivity.LOCATION_KEY, locationEditor.getValue());
                                                                                startActivity(intent);
                                                                            }
                                                                        } else
                                                                            if (response.getResultType() == ResultCode.CanNotSave.getCode())
                                                                                ToastUtils.handleServerError(getBaseContext(), response.getMessage());
                                                                            else if (response.getResultType() == ResultCode.Fail.getCode())
                                                                                ToastUtils.showErrorMessage(getBaseContext(), R.string.unhandled_error_from_server);

                                                                    } catch (Exception exc) {
                                                                        ToastUtils.showErrorMessage(getBaseContext(), getResources().getString(R.string.unhandled_error_from_server));
                                                                    }
                                                            }
                                                        });
                                                    }

                                                }
                                            } else
                                                if (response.getResultType() == ResultCode.CanNotSave.getCode())
                                                    ToastUtils.handleServerError(getBaseContext(), response.getMessage());
                                                else if (response.getResultType() == ResultCode.Fail.getCode())
                                                    ToastUtils.showErrorMessage(getBaseContext(), R.string.unhandled_error_from_server);

                                        } catch (Exception exc) {
                                            ToastUtils.showErrorMessage(getBaseContext(), getResources().getString(R.string.unhandled_error_from_server));
                                        }
                                        // When the screen was opened with both date extras, it
                                        // closes after any OK-coded reply, whatever its result
                                        // type, unless the hour page was started.
                                        if (intentExtras != null && intentExtras.getString(BEGIN_DATE_EXTRA) != null && intentExtras.getString(END_DATE_EXTRA) != null)
                                            if (!openedHourPage)
                                                finish();
                                    }

                                }
                            });

                }
            }


        }
    };

    /**
     * Stores the city and shows its trimmed name on the card; refresh makes the card redraw with
     * the new value.
     */
    private void onLocationSelected(CodeName location) {
        selectedLocation = location;
        cityCard.setValue(location.getName().trim());
        cityCard.refresh();
    }

    /**
     * Names longer than 26 characters after trimming are cut by TextTruncator to 26; the time
     * pickers are then shown or hidden from missionType, which callers must set first.
     */
    private void onMissionSelected(Category mission) {
        selectedMission = mission;
        if (mission.getName().trim().length() > 26)
            missionCard.setValue(TextTruncator.truncate(mission.getName().trim(), 26));
        else
            missionCard.setValue(mission.getName().trim());
        missionCard.refresh();
        setTimeVisible(missionType.equals(HOURLY_TYPE));
    }

    /**
     * Fetches a saved mission and fills every control from it; year is counted from 1300, and the
     * date parsing adds 1300 back.
     */
    private void loadMission(String pageNo, final int year, int dbKind) {
        // The trimmed, normalized page number becomes missionKey, which the save sends again
        // later.
        this.missionKey = TextUtil.normalize(pageNo.trim());
        MissionApi.fetchMissionDetail(this.missionKey, year, dbKind, "", new ResultListener() {
            @Override
            public void onResult(ApiResult result) {

                showProgress(false);
                if (result.code != ResponseStatus.OK)
                    handleUnauthorized(result);
                else
                    try {

                        ScheduleEntryList response = (ScheduleEntryList) result.body;
                        if (response.getResultType() == ResultCode.Ok.getCode()) {
                            missionDetails = response.getItems();
                            // Only the first item is used; an empty list throws here and lands in
                            // the catch, which shows the generic server error.
                            ScheduleEntry missionDetail = missionDetails.get(0);
                            Category category;
                            for (int i = 0; i < missionList.size(); i++) {
                                // A fresh Category gets the name, code and daily flag of the
                                // matching list entry, and the mission type comes from the
                                // detail's isDaily. The type has to be set before
                                // onMissionSelected, which reads it.
                                category = new Category();
                                Category mission = missionList.get(i);
                                // If several list entries share the detail's type code, each is
                                // selected in turn and the last one stays.
                                if (missionDetail.getType().getCode() == mission.getCode()) {

                                    category.setName(mission.getName());
                                    category.setCode(mission.getCode());
                                    category.setDaily(mission.getDaily());

                                    if (missionDetail.isDaily()) missionType = DAILY_TYPE;
                                    else if (!missionDetail.isDaily()) missionType = HOURLY_TYPE;

                                    onMissionSelected(category);
                                }
                            }
                            // The loaded city wins however the city requests race: a default city
                            // that arrived first is overwritten here, and one arriving later is
                            // skipped because selectedLocation is no longer null.
                            onLocationSelected(missionDetail.getCity());
                            locationEditor.setValue(missionDetail.getLocation());
                            descriptionEditor.setValue(missionDetail.getUserDescription().trim());

                            String date = missionDetail.getBeginDate();
                            // These dates hold month and day only: "05/09" gives month 5, passed
                            // as index 4, and day 9. The day is read from position 3, so a
                            // two-digit month is expected.
                            int month = Integer.parseInt(date.substring(0, date.indexOf("/")));
                            int day = Integer.parseInt(date.substring(3, date.length()));
                            MissionRegistrationActivity.this.beginDate = CalendarUtils.createDate(year + 1300, month - 1, day);

                            date = missionDetail.getEndDate();
                            month = Integer.parseInt(date.substring(0, date.indexOf("/")));
                            day = Integer.parseInt(date.substring(3, date.length()));
                            MissionRegistrationActivity.this.endDate = CalendarUtils.createDate(year + 1300, month - 1, day);

                            beginDatePicker.setDisplayDate(MissionRegistrationActivity.this.beginDate);
                            endDatePicker.setDisplayDate(MissionRegistrationActivity.this.endDate);

                            // Times come as "HH:mm", so "08:30" sets hour 8 and minute 30; an
                            // empty time leaves that picker unchanged.
                            if (!missionDetail.getBeginTime().trim().equals(""))
                            {
                                String beginTime = missionDetail.getBeginTime();
                                String beginTimeHour = beginTime.substring(0, 2);
                                String beginTimeMinute = beginTime.substring(3, beginTime.length());
                                beginTimePicker.setHour(Integer.valueOf(beginTimeHour));
                                beginTimePicker.setMinute(Integer.valueOf(beginTimeMinute));

                            }
                            if (!missionDetail.getEndTime().trim().equals(""))
                            {
                                String endTime = missionDetail.getEndTime();
                                String endTimeHour = endTime.substring(0, 2);
                                String endTimeMinute = endTime.substring(3, endTime.length());
                                endTimePicker.setHour(Integer.valueOf(endTimeHour));
                                endTimePicker.setMinute(Integer.valueOf(endTimeMinute));

                            }
                        } else
                            if (response.getResultType() == ResultCode.CanNotLoad.getCode())
                                ToastUtils.handleServerError(getBaseContext(), response.getMessage());
                            else if (response.getResultType() == ResultCode.Fail.getCode())
                                ToastUtils.showErrorMessage(getBaseContext(), R.string.unhandled_error_from_server);
                            else if (response.getResultType() == ResultCode.NotExistAnyData.getCode())
                                ToastUtils.showInfo(getBaseContext(), response.getMessage());

                    } catch (Exception exc) {
                        ToastUtils.showErrorMessage(getBaseContext(), getResources().getString(R.string.unhandled_error_from_server));
                    }
            }
        });
    }

    // dates come as yy/MM/dd, the year counted from 1300; each date takes its own year
    private void setDateRange(String beginDate, String endDate) {
        // One missing (null or empty) end is filled from the other, so a single date gives a
        // one-day range.
        if (TextUtil.nullToEmpty(beginDate).equals("")) beginDate = endDate;
        if (TextUtil.nullToEmpty(endDate).equals("")) endDate = beginDate;
        // Example: "02/05/09" gives 1302, month index 4 and 9. If both are missing, the parse
        // throws.
        int Year = Integer.parseInt(beginDate.substring(0, beginDate.indexOf("/")));
        // Month is read at fixed positions 3 and 4 and the day from position 6, while the year
        // runs to the first slash, so the layout holds only for a two-digit year.
        this.beginDate = CalendarUtils.createDate(Year + 1300, Integer.parseInt(beginDate.substring(3, 5)) - 1,
                Integer.parseInt(beginDate.substring(6, beginDate.length())));
        Year = Integer.parseInt(endDate.substring(0, endDate.indexOf("/")));
        this.endDate = CalendarUtils.createDate(Year + 1300, Integer.parseInt(endDate.substring(3, 5)) - 1,
                Integer.parseInt(endDate.substring(6, endDate.length())));

        beginDatePicker.setDisplayDate(this.beginDate);
        endDatePicker.setDisplayDate(this.endDate);

    }

    /**
     * GONE rather than INVISIBLE, so the hidden pickers take no space in the layout.
     */
    private void setTimeVisible(boolean isVisible) {
        int ViewState = isVisible ? View.VISIBLE : View.GONE;
        beginTimePicker.setVisibility(ViewState);
        endTimePicker.setVisibility(ViewState);
    }

    /**
     * Runs for a new mission once the mission list is present: copies beginDate and endDate into
     * the date pickers, and their hour and minute into the time pickers.
     */
    private void applyDefaultDates() {
        beginDatePicker.setDisplayDate(beginDate);
        endDatePicker.setDisplayDate(endDate);
        beginTimePicker.setHour(CalendarUtils.getHour(beginDate));
        beginTimePicker.setMinute(CalendarUtils.getMinute(beginDate));
        endTimePicker.setHour(CalendarUtils.getHour(endDate));
        endTimePicker.setMinute(CalendarUtils.getMinute(endDate));
        // With nothing selected yet, the first list entry becomes the default, a daily flag of 1
        // meaning DAILY_TYPE and any other value HOURLY_TYPE; an empty or null list leaves the
        // mission unselected.
        if (missionList != null && missionList.size() != 0) {
            if (selectedMission == null) {
                Category defaultMission = missionList.get(0);
                if (defaultMission.getDaily() == 1) missionType = DAILY_TYPE;
                else
                    missionType = HOURLY_TYPE;
                onMissionSelected(defaultMission);
                setTimeVisible(missionType.equals(HOURLY_TYPE));
            }
        }
    }

    /**
     * Asks the server whether the description is mandatory; the answer is only used by the save
     * check.
     */
    private void loadCommentRequirement() {
        MissionApi.checkCommentRequired(new ResultListener() {
            @Override
            public void onResult(ApiResult result) {
                showProgress(false);
                if (result.code != ResponseStatus.OK)
                    handleUnauthorized(result);
                else
                    try {
                        BooleanResponse response = (BooleanResponse) result.body;
                        // The flag is read from the response's getPageNo; on a result type other
                        // than Ok or Fail the flag keeps its value and no message appears.
                        if (response.getResultType() == ResultCode.Ok.getCode())
                            commentRequired = response.getPageNo();
                        else
                            if (response.getResultType() == ResultCode.Fail.getCode())
                                ToastUtils.showErrorMessage(getBaseContext(), R.string.unhandled_error_from_server);

                    } catch (Exception exc) {
                        ToastUtils.showErrorMessage(getBaseContext(), getResources().getString(R.string.unhandled_error_from_server));
                    }
            }
        });
    }

    private void loadMissionList() {

        showProgress(false);
        // Intent handling waits for this reply because loadMission and applyDefaultDates both need
        // the list; if the request fails neither runs, and the form keeps the dates set in
        // onCreate.
        MissionApi.fetchMissionTypeList(new ResultListener() {
            @Override
            public void onResult(ApiResult result) {

                if (result.code != ResponseStatus.OK)
                    handleUnauthorized(result);
                else
                    try {

                        CategoryList response = (CategoryList) result.body;
                        if (response.getResultType() == ResultCode.Ok.getCode()) {
                            missionList = response.getItems();
                            loadFromIntent();
                        } else
                            if (response.getResultType() == ResultCode.Fail.getCode())
                                ToastUtils.showErrorMessage(getBaseContext(), R.string.unhandled_error_from_server);

                    } catch (Exception exc) {
                        ToastUtils.showErrorMessage(getBaseContext(), getResources().getString(R.string.unhandled_error_from_server));
                    }
            }
        });
    }

    private void loadFromIntent() {
        // The extras are kept in intentExtras for the finish check after a save.
        intentExtras = getIntent().getExtras();
        if (intentExtras != null) {
            // A page number with a nonzero year returns here, so defaults are never applied, and
            // the mission is loaded only when the DB kind is nonzero too. A page number with year
            // 0 falls through to the defaults, and the date extras are then ignored.
            if (intentExtras.getString(PAGE_NO_EXTRA) != null) { // existing mission by page number
                if (intentExtras.getInt(YEAR_EXTRA) != 0) {
                    if (intentExtras.getInt(DB_KIND_EXTRA) != 0)
                        loadMission(intentExtras.getString(PAGE_NO_EXTRA), intentExtras.getInt(YEAR_EXTRA), intentExtras.getInt(DB_KIND_EXTRA));
                    return;
                }
            } else
                if (intentExtras.getString(BEGIN_DATE_EXTRA) != null || intentExtras.getString(END_DATE_EXTRA) != null)
                    setDateRange(intentExtras.getString(BEGIN_DATE_EXTRA), intentExtras.getString(END_DATE_EXTRA));
        }

        // Reached for new missions, also after setDateRange, so the time pickers are then set from
        // those same Date values.
        applyDefaultDates();
    }

    private void loadLocationList() {

        showProgress(false);
        MissionApi.fetchCityList(new ResultListener() {
            @Override
            public void onResult(ApiResult result) {
                // Unlike the other requests, a failure here also shows a data-receive error after
                // handleUnauthorized.
                if (result.code != ResponseStatus.OK) {
                    handleUnauthorized(result);
                    ToastUtils.showErrorMessage(getBaseContext(), R.string.error_in_receive_data_from_server);
                } else
                    try {
                        CodeNameList response = (CodeNameList) result.body;
                        if (response.getResultType() == ResultCode.Ok.getCode()) {
                            locationList = response.getItems();
                            // The default city lookup is chained here so that locationList is set
                            // before it is scanned.
                            loadDefaultLocation();
                        } else
                            if (response.getResultType() == ResultCode.Fail.getCode())
                                ToastUtils.showErrorMessage(getBaseContext(), R.string.unhandled_error_from_server);
                    } catch (Exception exc) {
                        ToastUtils.showErrorMessage(getBaseContext(), getResources().getString(R.string.unhandled_error_from_server));
                    }
            }
        });
    }

    private void loadDefaultLocation() {

        showProgress(false);
        MissionApi.fetchDefaultCity(new ResultListener() {
            @Override
            public void onResult(ApiResult result) {
                if (result.code != ResponseStatus.OK)
                    handleUnauthorized(result);
                else
                    try {
                        StatusResponse response = (StatusResponse) result.body;
                        if (response.getResultType() == ResultCode.Ok.getCode()) {
                            StatusItem defaultCity = response.getItem();
                            String defaultLocation = defaultCity.getStatus();
                            // The default city code arrives as a status string; a non-numeric
                            // value throws NumberFormatException, which the catch reports. A city
                            // is taken only while none is selected, so the first matching code
                            // wins and a choice already made is kept.
                            for (int i = 0; i < locationList.size(); i++)
                                if (Integer.parseInt(defaultLocation) == locationList.get(i).getCode())
                                    if (selectedLocation == null)
                                        onLocationSelected(locationList.get(i));
                        } else
                            if (response.getResultType() == ResultCode.Fail.getCode())
                                ToastUtils.showErrorMessage(getBaseContext(), R.string.unhandled_error_from_server);
                    } catch (Exception exc) {
                        ToastUtils.showErrorMessage(getBaseContext(), getResources().getString(R.string.unhandled_error_from_server));
                    }

            }
        });
    }

    /**
     * Builds the mission card listener: a searchable dialog over missionList whose Category pick
     * sets missionType from the daily flag before selecting it.
     */
    ButtonCardView.OnCardClickListener missionPickerListener() {
        return new ButtonCardView.OnCardClickListener() {

            @Override
            public void onClick(ButtonCardView buttonCardView) {

                SearchableListDialog dialog = new SearchableListDialog<>();
                dialog.setItems(missionList, R.string.mission, new SearchableListDialog.ItemSelectedListener() {
                    @Override
                    public void onItemSelected(Object item) {
                        if (item instanceof Category) {
                            Category mission = (Category) item;
                            if (mission.getDaily() == 1) missionType = DAILY_TYPE;
                            else
                                missionType = HOURLY_TYPE;
                            onMissionSelected(mission);
                        }

                    }
                });

                dialog.setSearchVisible(true)
                        .show(getSupportFragmentManager(), "");
            }
        };
    }

    /**
     * Same pattern for the city card over locationList, here without calling setSearchVisible.
     */
    ButtonCardView.OnCardClickListener locationPickerListener() {
        return new ButtonCardView.OnCardClickListener() {

            @Override
            public void onClick(ButtonCardView buttonCardView) {

                SearchableListDialog dialog = new SearchableListDialog<>();
                dialog.setItems(locationList, R.string.mission_location, new SearchableListDialog.ItemSelectedListener() {
                    @Override
                    public void onItemSelected(Object item) {
                        if (item instanceof CodeName) {
                            CodeName location = (CodeName) item;
                            onLocationSelected(location);
                        }
                    }
                });

                dialog.show(getSupportFragmentManager(), "");
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mission_registration);

        // Dates default to the current time only when nothing set them before onCreate.
        if (beginDate == null) beginDate = new Date();
        if (endDate == null) endDate = new Date();

        saveFab = (FloatingActionButton) findViewById(R.id.save_fab_button);
        saveFab.setBackgroundTintList(getResources().getColorStateList(R.color.float_btn));
        saveFab.setOnClickListener(saveClickListener);

        beginDatePicker = (DatePickerControls) findViewById(R.id.begin_date);
        beginDatePicker.setDisplayDate(beginDate);
        beginDatePicker.setLabelAs("begin");

        endDatePicker = (DatePickerControls) findViewById(R.id.end_date);
        endDatePicker.setDisplayDate(endDate);
        endDatePicker.setLabelAs("end");

        beginTimePicker = (TimePickerControls) findViewById(R.id.begin_time);
        endTimePicker = (TimePickerControls) findViewById(R.id.end_time);

        missionCard = (ButtonCardView) findViewById(R.id.mission_card_view);
        missionCard.setOnClickListener(missionPickerListener());

        cityCard = (ButtonCardView) findViewById(R.id.city_name);
        cityCard.setOnClickListener(locationPickerListener());

        locationEditor = (EditorCardView) findViewById(R.id.mission_location);
        descriptionEditor = (MultiLineEditorCardView) findViewById(R.id.description_card_view);

        // Progress shows here and is hidden from the callbacks; the three requests run
        // independently and may reply in any order, and the mission and city list replies each
        // start a follow-up step.
        showProgress(true);
        loadMissionList();
        loadLocationList();
        loadCommentRequirement();
    }

}
