/*
 * Shows one work group's in/out activity report for a chosen date as a list. onCreate sets the
 * initial date, binds the views and turns on the progress indicator. It then starts two
 * independent requests: one fills workGroups for the picker dialog, and the other fetches a
 * default group and selects it if the user has not already picked one. The search button needs a
 * selected group. It reshapes the picker's date string, requests the report, then either fills the
 * list through IoReportSpecificAdapter or hides it and shows a message. Choosing a group hides any
 * earlier result, so a visible list always matches the group shown on the button.
 */
package eos.webkart;

import Controls.ButtonCardView;
import Controls.DatePickerCardView;

import adapter.IoReportSpecificAdapter;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import api.AdminRequestApi;
import api.PersonnelApi;
import app.net.ApiResult;

import app.attendance.codes.RequestKind;
import app.attendance.codes.ResponseStatus;
import app.attendance.codes.ResultCode;

import app.dialog.SearchableListDialog;

import app.lookup.LookupItem;
import app.lookup.LookupList;
import app.lookup.LookupResponse;
import app.model.present.ActivityItem;
import app.model.present.ActivityList;

import app.ui.ResultListener;

import app.util.CalendarUtils;
import app.util.TextTruncator;
import app.util.ToastUtils;

import com.eos.webkart.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReportInputOutputInSpecificDate extends BaseSessionActivity {
    FloatingActionButton searchFabButton;
    DatePickerCardView datePicker;
    ButtonCardView workGroupButton;
    ListView listView;
    /**
     * Initial date for the date picker, read once in bindViews. onCreate replaces null with the
     * current time before bindViews runs. Later changes in the picker are not written back here;
     * the search reads the picker directly.
     */
    public Date date;

    /**
     * Stays null until loadInOutTypes gets an Ok result, and is handed as-is to the picker dialog
     * on every click.
     */
    private ArrayList<LookupItem> workGroups;
    /**
     * Set only through selectWorkGroup, either from the default request or from the picker. The
     * search refuses to run while it is null.
     */
    private LookupItem selectedWorkGroup;
    private List<ActivityItem> reportRows;

    /**
     * Holds the item from the default-group request, which is only used to make the first
     * selection.
     */
    private LookupItem defaultWorkGroup;

    /**
     * Set a work group with specified work group item
     */
    private void selectWorkGroup(LookupItem workGroup) {
        // The trimmed name is used for both the length test and the displayed value. A name longer
        // than 26 characters, for example 30 characters, goes through TextTruncator.truncate with
        // a limit of 26; shorter names are shown whole.
        selectedWorkGroup = workGroup;
        if (workGroup.getName().trim().length() > 26)
            workGroupButton.setValue(TextTruncator.truncate(workGroup.getName().trim(), 26));
        else
            workGroupButton.setValue(workGroup.getName().trim());
        workGroupButton.refresh();
        // Rows already shown belong to the previous group, so they are hidden until the next
        // search.
        listView.setVisibility(View.GONE);
    }

    private void bindViews() {
        searchFabButton = (FloatingActionButton) findViewById(R.id.search_fab_button);
        searchFabButton.setOnClickListener(searchClickListener);
        searchFabButton.setBackgroundTintList(getResources().getColorStateList(R.color.float_btn));
        datePicker = (DatePickerCardView) findViewById(R.id.date);
        // Needs a non-null date, which is why onCreate fills date before calling bindViews.
        datePicker.setDisplayDate(date);
        workGroupButton = (ButtonCardView) findViewById(R.id.work_group_text);
        workGroupButton.setOnClickListener(createWorkGroupPickerListener());
        listView = (ListView) findViewById(R.id.list_view);
    }

    /**
     * Load the work groups/sections from server by calling the api
     */
    private void loadInOutTypes() {
        // Asks for the sections of the current user's personnel number for the InOut request kind.
        // An Ok result only stores the list for the picker and selects nothing. Result types other
        // than Ok, CanNotLoad and Fail are ignored.
        AdminRequestApi.getSectionsList(currentUser.getPerno(), RequestKind.InOut,
                new ResultListener() {
                    @Override
                    public void onResult(ApiResult result) {
                        // The default-group callback also turns progress off, so whichever of the
                        // two responses arrives first hides the indicator started in onCreate.
                        showProgress(false);

                        // A non-OK transport status is passed to handleUnauthorized and stops
                        // here, before the body is cast. Result codes are examined only for OK
                        // responses.
                        if (result.code != ResponseStatus.OK) {
                            handleUnauthorized(result);
                            return;
                        }

                        try {
                            LookupList response = (LookupList) result.body;
                            if (response.getResultType() == ResultCode.Ok.getCode())
                                workGroups = response.getItems();
                            else if (response.getResultType() == ResultCode.CanNotLoad.getCode())
                                ToastUtils.handleServerError(getBaseContext(), response.getMessage());
                            else if (response.getResultType() == ResultCode.Fail.getCode())
                                ToastUtils.showErrorMessage(getBaseContext(), R.string.unhandled_error_from_server);

                        } catch (Exception ex) {
                            // Catches a failed cast of result.body or any error while reading it,
                            // and shows the same generic server-error message as the Fail code.
                            ToastUtils.showErrorMessage(getBaseContext(), getResources().getString(R.string.unhandled_error_from_server));
                        }
                    }
                });
    }

    /**
     * Load default work group or section
     */
    private void loadDefaultWorkGroup() {

        // Builds today's date from a new Persian calendar, drops its first two characters and pads
        // it through padDatePart. This is the same shaping the search applies to the picker date,
        // so both requests send dates in one format.
        String currentDate = CalendarUtils.padDatePart((new com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar()).getPersianShortDate().substring(2));
        Log.i("======000", "currentDate " + currentDate);
        PersonnelApi.fetchSectionsForManager(currentUser.getPerno(), currentDate,
                new ResultListener() {
                    @Override
                    public void onResult(ApiResult result) {
                        showProgress(false);

                        if (result.code != ResponseStatus.OK) {
                            handleUnauthorized(result);
                            return;
                        }

                        try {
                            LookupResponse response = (LookupResponse) result.body;

                            if (response.getResultType() == ResultCode.Ok.getCode()) {
                                // An Ok response may still carry no item. Then nothing is
                                // selected, and the user must pick a group before searching. A
                                // group the user already picked is kept.
                                defaultWorkGroup = response.getItem();
                                if (defaultWorkGroup != null && selectedWorkGroup == null)
                                    selectWorkGroup(defaultWorkGroup);
                            } else if (response.getResultType() == ResultCode.CanNotLoad.getCode())
                                ToastUtils.handleServerError(getBaseContext(), response.getMessage());
                            else if (response.getResultType() == ResultCode.Fail.getCode())
                                ToastUtils.showErrorMessage(getBaseContext(), R.string.unhandled_error_from_server);

                        } catch (Exception ex) {
                            ToastUtils.showErrorMessage(getBaseContext(), getResources().getString(R.string.unhandled_error_from_server));
                        }
                    }
                });

    }

    /**
     * This method create a work group picker listener, this listener show the searchable list dialog for work group
     *
     * @return the work group picker listener
     */
    private ButtonCardView.OnCardClickListener createWorkGroupPickerListener() {
        return new ButtonCardView.OnCardClickListener() {
            @Override
            public void onClick(ButtonCardView view) {
                // A new dialog is built on every click from the current workGroups. That list may
                // still be null if the section request has not yet returned Ok.
                SearchableListDialog<LookupItem> dialog =
                        new SearchableListDialog<>();
                dialog.setItems(workGroups, R.string.work_group,
                        new SearchableListDialog.ItemSelectedListener() {
                            @Override
                            public void onItemSelected(Object item) {
                                // Only LookupItem selections change the group; any other object is
                                // ignored.
                                if (item instanceof LookupItem) {
                                    selectWorkGroup((LookupItem) item);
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

            // Blocks the search until a group exists, whether from the default request or from the
            // picker.
            if (selectedWorkGroup == null) {
                ToastUtils.showErrorMessage(getBaseContext(), R.string.forget_work_group);
                return;
            }

            // The picker's date string loses its first two characters and then goes through
            // padDatePart, matching the format used in loadDefaultWorkGroup.
            String formattedDate = CalendarUtils.padDatePart(datePicker.getDate().substring(2));


            showProgress(true);
            // Sends the shaped date, the user's personnel number and the trimmed code of the
            // selected group. The progress indicator turned on just before is turned off first
            // thing in the callback.
            PersonnelApi.fetchIoInfoInDate(formattedDate, currentUser.getPerno(), selectedWorkGroup.getCode().trim(),
                    new ResultListener() {
                        @Override
                        public void onResult(ApiResult result) {
                            showProgress(false);

                            if (result.code != ResponseStatus.OK) {
                                handleUnauthorized(result);
                                return;
                            }

                            try {
                                ActivityList response = (ActivityList) result.body;
                                if (response.getResultType() == ResultCode.Ok.getCode()) {
                                    reportRows = response.getItems();

                                    // Exactly one of the two size checks holds. A non-empty list
                                    // gets a new adapter and becomes visible; an empty one shows
                                    // the no-result message and hides the list.
                                    if (reportRows.size() > 0) {
                                        listView.setAdapter(new IoReportSpecificAdapter(reportRows, getBaseContext()));
                                        listView.setVisibility(View.VISIBLE);
                                    }

                                    if (reportRows.size() == 0) {
                                        ToastUtils.showInfo(getBaseContext(),getResources().getString(R.string.no_result_found));
                                        listView.setVisibility(View.GONE);
                                    }
                                } else if (response.getResultType() == ResultCode.NotExistAnyData.getCode()) {
                                    ToastUtils.showInfo(getBaseContext(),response.getMessage());
                                    listView.setVisibility(View.GONE);
                                } else if (response.getResultType() == ResultCode.CanNotLoad.getCode()) {
                                    ToastUtils.handleServerError(getBaseContext(), response.getMessage());
                                    listView.setVisibility(View.GONE);
                                } else if (response.getResultType() == ResultCode.Fail.getCode()) {
                                    // Unlike the other failure branches, Fail leaves the list's
                                    // visibility as it was.
                                    ToastUtils.showErrorMessage(getBaseContext(), R.string.unhandled_error_from_server);
                                }

                            } catch (Exception ex) {
                                ToastUtils.showErrorMessage(getBaseContext(), getResources().getString(R.string.unhandled_error_from_server));
                            }
                        }
                    });
        }
    };

    /**
     * This method create the activity
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_input_output_in_specific_date);
        // Must come before bindViews, because the date picker's display date is taken from this
        // field.
        if (date == null)
            date = new Date();

        bindViews();
        showProgress(true);
        // Both loaders are started without waiting for each other. Their responses can arrive in
        // either order, and the default group is applied only if selectedWorkGroup is still null
        // when it arrives.
        loadInOutTypes();
        loadDefaultWorkGroup();

    }

}
