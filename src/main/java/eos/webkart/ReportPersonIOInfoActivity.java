/*
 * Reports one person's in/out history between a begin date and an end date. onCreate defaults both
 * dates to today, binds the views, and loads the list of persons the current user may access.
 * Picking a person in the dialog stores the choice and hides any old result. The search handler
 * checks the person, the date order and the year span, records the person code, and calls
 * loadReport. loadReport pads the dates, rejects ranges that cross a year boundary, requests the
 * history and shows it through IoHistoryAdapter or as a message.
 */
package eos.webkart;

import Controls.ButtonCardView;
import Controls.DatePickerControls;

import adapter.IoHistoryAdapter;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ListView;

import api.PersonnelApi;
import app.net.ApiResult;

import app.attendance.codes.ResponseStatus;
import app.attendance.codes.ResultCode;

import app.dialog.SearchableListDialog;

import app.model.present.PersonInfo;
import app.model.present.PersonInfoList;
import app.model.present.Shift;
import app.model.present.ShiftList;

import app.ui.ResultListener;

import app.util.CalendarUtils;
import app.util.TextUtil;
import app.util.ToastUtils;

import com.eos.webkart.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReportPersonIOInfoActivity extends BaseSessionActivity {

    ButtonCardView personButton;
    FloatingActionButton searchFabButton;
    DatePickerControls beginDate;
    DatePickerControls endDate;
    ListView listView;

    /**
     * Written by the search handler just before it calls loadReport, which reads it as the person
     * argument of the request.
     */
    private String personCode;
    private List<Shift> reportRows;

    /**
     * Only used as display dates for the two pickers. onCreate fills them with the current time
     * when null.
     */
    private Date initialBeginDate;
    private Date initialEndDate;

    /**
     * Stays null until loadPersonList gets an Ok result, and is passed as-is to every person
     * dialog.
     */
    private ArrayList<PersonInfo> persons = null;
    private PersonInfo selectedPerson;

    /**
     * Shows the name through TextUtil.format, marks the button as holding a value, and hides rows
     * that belonged to the previously selected person.
     */
    private void selectPerson(PersonInfo person) {
        selectedPerson = person;
        personButton.setValue(TextUtil.format(person.getName()));
        personButton.refresh();
        personButton.setValueSelected(true);
        listView.setVisibility(View.GONE);
    }

    /**
     * Bind views to controls
     */
    private void bindViews() {
        personButton = (ButtonCardView) findViewById(R.id.person_by_name_card_view);
        personButton.setOnClickListener(createPersonPickerListener());
        searchFabButton = (FloatingActionButton) findViewById(R.id.search_fab_button);
        searchFabButton.setBackgroundTintList(getResources().getColorStateList(R.color.float_btn));
        searchFabButton.setOnClickListener(searchClickListener);
        beginDate = (DatePickerControls) findViewById(R.id.begin_date);
        beginDate.setDisplayDate(initialBeginDate);
        // The labels begin and end are set by string on each picker after its display date.
        beginDate.setLabelAs("begin");
        endDate = (DatePickerControls) findViewById(R.id.end_date);
        endDate.setDisplayDate(initialEndDate);
        endDate.setLabelAs("end");
        listView = (ListView) findViewById(R.id.list_view);
    }

    /**
     * Load the persons list
     */
    private void loadPersonList() {
        // The result fills persons for the picker; nothing is selected automatically. Only the Ok
        // and Fail codes are handled, so other result types end with the progress indicator off
        // and no message.
        PersonnelApi.fetchAccessPersonList(currentUser.getPerno(), 17,
                new ResultListener() {
                    @Override
                    public void onResult(ApiResult result) {
                        // Turns off the progress indicator that onCreate started before this
                        // request.
                        showProgress(false);
                        if (result.code != ResponseStatus.OK) {
                            handleUnauthorized(result);
                            return;
                        }

                        try {
                            PersonInfoList response = (PersonInfoList) result.body;
                            if (response.getResultType() == ResultCode.Ok.getCode()) {
                                persons = response.getItems();
                            } else if (response.getResultType() == ResultCode.Fail.getCode()) {
                                ToastUtils.showErrorMessage(getBaseContext(), R.string.unhandled_error_from_server);
                            }
                        } catch (Exception ex) {
                            ToastUtils.showErrorMessage(getBaseContext(), getResources().getString(R.string.unhandled_error_from_server));
                        }
                    }
                });
    }

    /**
     * This method create a person picker listener, this listener show the searchable list dialog for person
     *
     * @return the person picker listener
     */
    private ButtonCardView.OnCardClickListener createPersonPickerListener() {
        return new ButtonCardView.OnCardClickListener() {
            @Override
            public void onClick(ButtonCardView view) {
                SearchableListDialog<PersonInfo> dialog =
                        new SearchableListDialog<>();
                dialog.setItems(persons, R.string.person_select,
                        new SearchableListDialog.ItemSelectedListener() {
                            @Override
                            public void onItemSelected(Object item) {
                                if (item instanceof PersonInfo) {
                                    selectPerson((PersonInfo) item);
                                }
                            }
                        });

                dialog.show(getSupportFragmentManager(), "");
            }
        };
    }

    /**
     * This click listener handle the search button click event
     */
    View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The list is hidden before any validation, so even a rejected search leaves no old
            // rows on screen.
            listView.setVisibility(View.GONE);
            if (selectedPerson == null) {
                ToastUtils.showErrorMessage(getBaseContext(), R.string.forget_person);
                return;
            }

            // Compares the two date strings as text, and rejects the search when the end string
            // sorts before the begin string.
            if (endDate.getDate().compareTo(beginDate.getDate()) < 0) {
                ToastUtils.showErrorMessage(getBaseContext(), R.string.begin_date_smaller_than_end_date);
                return;
            }
            //2+ years is not allowed
            if (Integer.parseInt(endDate.getDate().substring(0, endDate.getDate().indexOf("/"))) - Integer.parseInt(beginDate.getDate().substring(0, beginDate.getDate().indexOf("/"))) >= 2) {
                // Reached when the year parts, taken before the first slash and parsed as
                // integers, differ by two or more. For example, begin year 1399 and end year 1401
                // give 1401 - 1399 = 2, which is rejected. A difference of one passes here, but
                // loadReport then turns that case away too.
                ToastUtils.showErrorMessage(getBaseContext(), R.string.different_year_more_than_one_year);
                return;
            }

            // Trimmed so that padding around the code is not sent in the request.
            personCode = selectedPerson.getPerNo().trim();

            // loadReport turns the indicator off on both of its paths: directly in the
            // year-mismatch branch, and in the response callback otherwise.
            showProgress(true);
            loadReport();

        }
    };

    private void loadReport() {
        // Each picker date loses its first two characters and is then padded by padDatePart. The
        // year is read back from the padded form, before its first slash.
        String inBeginDate = beginDate.getDate().substring(2);
        String inEndDate = endDate.getDate().substring(2);

        String tmpBeginDate = CalendarUtils.padDatePart(inBeginDate);
        String tmpEndDate = CalendarUtils.padDatePart(inEndDate);

        //if years are different, show a warning
        if (!tmpBeginDate.substring(0, tmpBeginDate.indexOf("/")).equals(tmpEndDate.substring(0, tmpEndDate.indexOf("/")))) {
            // Ranges that passed the two-year check but still have different year parts end here.
            // No request is sent, so progress must be turned off and the list hidden at this
            // point.
            ToastUtils.showWarning(getBaseContext(), getResources().getString(R.string.end_year_not_equal_to_start_year));
            showProgress(false);
            listView.setVisibility(View.GONE);
        } else {
            // Requests the history for the trimmed person code and the two padded dates, which are
            // known to share one year part.
            PersonnelApi.fetchPersonIoInfo(personCode, tmpBeginDate, tmpEndDate,
                    new ResultListener() {
                        @Override
                        public void onResult(ApiResult result) {
                            showProgress(false);

                            if (result.code != ResponseStatus.OK) {
                                handleUnauthorized(result);
                                return;
                            }

                            try {
                                ShiftList response = (ShiftList) result.body;
                                if (response.getResultType() == ResultCode.Ok.getCode()) {
                                    reportRows = response.getItems();
                                    // When the first row's description equals this fixed text,
                                    // that description is shown as an info message and the list
                                    // stays hidden from the search click. Any other first row
                                    // means all rows go to the adapter.
                                    if (reportRows.get(0).getDescription().equals("\u0627\u0637\u0644\u0627\u0639\u0627\u062a\u06cc \u06cc\u0627\u0641\u062a \u0646\u0634\u062f")) {
                                        ToastUtils.showInfo(getBaseContext(),reportRows.get(0).getDescription());
                                    } else {
                                        listView.setAdapter(new IoHistoryAdapter(reportRows, getBaseContext()));
                                        listView.setVisibility(View.VISIBLE);
                                    }
                                } else if (response.getResultType() == ResultCode.CanNotLoad.getCode()) {
                                    ToastUtils.handleServerError(getBaseContext(), response.getMessage());
                                    listView.setVisibility(View.GONE);
                                } else if (response.getResultType() == ResultCode.Fail.getCode()) {
                                    ToastUtils.showErrorMessage(getBaseContext(), R.string.unhandled_error_from_server);
                                    listView.setVisibility(View.GONE);
                                } else if (response.getResultType() == ResultCode.NotExistAnyData.getCode()) {
                                    ToastUtils.showInfo(getBaseContext(),response.getMessage());
                                    listView.setVisibility(View.GONE);
                                }
                            } catch (Exception ex) {
                                ToastUtils.showErrorMessage(getBaseContext(), getResources().getString(R.string.unhandled_error_from_server));
                            }
                        }
                    });
        }
    }
    /**
     * This method create the activity
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_person_ioinfo);
        // Both defaults must be set before bindViews, which hands them to the two pickers.
        if (initialBeginDate == null)
            initialBeginDate = new Date();
        if (initialEndDate == null)
            initialEndDate = new Date();

        bindViews();
        showProgress(true);
        // Only the person list is loaded and no person is selected by default, so the user has to
        // pick one before any search can run.
        loadPersonList();
    }
}
