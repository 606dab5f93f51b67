/*
 * Lets the user create or edit a vacation request: pick a vacation type, a date range, a time
 * range for hourly types and a description, then send it with VacationApi.addVacation. onCreate
 * binds the views and starts two requests at once: the vacation types, whose success continues
 * into loadExtras, and the remain-visibility flag, which may go on to load the remaining balances.
 * loadExtras either loads an existing request by its page number, year and db kind, or applies
 * dates from the intent before bindDefaults fills the pickers and selects the first type. Both
 * paths then fetch the comment-required flag that the save listener checks. All callbacks share
 * the base class's single progress dialog.
 */
package eos.webkart;

import Controls.ButtonCardView;
import Controls.DatePickerControls;
import Controls.MultiLineEditorCardView;
import Controls.TimePickerControls;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eos.webkart.R;

import app.attendance.codes.ResponseStatus;
import app.attendance.codes.ResultCode;

import app.dialog.SearchableListDialog;

import app.model.archive.LookupCodeItem;
import app.model.archive.LookupCodeList;
import app.model.archive.RemainingBalance;
import app.model.archive.RemainingBalanceList;
import app.model.archive.ScheduleEvent;
import app.model.archive.ScheduleEventList;

import app.net.ApiResult;

import app.ui.ResultListener;

import app.util.CalendarUtils;
import app.util.TextTruncator;
import app.util.TextUtil;
import app.util.ToastUtils;

import api.VacationApi;

import response.BooleanResponse;
import response.StatusResponse;

import java.util.ArrayList;
import java.util.Date;

public class VacationRegistrationActivity extends BaseSessionActivity {

    /**
     * The request number to edit
     **/
    private String requestNo = null;
    /**
     * A boolean flag will be set when we find the comment is required
     **/
    private boolean commentRequired = false;

    /**
     * Intent extra keys read by loadExtras; PAGE_NO_KEY, BEGIN_DATE_KEY and END_DATE_KEY hold
     * strings, YEAR_KEY and DB_KIND_KEY hold ints.
     */
    public static String PAGE_NO_KEY = "pageNo";
    public static String YEAR_KEY = "Year";
    public static String DB_KIND_KEY = "DBKind";
    public static String BEGIN_DATE_KEY = "BeginDate";
    public static String END_DATE_KEY = "EndDate";

    /**
     * Values of vacationKind; only HOURLY_KIND is compared against, so any other value hides the
     * time pickers and skips the same-day time check.
     */
    public static String HOURLY_KIND = "Hourly";
    public static String DAILY_KIND = "Daily";

    /**
     * Start as the current moment in onCreate and are replaced by applyDates or loadRequest;
     * bindDefaults copies them into the pickers.
     */
    public Date beginDate;
    public Date endDate;

    /**
     * The list of vacation types we have loaded from the server
     **/
    private ArrayList<LookupCodeItem> vacationTypes;

    /**
     * The vacation type the user selected from the available list
     **/
    private LookupCodeItem selectedVacation;

    /**
     * Whether the selected vacation is hourly or daily; the time pickers are shown only for hourly
     **/
    private String vacationKind;

    /**
     * The remaining vacation balances loaded from the server
     **/
    private ArrayList<RemainingBalance> remainInfos;

    /**
     * Extras passed to this page: either a request to edit (page no, year and db kind)
     * or a begin date and an end date
     **/
    private Bundle extras;

    //#region Controls set

    FloatingActionButton saveButton;

    DatePickerControls beginDatePicker;
    DatePickerControls endDatePicker;

    TimePickerControls beginTimePicker;
    TimePickerControls endTimePicker;

    ButtonCardView vacationCard;
    MultiLineEditorCardView descriptionCard;

    TextView remainPeriodMonthText;
    TextView remainYearText;

    TextView labelRemain;
    TextView labelRemainPeriodMonth;
    TextView labelRemainPeriodYear;

    RelativeLayout remainLayout;

    //#endregion

    /**
     * A small method to accept and apply the vacation item we have selected
     **/
    private void applyVacation(LookupCodeItem vacationCode) {
        // Callers must set vacationKind first, since the last line reads it; every caller in this
        // class does. Names longer than 26 characters after trimming are shortened by
        // TextTruncator.truncate before display.
        selectedVacation = vacationCode;

        if (vacationCode.getName().trim().length() > 26) {
            vacationCard.setValue(TextTruncator.truncate(vacationCode.getName().trim(), 26));
        } else {
            vacationCard.setValue(vacationCode.getName().trim());
        }
        vacationCard.refresh();
        setTimePickersVisible(vacationKind.equals(HOURLY_KIND));
    }

    /**
     * In this method we have to extract the parameters will pass to us in order to modify a
     * request we previously submitted
     **/
    private void loadRequest(String requestNo, int year, int dbKind) {
        // Stored normalized so the save listener later sends this same number to addVacation.
        this.requestNo = TextUtil.normalize(requestNo.trim());
        // The callback walks vacationTypes, so this is called only from loadExtras, after the
        // types have loaded.
        VacationApi.getVacationDetail(this.requestNo, year, dbKind, "", new ResultListener() {
            @Override
            public void onResult(ApiResult result) {
                showProgress(false);
                if (result.code == ResponseStatus.OK) {
                    try {
                        ScheduleEventList rslt = (ScheduleEventList) result.body;
                        if (rslt.getResultType() == ResultCode.Ok.getCode()) {
                            // Only the first event is used; an empty list throws and lands in the
                            // catch below, which shows the generic server-error message.
                            ScheduleEvent event = rslt.getItems().get(0);

                            // Show the event's description in the description card
                            descriptionCard.setValue(event.getUserDescription().trim());

                            // Now loop through the LookupCodeList and find out the vacation type code and name
                            for (int i = 0; i < vacationTypes.size(); i++) {
                                // A fresh item is built on each pass but filled and applied only
                                // when the codes match; every matching type is applied, so with
                                // duplicate codes the last one stays selected. vacationKind
                                // follows the event's isDaily, not the type's own flag.
                                LookupCodeItem nCode = new LookupCodeItem();
                                LookupCodeItem oCode = vacationTypes.get(i);
                                // Now we can check the user vacation request type with the fetch vacation type
                                if (event.getType() == oCode.getCode()) {
                                    nCode.setName(oCode.getName());
                                    nCode.setIsDaily(oCode.getIsDaily());
                                    nCode.setCode(oCode.getCode());

                                    // if this daily, this is going to be daily kind
                                    if (event.isDaily()) {
                                        vacationKind = DAILY_KIND;
                                    } else {
                                        vacationKind = HOURLY_KIND;
                                    }

                                    applyVacation(nCode);
                                }
                            }

                            // Now we have to load the dates
                            String beginDate = event.getBeginDate();
                            // Dates arrive as "MM/DD": "04/15" gives month 4 and day 15, and with
                            // year 99 this calls createDate(1399, 3, 15). The day is read from
                            // index 3 on, so the month must take two digits.
                            int beginDateMonth = Integer.parseInt(beginDate.substring(0, beginDate.indexOf("/")));
                            int beginDateDay = Integer.parseInt(beginDate.substring(3, beginDate.length()));
                            VacationRegistrationActivity.this.beginDate = CalendarUtils.createDate(year + 1300, beginDateMonth - 1, beginDateDay);

                            String endDate = event.getEndDate();
                            int endDateMonth = Integer.parseInt(endDate.substring(0, endDate.indexOf("/")));
                            int endDateDay = Integer.parseInt(endDate.substring(3, endDate.length()));
                            VacationRegistrationActivity.this.endDate = CalendarUtils.createDate(year + 1300, endDateMonth - 1, endDateDay);

                            VacationRegistrationActivity.this.beginDatePicker.setDisplayDate(VacationRegistrationActivity.this.beginDate);
                            VacationRegistrationActivity.this.endDatePicker.setDisplayDate(VacationRegistrationActivity.this.endDate);

                            // Now we load the times if they are exists

                            if (!event.getBeginTime().trim().equals("")) {
                                String bTime = event.getBeginTime();
                                String hh = bTime.substring(0, 2);
                                String mm = bTime.substring(3, bTime.length());

                                beginTimePicker.setHour(Integer.valueOf(hh));
                                beginTimePicker.setMinute(Integer.valueOf(mm));
                            }

                            if (!event.getEndTime().trim().equals("")) {
                                String eTime = event.getEndTime();
                                String hh = eTime.substring(0, 2);
                                String mm = eTime.substring(3, eTime.length());

                                endTimePicker.setHour(Integer.valueOf(hh));
                                endTimePicker.setMinute(Integer.valueOf(mm));
                            }

                        } else if (rslt.getResultType() == ResultCode.CanNotLoad.getCode()) {
                            ToastUtils.handleServerError(getBaseContext(), rslt.getMessage());
                        } else if (rslt.getResultType() == ResultCode.NotExistAnyData.getCode()) {
                            ToastUtils.showInfo(getBaseContext(), rslt.getMessage());
                        } else if (rslt.getResultType() == ResultCode.Fail.getCode()) {
                            ToastUtils.showErrorMessage(getBaseContext(), R.string.unhandled_error_from_server);
                        }
                    } catch (Exception e) {
                        ToastUtils.showInfo(getBaseContext(), getResources().getString(R.string.unhandled_error_from_server));
                    }

                } else {
                    handleUnauthorized(result);
                }
            }
        });
    }

    /**
     * Our method to apply the date ranges to our pickers
     **/
    private void applyDates(String beginDateKey, String endDateKey) {

        // Expects "YY/MM/DD" strings. If one of the two is null or empty it is replaced by the
        // other, so a single date gives a one-day range. At least one must be non-empty, or the
        // substring call throws.
        String beginDate = TextUtil.nullToEmpty(beginDateKey);
        String endDate = TextUtil.nullToEmpty(endDateKey);

        // Normalize
        if (beginDate.equals(""))
            beginDate = endDate;

        if (endDate.equals("")) {
            endDate = beginDate;
        }
        int yy = Integer.parseInt(beginDate.substring(0, beginDate.indexOf("/")));
        // Each date takes its own year. For example, "99/04/15" becomes createDate(1399, 3, 15):
        // the year gets 1300 added and the month has one subtracted.
        this.beginDate = CalendarUtils.createDate(yy + 1300, Integer.parseInt(beginDate.substring(3, 5)) - 1, Integer.parseInt(beginDate.substring(6, beginDate.length())));
        yy = Integer.parseInt(endDate.substring(0, endDate.indexOf("/")));
        this.endDate = CalendarUtils.createDate(yy + 1300, Integer.parseInt(endDate.substring(3, 5)) - 1, Integer.parseInt(endDate.substring(6, endDate.length())));

        // In loadExtras, bindDefaults runs right after this and sets the pickers again from the
        // same fields, plus the time pickers.
        beginDatePicker.setDisplayDate(this.beginDate);
        endDatePicker.setDisplayDate(this.endDate);
    }

    /**
     * Set off or on two time pickers by this method
     **/
    private void setTimePickersVisible(boolean setVisible) {
        int visibilityCode = 0;
        if (setVisible)
            visibilityCode = View.VISIBLE;
        else
            visibilityCode = View.GONE;

        this.beginTimePicker.setVisibility(visibilityCode);
        this.endTimePicker.setVisibility(visibilityCode);
    }

    /**
     * The save click listener
     **/
    View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // If we don't have any selected vacation
            if (selectedVacation == null) {
                ToastUtils.showErrorMessage(getBaseContext(), R.string.forget_vacation);
            } else if (commentRequired && TextUtil.nullToEmpty(descriptionCard.getValue()).equals("")) {
                ToastUtils.showErrorMessage(getBaseContext(), R.string.comment_required);
            } else {
                // Minute part
                String beginMinute = String.valueOf(beginTimePicker.getMinute());
                // Single digits get a leading zero, so hour 7 and minute 5 become "07:05".
                if (beginMinute.length() < 2) beginMinute = "0" + beginMinute;

                String endMinute = String.valueOf(endTimePicker.getMinute());
                if (endMinute.length() < 2) endMinute = "0" + endMinute;

                // Hour part
                String beginHour = String.valueOf(beginTimePicker.getHour());
                if (beginHour.length() < 2) beginHour = "0" + beginHour;

                String endHour = String.valueOf(endTimePicker.getHour());
                if (endHour.length() < 2) endHour = "0" + endHour;

                String beginTime = beginHour + ":" + beginMinute;
                String endTime = endHour + ":" + endMinute;

                // The first two characters of each picker date are dropped before padding; the
                // results are compared as strings, so the order holds only while both share one
                // fixed-width layout.
                String beginDate = beginDatePicker.getDate().substring(2);
                String endDate = endDatePicker.getDate().substring(2);
                beginDate = CalendarUtils.padDatePart(beginDate);
                endDate = CalendarUtils.padDatePart(endDate);

                // If the end date was smaller than the begin date
                if (endDate.compareTo(beginDate) < 0) {
                    ToastUtils.showErrorMessage(getBaseContext(), R.string.begin_date_smaller_than_end_date);
                } else {
                    // If the vacation type was hourly and begin date was equal to end date we don't allow
                    // the user to set the end time smaller than the begin time
                    if (vacationKind.equals(HOURLY_KIND) && endDate.compareTo(beginDate) == 0) {
                        if (endTimePicker.getHour() < beginTimePicker.getHour()) {
                            ToastUtils.showErrorMessage(getBaseContext(), R.string.begin_time_smaller_than_end_time);
                            return;
                        } else if (endTimePicker.getHour() == beginTimePicker.getHour()) {

                            if (endTimePicker.getMinute() < beginTimePicker.getMinute()) {
                                ToastUtils.showErrorMessage(getBaseContext(), R.string.begin_time_smaller_than_end_time);
                                return;
                            }
                        }
                    }

                    // if the vacation was daily we send the begin time and end time as " "
                    if (selectedVacation.getIsDaily() == 1) {
                        // This test reads the type's own flag, while the time check above reads
                        // vacationKind.
                        beginTime = " ";
                        endTime = " ";
                    }

                    // All is correct
                    showProgress(true);
                    // currentUser is the static profile from the base class and is dereferenced
                    // here, so it must be set before saving; requestNo is null for a new request.
                    VacationApi.addVacation(beginDate, endDate, beginTime, endTime, currentUser.getPerno(),
                            descriptionCard.getValue(), selectedVacation.getCode(), selectedVacation.getIsDaily(), requestNo, new ResultListener() {
                                @Override
                                public void onResult(ApiResult result) {
                                    showProgress(false);
                                    if (result.code == ResponseStatus.OK) {
                                        try {
                                            // A body of another type throws ClassCastException,
                                            // which the catch turns into the generic server-error
                                            // message; every callback in this class follows the
                                            // same pattern.
                                            StatusResponse rslt = (StatusResponse) result.body;
                                            if (rslt.getResultType() == ResultCode.Ok.getCode()) {
                                                ToastUtils.notifySuccess(getBaseContext(), rslt.getMessage());
                                                // Once saved, the page closes when it was opened
                                                // with both a begin and an end date.
                                                if (extras != null) {
                                                    if (extras.getString(BEGIN_DATE_KEY) != null && extras.getString(END_DATE_KEY) != null) {
                                                        finish();
                                                    }
                                                }
                                            } else if (rslt.getResultType() == ResultCode.CanNotSave.getCode()) {
                                                ToastUtils.handleServerError(getBaseContext(), rslt.getMessage());
                                            } else if (rslt.getResultType() == ResultCode.Fail.getCode()) {
                                                ToastUtils.showErrorMessage(getBaseContext(), R.string.unhandled_error_from_server);
                                            }
                                        } catch (Exception e) {
                                            ToastUtils.showInfo(getBaseContext(), getResources().getString(R.string.unhandled_error_from_server));
                                        }

                                    } else {
                                        handleUnauthorized(result);
                                    }
                                }
                            });
                }
            }
        }
    };

    /**
     * We will load vacation type here
     **/
    private void loadVacationTypes() {
        // Only an Ok result stores the list and continues with loadExtras; on any other outcome no
        // extras, defaults or comment setting are applied, and vacationTypes stays null.
        VacationApi.getVacationTypes(new ResultListener() {
            @Override
            public void onResult(ApiResult result) {
                showProgress(false);
                if (result.code == ResponseStatus.OK) {
                    try {
                        LookupCodeList rslt = (LookupCodeList) result.body;
                        if (rslt.getResultType() == ResultCode.Ok.getCode()) {
                            vacationTypes = rslt.getItems();
                            loadExtras();

                        } else if (rslt.getResultType() == ResultCode.Fail.getCode()) {
                            ToastUtils.showErrorMessage(getBaseContext(), R.string.unhandled_error_from_server);
                        }
                    } catch (Exception e) {
                        ToastUtils.showInfo(getBaseContext(), getResources().getString(R.string.unhandled_error_from_server));
                    }
                } else {
                    handleUnauthorized(result);
                }
            }
        });
    }

    /**
     * We can check to see if we can show or hide remain information about vacation
     **/
    private void loadRemainVisibility() {
        // Runs alongside loadVacationTypes, and whichever answers first cancels the shared dialog.
        // A true flag hides the remain layout; false shows the dialog again and loads the
        // balances.
        VacationApi.disableShowingMorLeft(new ResultListener() {
            @Override
            public void onResult(ApiResult result) {
                showProgress(false);
                if (result.code == ResponseStatus.OK) {
                    try {
                        BooleanResponse rslt = (BooleanResponse) result.body;
                        if (rslt.getResultType() == ResultCode.Ok.getCode()) {
                            if (rslt.getPageNo()) {
                                remainLayout.setVisibility(View.GONE);
                            } else {
                                // Load the remain data
                                showProgress(true);
                                loadRemainInfo();
                            }

                        } else if (rslt.getResultType() == ResultCode.Fail.getCode()) {
                            ToastUtils.showErrorMessage(getBaseContext(), R.string.unhandled_error_from_server);
                        }
                    } catch (Exception e) {
                        ToastUtils.showInfo(getBaseContext(), getResources().getString(R.string.unhandled_error_from_server));
                    }
                } else {
                    handleUnauthorized(result);
                }
            }
        });
    }

    /**
     * After we loaded the vacations, we have to load the extras and apply them
     **/
    private void loadExtras() {
        // getExtras returns null when the intent carries no extras, which leads straight to
        // bindDefaults.
        extras = getIntent().getExtras();
        if (extras != null) {

            // A page number takes priority over dates. Bundle.getInt returns 0 for a missing key,
            // so a page number without a year falls through to bindDefaults with today's dates,
            // and one without a db kind skips loadRequest.
            if (extras.getString(PAGE_NO_KEY) != null) {
                if (extras.getInt(YEAR_KEY) != 0) {
                    if (extras.getInt(DB_KIND_KEY) != 0) {
                        loadRequest(extras.getString(PAGE_NO_KEY), extras.getInt(YEAR_KEY), extras.getInt(DB_KIND_KEY));
                    }

                    // With a page number and a non-zero year, the method returns here and
                    // bindDefaults is skipped, whether or not a request was loaded; the
                    // comment-required setting still loads.
                    loadCommentRequired();
                    return;
                }
            } else if (extras.getString(BEGIN_DATE_KEY) != null || extras.getString(END_DATE_KEY) != null) {
                applyDates(extras.getString(BEGIN_DATE_KEY), extras.getString(END_DATE_KEY));
            }
        }

        bindDefaults();
    }

    /**
     * Fills the pickers from beginDate and endDate; the time pickers take the hour and minute of
     * those same dates.
     */
    private void bindDefaults() {
        beginDatePicker.setDisplayDate(beginDate);
        endDatePicker.setDisplayDate(endDate);
        beginTimePicker.setHour(CalendarUtils.getHour(beginDate));
        beginTimePicker.setMinute(CalendarUtils.getMinute(beginDate));

        endTimePicker.setHour(CalendarUtils.getHour(endDate));
        endTimePicker.setMinute(CalendarUtils.getMinute(endDate));

        // With a missing or empty type list, no type is selected and the comment setting is not
        // loaded.
        if (vacationTypes != null && vacationTypes.size() != 0) {
            // A type already chosen is kept; otherwise the first type in the list is applied.
            if (selectedVacation == null) {
                if (vacationTypes.get(0).getIsDaily() == 1) {
                    vacationKind = DAILY_KIND;
                } else {
                    vacationKind = HOURLY_KIND;
                }

                applyVacation(vacationTypes.get(0));
                setTimePickersVisible(vacationKind.equals(HOURLY_KIND));
            }

            showProgress(true);
            loadCommentRequired();
        }
    }

    private void loadCommentRequired() {
        VacationApi.checkCommentRequired(new ResultListener() {
            @Override
            public void onResult(ApiResult result) {
                showProgress(false);
                if (result.code == ResponseStatus.OK) {
                    try {
                        BooleanResponse rslt = (BooleanResponse) result.body;
                        if (rslt.getResultType() == ResultCode.Ok.getCode()) {
                            // getPageNo carries the flag; true makes the description mandatory on
                            // save.
                            commentRequired = rslt.getPageNo();
                        } else if (rslt.getResultType() == ResultCode.Fail.getCode()) {
                            ToastUtils.showErrorMessage(getBaseContext(), R.string.unhandled_error_from_server);
                        }
                    } catch (Exception e) {
                        ToastUtils.showInfo(getBaseContext(), getResources().getString(R.string.unhandled_error_from_server));
                    }
                } else {
                    handleUnauthorized(result);
                }
            }
        });
    }

    private void loadRemainInfo() {
        VacationApi.getVacationRemain(currentUser.getPerno(), new ResultListener() {
            @Override
            public void onResult(ApiResult result) {
                showProgress(false);
                if (result.code == ResponseStatus.OK) {
                    try {
                        RemainingBalanceList rslt = (RemainingBalanceList) result.body;
                        if (rslt.getResultType() == ResultCode.Ok.getCode()) {
                            remainInfos = rslt.getItems();
                            // Only the first balance is shown; an empty list throws into the
                            // catch.
                            RemainingBalance remainingBalance = remainInfos.get(0);
                            remainPeriodMonthText.setText(remainingBalance.getRemainUptoMonth());
                            remainYearText.setText(remainingBalance.getRemainUptoYear());

                        } else if (rslt.getResultType() == ResultCode.CanNotLoad.getCode()) {
                            // A message with the literal text "null" is replaced by the
                            // no_data_for_load resource.
                            if(!"null".equals(rslt.getMessage())) {
                                ToastUtils.handleServerError(getBaseContext(), rslt.getMessage());
                            }else {
                                ToastUtils.showErrorMessage(getBaseContext(), R.string.no_data_for_load);
                            }

                        } else if (rslt.getResultType() == ResultCode.Fail.getCode()) {
                            ToastUtils.showErrorMessage(getBaseContext(), R.string.unhandled_error_from_server);
                        } else if (rslt.getResultType() == ResultCode.NotExistAnyData.getCode()) {
                            ToastUtils.showInfo(getBaseContext(), rslt.getMessage());
                        }
                    } catch (Exception e) {
                        ToastUtils.showInfo(getBaseContext(), getResources().getString(R.string.unhandled_error_from_server));
                    }
                } else {
                    handleUnauthorized(result);
                }
            }
        });
    }

    /**
     * This is our listener to let user to choose a vacation
     **/
    private ButtonCardView.OnCardClickListener createVacationPickerListener() {
        return new ButtonCardView.OnCardClickListener() {
            @Override
            public void onClick(ButtonCardView v) {
                // A new dialog is built on each click and lists the loaded vacationTypes; only
                // LookupCodeItem selections are applied.
                SearchableListDialog<LookupCodeItem> eventListDialog = new SearchableListDialog<>();
                eventListDialog.setItems(vacationTypes, R.string.vacation, new SearchableListDialog.ItemSelectedListener() {
                    @Override
                    public void onItemSelected(Object item) {
                        if (item instanceof LookupCodeItem) {
                            if (((LookupCodeItem) item).getIsDaily() == 1) {
                                vacationKind = DAILY_KIND;
                            } else {
                                vacationKind = HOURLY_KIND;
                            }
                            applyVacation((LookupCodeItem) item);
                        }
                    }
                });

                eventListDialog.show(getSupportFragmentManager(), "");
            }

        };
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vacation_registration);

        // The fields have no initializer, so both start as the current moment and stay so unless
        // extras replace them.
        if (beginDate == null) {
            beginDate = new Date();
        }

        if (endDate == null) {
            endDate = new Date();
        }
        saveButton = (FloatingActionButton) findViewById(R.id.save_fab_button);
        saveButton.setOnClickListener(saveClickListener);
        saveButton.setBackgroundTintList(getResources().getColorStateList(R.color.float_btn));

        remainPeriodMonthText = (TextView) findViewById(R.id.remain_up_to_period_month_text);
        remainYearText = (TextView) findViewById(R.id.remain_up_to_year_text);

        beginDatePicker = (DatePickerControls) findViewById(R.id.begin_date);
        beginDatePicker.setLabelAs("begin");

        endDatePicker = (DatePickerControls) findViewById(R.id.end_date);
        endDatePicker.setLabelAs("end");

        beginTimePicker = (TimePickerControls) findViewById(R.id.begin_time);
        endTimePicker = (TimePickerControls) findViewById(R.id.end_time);

        vacationCard = (ButtonCardView) findViewById(R.id.vacation_card_view);
        vacationCard.setOnClickListener(createVacationPickerListener());

        descriptionCard = (MultiLineEditorCardView) findViewById(R.id.description_card_view);
        labelRemain = (TextView) findViewById(R.id.label_remain);
        labelRemainPeriodMonth = (TextView) findViewById(R.id.label_remain_period_month);
        labelRemainPeriodYear = (TextView) findViewById(R.id.label_remain_period_year);
        remainLayout = (RelativeLayout) findViewById(R.id.vacation_remain_layout);

        // Views are bound first because both requests' callbacks write to them. The dialog shown
        // here is cancelled by whichever callback runs first.
        showProgress(true);
        loadVacationTypes();
        loadRemainVisibility();
    }
}
