/*
 * Creates or edits a single in/out clock entry: a direction, a date, a time and a description.
 * onCreate finds the views and reads the launch extras. A nonzero page number with a year loads
 * that record into the views. A begin-date extra sets only the date, and with no extras the
 * current time is shown. It then asks the server whether a comment is mandatory, which sets
 * commentRequired. The save button checks the type and comment, formats the time as two-digit
 * hours and minutes, and sends the entry with pageNo, which is empty for a new entry and set by
 * loadRecord when editing.
 */
package eos.webkart;

import Controls.ButtonCardView;
import Controls.DatePickerCardView;
import Controls.MultiLineEditorCardView;
import Controls.TimePickerCardView;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.View;

import api.IoApi;
import app.net.ApiResult;
import app.ui.ResultListener;
import app.dialog.SearchableListDialog;
import app.attendance.codes.InOutDirection;
import app.attendance.codes.ResponseStatus;
import app.attendance.codes.ResultCode;
import response.BooleanResponse;
import response.StatusResponse;
import app.requests.ApprovedRequest;
import app.requests.ApprovedRequestList;
import app.util.CalendarUtils;
import app.util.TextUtil;
import app.util.ToastUtils;

import com.eos.webkart.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;

public class InputOutputRegistrationActivity extends BaseSessionActivity {
    /**
     * Keys for the launch extras read in readExtras; the archive screen fills the page number and
     * year keys.
     */
    public static String pageNoExtra = "PageNo";
    public static String yearExtra = "Year";
    public static String beginDateExtra = "BeginDate";

    DatePickerCardView dateCard;
    TimePickerCardView timeCard;
    ButtonCardView ioCard;
    MultiLineEditorCardView descriptionCard;
    FloatingActionButton saveFab;

    private ArrayList<InOutDirection> typeOptions;
    private List<InOutDirection> inputOutputTypes;
    private Bundle extras;
    private InOutDirection selectedType;
    /**
     * Stays empty for a new entry; loadRecord sets it, and save sends it so the server can tell an
     * edit from a new entry.
     */
    private String pageNo = "";
    public Date date;
    /**
     * False until the server answers, so a save made before that reply does not require a comment.
     */
    private boolean commentRequired = false;
    private List<ApprovedRequest> records;

    /**
     * pageNo is set before the request, so a later save targets this page even if loading fails.
     */
    private void loadRecord(int pageNumber, final int year) {
        pageNo = String.valueOf(pageNumber);
        IoApi.loadIoDetail(pageNumber,year, new ResultListener() {
            @Override
            public void onResult(ApiResult back) {
                showProgress(false);
                if (back.code != ResponseStatus.OK) {
                    handleUnauthorized(back);
                } else {
                    try {
                        ApprovedRequestList r = (ApprovedRequestList) back.body;
                        if (r.getResultType() == ResultCode.Ok.getCode()) {
                            records = r.getItems();
                            // Only the first returned record is used to fill the views.
                            ApprovedRequest record  = records.get(0);

                            // An I/O type of "1" selects Input; any other value selects Output.
                            if (record.getIoType().equals("1")) {
                                selectType(InOutDirection.Input);
                            } else {
                                selectType(InOutDirection.Output);
                            }

                            descriptionCard.setValue(record.getUserDescription());

                            String clockDate = record.getClockDate();
                            // Month and day come from fixed positions; for 02/05/07 they are 5 and
                            // 7, while the year comes from the parameter, so a year of 2 gives
                            // createDate(1302, 4, 7).
                            int recordMonth = Integer.parseInt(clockDate.substring(3,5));
                            int recordDay = Integer.parseInt(clockDate.substring(6,clockDate.length()));
                            date = CalendarUtils.createDate(year + 1300, recordMonth - 1, recordDay);
                            dateCard.setDisplayDate(date);

                            String clockTime = record.getClockTime();
                            // A clock time of 08:30 gives hour 8 and minute 30; the minute is
                            // everything from index 3 on.
                            String hour = clockTime.substring(0,2);
                            String minute = clockTime.substring(3, clockTime.length());
                            timeCard.setHour(Integer.valueOf(hour));
                            timeCard.setMinute(Integer.valueOf(minute));
                        } else if (r.getResultType() == ResultCode.CanNotLoad.getCode())
                            ToastUtils.handleServerError(getBaseContext(), r.getMessage());
                        else if (r.getResultType() == ResultCode.NotExistAnyData.getCode()) {
                            ToastUtils.showInfo(getBaseContext(), r.getMessage());
                        } else if (r.getResultType() == ResultCode.Fail.getCode())
                            ToastUtils.showErrorMessage(getBaseContext(), R.string.unhandled_error_from_server);
                    } catch (Exception ex) {
                        ToastUtils.showInfo(getBaseContext(), getResources().getString(R.string.unhandled_error_from_server));
                    }
                }
            }
        });
    }

    private void selectType(InOutDirection item) {
        selectedType = item;
        ioCard.setValue(selectedType.getLabel());
        ioCard.refresh();
    }

    /**
     * Parses a string such as 02/05/07 into year 2, month 5 and day 7, then calls createDate(1302,
     * 4, 7); the fixed month and day positions hold only when the year part is two characters.
     */
    private void applyDateFromString(String item) {

        int year = Integer.parseInt(item.substring(0, item.indexOf("/")));
        int month = Integer.parseInt(item.substring(3, 5));
        int day = Integer.parseInt(item.substring(6, item.length()));
        date = CalendarUtils.createDate(year + 1300, month - 1, day);
        dateCard.setDisplayDate(date);
    }

    private void readExtras() {
        // Extras are null when the activity is started without any, and then the current time is
        // shown.
        extras = getIntent().getExtras();

        if (extras != null) {
            // A nonzero page with a year (0 stands for 1400) means edit mode. Loading then fills
            // the views, so the default date and time step is skipped.
            if (extras.getInt(pageNoExtra) != 0) {
                if (extras.containsKey(yearExtra)) {
                    loadRecord(extras.getInt(pageNoExtra), extras.getInt(yearExtra));
                    return;
                }
            } else if (extras.getString(beginDateExtra) != null) {
                applyDateFromString(extras.getString(beginDateExtra));
            }
        }
        // Reached for new entries and the begin-date path; the edit path returns before this,
        // since loading fills the views.
        updateDateTimeViews();
    }

    private void loadCommentRequirement() {
        IoApi.checkIsCommentRequired(new ResultListener() {
            @Override
            public void onResult(ApiResult back) {
                showProgress(false);
                if (back.code != ResponseStatus.OK) {
                    handleUnauthorized(back);
                } else {
                    try {
                        BooleanResponse r = (BooleanResponse) back.body;
                        if (r.getResultType() == ResultCode.Ok.getCode()) {
                            // The server's boolean reply decides whether save requires a non-empty
                            // description.
                            commentRequired = r.getPageNo();
                        } else if (r.getResultType() == ResultCode.Fail.getCode())
                            ToastUtils.showErrorMessage(getBaseContext(), R.string.unhandled_error_from_server);
                    } catch (Exception ex) {
                        ToastUtils.showInfo(getBaseContext(), getResources().getString(R.string.unhandled_error_from_server));
                    }
                }
            }
        });
    }

    /**
     * Hour and minute come from date, which is the current time unless a begin-date extra replaced
     * it.
     */
    private void updateDateTimeViews() {
        dateCard.setDisplayDate(date);
        timeCard.setHour(CalendarUtils.getHour(date));
        timeCard.setMinute(CalendarUtils.getMinute(date));

        // With no type chosen yet, the first InOutDirection constant becomes the default.
        if  (selectedType == null)
            selectType(typeOptions.get(0));
    }

    private ButtonCardView.OnCardClickListener createTypeClickListener() {
        return new ButtonCardView.OnCardClickListener() {
            @Override
            public void onClick(ButtonCardView view) {
                SearchableListDialog dialog = new SearchableListDialog<InOutDirection>();
                dialog.setItems(typeOptions, R.string.input_output, new SearchableListDialog.ItemSelectedListener() {
                    @Override
                    public void onItemSelected(Object item) {
                        if (item instanceof InOutDirection) {
                            selectType((InOutDirection) item);
                        }
                    }
                });
                dialog.setSearchVisible(false);
                dialog.show(getSupportFragmentManager(), "");
            }
        };
    }

    /**
     * Validation order: a type must be chosen, then a non-empty description when the server
     * requires one; only then is the entry sent.
     */
    View.OnClickListener saveClickListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (selectedType == null) {
                        ToastUtils.showErrorMessage(getBaseContext(), R.string.forget_io);
                    } else if (commentRequired && TextUtil.nullToEmpty(descriptionCard.getValue()).equals("")) {
                        ToastUtils.showErrorMessage(getBaseContext(), R.string.comment_required);
                    } else {
                        // Pads hour and minute to two digits, so hour 9 and minute 5 give 09:05.
                        String exactTimeMinutes = String.valueOf(timeCard.getMinute());
                        if (exactTimeMinutes.length()<2){
                            exactTimeMinutes = "0" + exactTimeMinutes;
                        }
                        String exactTimeHour = String.valueOf(timeCard.getHour());

                        if (exactTimeHour.length()<2){
                            exactTimeHour = "0" + exactTimeHour;
                        }
                        String exactTime =  exactTimeHour + ":"+ exactTimeMinutes;

                        // The date is trimmed and padded the same way as in the archive search,
                        // dropping the first two characters of the picker string.
                        IoApi.addIo(
                                CalendarUtils.padDatePart(dateCard.getDate().substring(2)),
                                exactTime,
                                currentUser.getPerno(),
                                null,
                                descriptionCard.getValue(),
                                selectedType.getCode(),
                                pageNo,
                                new ResultListener() {
                                    @Override
                                    public void onResult(ApiResult back) {
                                        showProgress(false);
                                        if (back.code != ResponseStatus.OK) {
                                            handleUnauthorized(back);
                                        } else {
                                            try {
                                                StatusResponse r = (StatusResponse) back.body;
                                                if (r.getResultType() == ResultCode.Ok.getCode()) {
                                                    ToastUtils.notifySuccess(getBaseContext(), r.getMessage());
                                                } else if (r.getResultType() == ResultCode.CanNotSave.getCode())
                                                    ToastUtils.handleServerError(getBaseContext(), r.getMessage());
                                                else if (r.getResultType() == ResultCode.CanNotLoad.getCode())
                                                    ToastUtils.handleServerError(getBaseContext(), r.getMessage());
                                                else if (r.getResultType() == ResultCode.Fail.getCode())
                                                    ToastUtils.showErrorMessage(getBaseContext(), R.string.unhandled_error_from_server);
                                            } catch (Exception ex) {
                                                ToastUtils.showInfo(getBaseContext(), getResources().getString(R.string.unhandled_error_from_server));
                                            }
                                        }
                                    }
                                });
                        // Closes the screen only when it was opened with a begin date, right after
                        // sending and without waiting for the reply; other launches stay open.
                        if (extras != null && extras.getString(beginDateExtra) != null) {
                            finish();
                        }
                    }
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_output_registration);

        // A fresh instance starts at the current time; readExtras may replace it.
        if (date == null)
            date = new Date();

        // typeOptions holds every InOutDirection constant in declaration order, so index 0 is the
        // default type.
        inputOutputTypes = new ArrayList(EnumSet.allOf(InOutDirection.class));
        typeOptions = new ArrayList<InOutDirection>(inputOutputTypes.size());
        typeOptions.addAll(inputOutputTypes);

        saveFab = (FloatingActionButton) findViewById(R.id.save_fab_button);
        saveFab.setBackgroundTintList(getResources().getColorStateList(R.color.float_btn));
        saveFab.setOnClickListener(saveClickListener);
        dateCard = (DatePickerCardView) findViewById(R.id.date);
        timeCard = (TimePickerCardView) findViewById(R.id.time);
        ioCard = (ButtonCardView) findViewById(R.id.io_card_view);
        ioCard.setOnClickListener(createTypeClickListener());
        descriptionCard = (MultiLineEditorCardView) findViewById(R.id.description_card_view);
        // Runs after the views are found, because it writes into the date, time and type cards.
        readExtras();
        // The spinner is stopped by whichever callback answers first; the comment check and the
        // edit-mode load each hide it.
        showProgress(true);
        loadCommentRequirement();
    }
}
