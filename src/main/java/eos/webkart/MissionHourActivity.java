/*
 * Shows a mission page's details and its list of day slots, and lets the user set or clear a begin
 * and end time for the selected day on the server. onCreate binds the views and calls readExtras,
 * which copies the launching intent's extras into fields and then runs showDetails and loadHours.
 * loadHours fetches the slots and fills the list. After each load the first row is shown, and any
 * tapped row is shown, through showHourTimes, which puts that day's times into the two pickers and
 * records selectedDate and the hasBeginTime/hasEndTime flags. The save and delete buttons both
 * send through submitHours, and a successful change reloads the list.
 */
package eos.webkart;

import Controls.TimePickerControls;

import adapter.MissionHourAdapter;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import api.MissionApi;
import app.net.ApiResult;

import app.ui.ResultListener;

import app.attendance.codes.ResponseStatus;
import app.attendance.codes.ResultCode;

import com.eos.webkart.R;

import response.ListResponse;
import response.StatusItem;
import data.schedule.PageSlot;
import data.schedule.PageSlotList;

import app.util.CalendarUtils;
import app.util.TextUtil;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MissionHourActivity extends BaseSessionActivity {

    /**
     * Intent extra keys read by readExtras; the page number key gates whether any of the others
     * are read.
     */
    public static String PAGE_NO_KEY = "pageNo";
    public static String BEGIN_DATE_KEY = "BeginDate";
    public static String END_DATE_KEY = "EndDate";
    public static String CITY_NAME_KEY = "CityName";
    public static String LOCATION_KEY = "Location";
    /**
     * Holds the same string as LOCATION_KEY, so both constants name the same extra.
     */
    public static String LOCATION_EXTRA_KEY = "Location";


    private String pageNo;
    private String beginDate;
    private String endDate;
    private String cityName;
    private String location;
    /**
     * Items from the last submitHours reply; only the first item's status and description are
     * read.
     */
    private List<StatusItem> statusItems;
    /**
     * Slots from the last successful loadHours; the row click listener indexes into whatever list
     * this field holds at click time.
     */
    private List<PageSlot> hourEntries;
    /**
     * Built by the save listener as zero-padded "HH:mm" strings before being sent.
     */
    private String beginTime;
    private String endTime;
    /**
     * Trimmed copies of the time strings last passed to showHourTimes.
     */
    private String beginTimeText;
    private String endTimeText;
    private MissionHourAdapter hourAdapter;
    /**
     * Day of the row last shown by showHourTimes; submitHours sends it as both the begin and the
     * end date, so it stays null until a load has shown a row.
     */
    private String selectedDate;
    /**
     * Set to 1 just before a save request and reset to 0 when the reply arrives, so the success
     * toast can tell a save from a delete; deleting works the same way for the delete button.
     */
    private int saving;
    private int deleting = 0;
    /**
     * Whether the day shown last came with a stored begin or end time; the save listener uses them
     * to decide when to send empty times.
     */
    private boolean hasBeginTime, hasEndTime;

    TextView pageNoText;
    TextView cityNameText;
    TextView beginDateText;
    TextView endDateText;
    TextView locationText;
    TimePickerControls beginTimePicker;
    TimePickerControls endTimePicker;
    FloatingActionButton saveButton;
    FloatingActionButton deleteButton;
    ListView hourListView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mission_hour);

        pageNoText = (TextView) findViewById(R.id.pageNo_text);
        cityNameText = (TextView) findViewById(R.id.city_name_text);
        beginDateText = (TextView) findViewById(R.id.begin_date_text);
        endDateText = (TextView) findViewById(R.id.end_date_text);
        locationText = (TextView) findViewById(R.id.location_text);

        saveButton = (FloatingActionButton) findViewById(R.id.save_fab_button);
        // The tint is set in code only for the save button; the delete button keeps its layout
        // styling.
        saveButton.setBackgroundTintList(getResources().getColorStateList(R.color.float_btn));
        saveButton.setOnClickListener(saveClickListener);

        deleteButton = (FloatingActionButton) findViewById(R.id.delete_fab_button);
        deleteButton.setOnClickListener(deleteClickListener);

        hourListView = (ListView) findViewById(R.id.list_view);
        beginTimePicker = (TimePickerControls) findViewById(R.id.begin_time);
        endTimePicker = (TimePickerControls) findViewById(R.id.end_time);

        // Runs after all views are bound, since showDetails writes into the text views and
        // loadHours fills the list and pickers.
        readExtras();

    }

    View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Each validation branch below that rejects the input turns the spinner off again;
            // otherwise it stays on until submitHours gets its reply.
            showProgress(true);
            String finalMinuteBegin, finalMinuteEnd, finalHourBegin, finalHourEnd;


            // Each hour and minute is zero-padded to two digits, so hour 9 and minute 5 give
            // "09:05", the shape showHourTimes parses back.
            String minuteBegin = String.valueOf(beginTimePicker.getMinute());
            if (minuteBegin.length() < 2) {
                finalMinuteBegin = "0" + minuteBegin;
            } else {
                finalMinuteBegin = minuteBegin;
            }
            String minuteEnd = String.valueOf(endTimePicker.getMinute());
            if (minuteEnd.length() < 2) {
                finalMinuteEnd = "0" + minuteEnd;
            } else {
                finalMinuteEnd = minuteEnd;
            }

            String hourBegin = String.valueOf(beginTimePicker.getHour());
            if (hourBegin.length() < 2) {
                finalHourBegin = "0" + hourBegin;
            } else {
                finalHourBegin = hourBegin;
            }
            String hourEnd = String.valueOf(endTimePicker.getHour());
            if (hourEnd.length() < 2) {
                finalHourEnd = "0" + hourEnd;
            } else {
                finalHourEnd = hourEnd;
            }
            beginTime = finalHourBegin + ":" + finalMinuteBegin;
            endTime = finalHourEnd + ":" + finalMinuteEnd;
            // An empty getValue means the picker has no chosen time, so choosing only one of the
            // two times is rejected with an info toast.
            if (!beginTimePicker.getValue().equals("") && endTimePicker.getValue().equals("")) {
                ToastUtils.showInfo(getBaseContext(), "لطفا زمان پایان را نیز انتخاب نمایید ");
                showProgress(false);
            } else if (beginTimePicker.getValue().equals("") && !endTimePicker.getValue().equals("")) {
                ToastUtils.showInfo(getBaseContext(), "لطفا زمان شروع را نیز انتخاب نمایید ");
                showProgress(false);
            } else if (endTimePicker.getHour() < beginTimePicker.getHour()) {
                ToastUtils.showErrorMessage(getBaseContext(), R.string.begin_time_smaller_than_end_time);
                showProgress(false);
            } else if (endTimePicker.getHour() == beginTimePicker.getHour() &&
                    endTimePicker.getMinute() < beginTimePicker.getMinute()) {
                ToastUtils.showErrorMessage(getBaseContext(), R.string.begin_time_smaller_than_end_time);
                showProgress(false);
            } else {
                // Nothing stored and nothing picked: send empty times
                if ((!hasBeginTime && !hasEndTime) && (beginTimePicker.getValue().equals("") && endTimePicker.getValue().equals(""))) {
                    beginTime = "";
                    endTime = "";
                }
                // Marks the request as a save so the reply handler shows the save message.
                saving = 1;
                submitHours(beginTime, endTime);
            }

        }
    };

    View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showProgress(true);
            // Clears both picker values and moves their dials to the current time, the same state
            // showHourTimes gives a day with no stored time.
            beginTimePicker.setValue(null);
            endTimePicker.setValue(null);
            beginTimePicker.setHour(CalendarUtils.getHour(new Date()));
            beginTimePicker.setMinute(CalendarUtils.getMinute(new Date()));
            endTimePicker.setHour(CalendarUtils.getHour(new Date()));
            endTimePicker.setMinute(CalendarUtils.getMinute(new Date()));
            deleting = 1;
            // Empty begin and end strings are sent for selectedDate; the deleting flag makes the
            // reply handler show the delete message.
            submitHours("", "");


        }
    };

    /**
     * Sends the given times for selectedDate under the session's person number and the trimmed,
     * normalized page number. A non-OK transport code goes to handleUnauthorized. An OK reply is
     * read as a ListResponse whose result type picks the toast. Only a first status item with
     * status "1" counts as success and triggers loadHours; any other first item shows its
     * description. An empty item list, or a body of another type, throws inside the try and ends
     * in the generic server-error toast.
     */
    private void submitHours(String beginTime, String endTime) {

        MissionApi.addMissionHour(AppSession.getPersonNo(),
                TextUtil.normalize(pageNo.trim()), selectedDate,
                selectedDate, beginTime, endTime, new ResultListener() {
                    @Override
                    public void onResult(ApiResult result) {
                        // The spinner is stopped before any branch, including the reload that
                        // turns it on again.
                        showProgress(false);
                        if (result.code != ResponseStatus.OK) {
                            handleUnauthorized(result);
                            saving = 0;
                            deleting = 0;
                        } else {
                            try {

                                ListResponse list = (ListResponse) result.body;
                                if (list.getResultType() == ResultCode.Ok.getCode()) {
                                    statusItems = list.getItems();

                                    // Only the first status item decides success, even if the
                                    // reply holds more.
                                    if (statusItems.get(0).getStatus().equals("1")) {
                                        if (saving == 1)
                                            ToastUtils.notifySuccessLong(getBaseContext(), "ثبت ساعت برای تاریخ " + selectedDate + " با موفقیت انجام شد");
                                        else if (deleting == 1)
                                            ToastUtils.notifySuccessLong(getBaseContext(), "حذف ساعت برای تاریخ " + selectedDate + " با موفقیت انجام شد");

                                        // Reloading refreshes the list and shows its first row
                                        // again, so selectedDate moves back to the first slot
                                        // after each successful change.
                                        loadHours();
                                    } else {
                                        // A non-success status is still shown with the
                                        // success-style toast, carrying the server's description.
                                        ToastUtils.notifySuccess(getBaseContext(), statusItems.get(0).getDescription());

                                    }


                                } else if (list.getResultType() == ResultCode.NotExistAnyData.getCode()) {
                                    ToastUtils.showInfo(getBaseContext(), list.getMessage());

                                } else if (list.getResultType() == ResultCode.CanNotSave.getCode()) {
                                    ToastUtils.showShortError(getBaseContext(), list.getMessage());

                                } else if (list.getResultType() == ResultCode.Fail.getCode()) {
                                    ToastUtils.showErrorMessage(getBaseContext(), R.string.unhandled_error_from_server);

                                } else if (list.getResultType() == ResultCode.NotExistAnyData.getCode()) {
                                    ToastUtils.showShortError(getBaseContext(), ResultCode.NotExistAnyData.getMessage());

                                }

                            } catch (Exception ex) {
                                ToastUtils.showInfo(getBaseContext(), getResources().getString(R.string.unhandled_error_from_server));

                            }
                            // Both flags are cleared once an OK response has been handled,
                            // whatever its result type, as they are on a failed call.
                            saving = 0;
                            deleting = 0;
                        }
                    }
                });
    }

    /**
     * Extras other than the page number are read only when the page number extra is present; any
     * missing extra leaves its field null. showDetails runs in every case, whether or not extras
     * came.
     */
    private void readExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.getString(PAGE_NO_KEY) != null) {
                pageNo = extras.getString(PAGE_NO_KEY);
                if (extras.getString(BEGIN_DATE_KEY) != null) {
                    beginDate = extras.getString(BEGIN_DATE_KEY);
                }
                if (extras.getString(END_DATE_KEY) != null) {
                    endDate = extras.getString(END_DATE_KEY);
                }
                if (extras.getString(CITY_NAME_KEY) != null) {
                    cityName = extras.getString(CITY_NAME_KEY);
                }
                if (extras.getString(LOCATION_KEY) != null) {
                    location = extras.getString(LOCATION_KEY);
                }
            }
        }

        showDetails();

    }

    private void showDetails() {
        pageNoText.setText(pageNo);
        cityNameText.setText(cityName);
        beginDateText.setText(beginDate);
        endDateText.setText(endDate);
        locationText.setText(location);
        // Starts as an empty list so the field is non-null before the first load replies.
        hourEntries = new ArrayList<PageSlot>();
        loadHours();
    }

    /**
     * Fetches the page's slots for a year taken from beginDate and, on an OK result, rebuilds the
     * list adapter and wires row taps to showHourTimes. Failure and no-data result types only show
     * a toast and leave the previous list in place.
     */
    private void loadHours() {
        showProgress(true);
        // beginDate must be set and start with two digits; those two characters are sent as the
        // year, so a begin date starting "99" sends 99.
        int year = Integer.parseInt(beginDate.substring(0, 2));

        MissionApi.fetchMissionHours(pageNo, year, new ResultListener() {
            @Override
            public void onResult(ApiResult result) {
                showProgress(false);
                if (result.code != ResponseStatus.OK) {
                    handleUnauthorized(result);
                } else {
                    try {

                        PageSlotList list = (PageSlotList) result.body;
                        if (list.getResultType() == ResultCode.Ok.getCode()) {
                            hourEntries = list.getItems();

                            // A new adapter is built on each load from the fresh slot list; the
                            // trailing 0 matches the first row being checked below.
                            hourAdapter = new MissionHourAdapter(hourEntries, MissionHourActivity.this, 0);
                            hourListView.setSelection(0);
                            hourListView.setItemChecked(0, true);
                            hourListView.setAdapter(hourAdapter);

                            // The first slot is shown at once so the pickers and selectedDate
                            // match the checked first row; an empty item list makes get(0) throw,
                            // which lands in the catch below.
                            showHourTimes(hourEntries.get(0).getBeginTime(),
                                    hourEntries.get(0).getEndTime(),
                                    hourEntries.get(0).getDayDate());

                            // The listener is set again on each successful load; it reads the
                            // hourEntries field, not a captured copy.
                            hourListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                                    showHourTimes(hourEntries.get(position).getBeginTime(),
                                            hourEntries.get(position).getEndTime(),
                                            hourEntries.get(position).getDayDate());

                                }
                            });

                        } else if (list.getResultType() == ResultCode.Fail.getCode()) {
                            ToastUtils.showErrorMessage(getBaseContext(), R.string.unhandled_error_from_server);

                        } else if (list.getResultType() == ResultCode.NotExistAnyData.getCode()) {
                            ToastUtils.showInfo(getBaseContext(), list.getMessage());

                        }


                    } catch (Exception ex) {
                        ToastUtils.showInfo(getBaseContext(), getResources().getString(R.string.unhandled_error_from_server));

                    }
                }
            }
        });

    }

    /**
     * Expects times as "HH:mm": the first two characters are the hour and everything after the
     * third is the minute, so "08:30" sets 8 and 30. A blank time instead moves that picker to the
     * current time and clears its value, so the save listener sees it as unpicked. Both branches
     * record whether a stored time existed, and selectedDate is set to the given date in every
     * case.
     */
    public void showHourTimes(String beginTime, String endTime, String date) {

        String beginHour;
        String endHour;
        String beginMinute;
        String endMinute;


        beginTimeText = beginTime.trim();
        endTimeText = endTime.trim();

        if (!beginTimeText.isEmpty()) {
            beginHour = beginTime.substring(0, 2);
            beginMinute = beginTime.substring(3, beginTime.length());
            beginTimePicker.setHour(Integer.parseInt(beginHour));
            beginTimePicker.setMinute(Integer.parseInt(beginMinute));
            hasBeginTime = true;
        } else {
            hasBeginTime = false;
            beginTimePicker.setHour(CalendarUtils.getHour(new Date()));
            beginTimePicker.setMinute(CalendarUtils.getMinute(new Date()));
            beginTimePicker.setValue(null);
        }

        if (!endTimeText.isEmpty()) {
            endHour = endTime.substring(0, 2);
            endMinute = endTime.substring(3, endTime.length());
            endTimePicker.setHour(Integer.parseInt(endHour));
            endTimePicker.setMinute(Integer.parseInt(endMinute));
            // selectedDate is set the same way in both branches, so it follows the shown row even
            // when the day has no end time.
            selectedDate = date;
            hasEndTime = true;
        } else {
            hasEndTime = false;
            selectedDate = date;
            endTimePicker.setHour(CalendarUtils.getHour(new Date()));
            endTimePicker.setMinute(CalendarUtils.getMinute(new Date()));
            endTimePicker.setValue(null);

        }
    }
}
