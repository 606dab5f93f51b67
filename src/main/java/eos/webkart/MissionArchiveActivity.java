/*
 * Lists a person's archived mission requests for one chosen request type and a date range inside a
 * single year, and lets each row be edited or deleted, or, for daily missions, inspected hour by
 * hour. The search button checks the inputs, then searchMissions fetches the list and keeps it in
 * missions, which the row tap, the swipe menu and the adapter all index by list position. Changing
 * the request type hides the list until the next search, and a confirmed delete sends an archive
 * request and then searches again. Editing opens MissionRegistrationActivity with the row's page
 * number, year and dbKind.
 */
package eos.webkart;

import Controls.ButtonCardView;
import Controls.CustomHeader;
import Controls.DatePickerControls;

import adapter.MissionArchiveAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;

import app.attendance.codes.ApprovalAction;
import app.attendance.codes.ManagementRequestFilter;
import app.attendance.codes.RequestStatus;
import app.attendance.codes.ResponseStatus;
import app.attendance.codes.ResultCode;
import app.dialog.ConfirmDialog;
import app.dialog.MissionHourDialog;
import app.dialog.SearchableListDialog;
import app.model.request.RequestOperation;
import app.net.ApiResult;
import app.ui.ResultListener;
import app.util.CalendarUtils;
import app.util.ConnectionUtils;
import app.util.TextUtil;
import app.util.ToastUtils;

import api.AdminRequestApi;
import api.MissionApi;

import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.eos.webkart.R;

import data.schedule.PageRecord;
import data.schedule.PageRecordList;
import data.schedule.PageSlot;
import data.schedule.PageSlotList;

import response.ListResponse;
import response.StatusItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;

public class MissionArchiveActivity extends BaseSessionActivity {

    CustomHeader header;
    ButtonCardView requestTypeCard;
    DatePickerControls beginDatePicker;
    DatePickerControls endDatePicker;
    FloatingActionButton searchButton;
    SwipeMenuListView missionList;

    private List<ManagementRequestFilter> allRequestTypes;
    private ArrayList<ManagementRequestFilter> requestTypeChoices;
    private ManagementRequestFilter selectedRequestType;
    /**
     * Code of the selected type, sent as text with each search.
     */
    private int selectedRequestId;
    private Date beginDate;
    private Date endDate;
    /**
     * Passed as the first argument of every list search; public and static, so all instances share
     * it.
     */
    public static String archiveType = "Archive";
    /**
     * Rows from the last successful search; it stays null until one completes, and the tap and
     * swipe handlers index into it by list position.
     */
    private List<PageRecord> missions;

    /**
     * Hours of the last tapped daily mission, handed to MissionHourDialog.
     */
    public static ArrayList<PageSlot> missionHours;
    View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The checks run in order and the first failure stops the search with its own message.
            if (selectedRequestType == null) {
                ToastUtils.showErrorMessage(getBaseContext(), R.string.forget_vacation_request_type);
                return;
            }
            // The dates are compared as strings, so this is text order, which follows calendar
            // order only when both strings have the same layout.
            if (endDatePicker.getDate().compareTo(beginDatePicker.getDate()) < 0) {
                ToastUtils.showErrorMessage(getBaseContext(), R.string.begin_date_smaller_than_end_date);
                return;
            }
            searchMissions();
        }
    };

    /**
     * Picking a type hides the current list, because its rows still belong to the previous filter
     * until searchMissions runs again.
     */
    private void setRequestType(final ManagementRequestFilter type) {
        selectedRequestType = type;
        requestTypeCard.setValue(selectedRequestType.getLabel());
        requestTypeCard.refresh();
        selectedRequestId = selectedRequestType.getCode();
        missionList.setVisibility(View.GONE);

    }

    /**
     * Sends a single-entry delete request: the page number is trimmed and normalized, the year is
     * sent as text, and the request type is "Mission". On success the list is searched again.
     */
    private void deleteMission(String pageNo, int year) {

        List<RequestOperation> requests = new ArrayList<RequestOperation>();
        RequestOperation request = new RequestOperation();
        String newPageNo = pageNo.trim();
        newPageNo = TextUtil.normalize(newPageNo);
        request.setPageNo(newPageNo);
        request.setYear(String.valueOf(year));
        request.setRequestState(ApprovalAction.Delete);
        request.setRequestType("Mission");
        requests.add(request);

        // The first status item of the reply supplies the success message, and the list is
        // searched again only when that item is non-null.
        AdminRequestApi.archiveRequests(requests, new ResultListener() {
            @Override
            public void onResult(ApiResult result) {
                showProgress(false);


                if (result.code != ResponseStatus.OK) {
                    // A non-OK status goes to handleUnauthorized rather than to a toast.
                    handleUnauthorized(result);

                } else {
                    try {
                        ListResponse response = (ListResponse) result.body;
                        if (response.getResultCode() == ResultCode.Ok.getCode()) {

                            List<StatusItem> statusItems = response.getItems();

                            ToastUtils.notifySuccess(getBaseContext(), statusItems.get(0).getDescription());

                            if (statusItems.get(0) != null)
                                searchMissions();

                        } else if (response.getResultCode() == ResultCode.Fail.getCode()) {
                            ToastUtils.showErrorMessage(getBaseContext(), R.string.unhandled_error_from_server);

                        } else if (response.getResultCode() == ResultCode.CanNotLoad.getCode()) {
                            ToastUtils.handleServerError(getBaseContext(), response.getMessage());
                        }

                    } catch (Exception ex) {
                        ToastUtils.showErrorMessage(getBaseContext(), getResources().getString(R.string.unhandled_error_from_server));
                    }
                }

            }
        });

    }

    /**
     * Opens MissionRegistrationActivity for an existing row, identified by page number, year and
     * dbKind in the intent extras.
     */
    private void openRegistration(String pageNo, int dbKind, int year) {
        Intent registrationPage = new Intent(this, MissionRegistrationActivity.class);
        registrationPage.putExtra(MissionRegistrationActivity.PAGE_NO_EXTRA, pageNo);
        registrationPage.putExtra(MissionRegistrationActivity.YEAR_EXTRA, year);
        registrationPage.putExtra(MissionRegistrationActivity.DB_KIND_EXTRA, dbKind);
        startActivity(registrationPage);
    }

    private void bindViews() {
        header = (CustomHeader) findViewById(R.id.header);
        header.setTitle(R.string.mission_archive_header);
        missionList = (SwipeMenuListView) findViewById(R.id.listView);

        requestTypeCard = (ButtonCardView) findViewById(R.id.mission_request_type_card_view);
        requestTypeCard.setOnClickListener(createRequestTypePicker());
        // Preselects NewRequest on the first bind; setRequestType also hides the still-empty list.
        if (selectedRequestType == null) {
            setRequestType(ManagementRequestFilter.NewRequest);
        }

        beginDatePicker = (DatePickerControls) findViewById(R.id.begin_date);
        endDatePicker = (DatePickerControls) findViewById(R.id.end_date);
        // The pickers show the dates set in onCreate, by default the first and last day of the
        // year from CalendarUtils.
        beginDatePicker.setDisplayDate(beginDate);
        beginDatePicker.setLabelAs("begin");
        endDatePicker.setDisplayDate(endDate);
        endDatePicker.setLabelAs("end");

        searchButton = (FloatingActionButton) findViewById(R.id.search_fab_button);
        searchButton.setBackgroundTintList(getResources().getColorStateList(R.color.float_btn));

        searchButton.setOnClickListener(searchClickListener);

        missionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // Only rows with getIsDaily() equal to 1 react to a tap; they load that mission's
                // hours and show them in MissionHourDialog.
                if (missions.get(position).getIsDaily() == 1) {

                    String pageNo = missions.get(position).getPageNo();
                    String dateString = missions.get(position).getBeginDate();
                    // The begin date must start with two digits that give the year, e.g. "99/04/15"
                    // gives 99.
                    int year = Integer.parseInt(dateString.substring(0, 2));
                    showProgress(true);

                    MissionApi.fetchMissionHours(pageNo, year, new ResultListener() {
                        @Override
                        public void onResult(final ApiResult result) {
                            if (result.code == ResponseStatus.OK) {
                                try {
                                    // Handling is delayed by 1500 ms on a Handler bound to the
                                    // calling thread's looper; progress stays on during the wait
                                    // and is turned off after the result code is handled.
                                    new Handler().postDelayed(
                                            new Runnable() {
                                                public void run() {
                                                    PageSlotList response = (PageSlotList) result.body;
                                                    if (response.getResultCode() == ResultCode.Ok.getCode()) {

                                                        missionHours = response.getItems();
                                                        MissionHourDialog dialog = new MissionHourDialog();
                                                        dialog.setData(missionHours, MissionArchiveActivity.this);
                                                        dialog.show(getSupportFragmentManager(), "");


                                                    } else if (response.getResultCode() == ResultCode.Fail.getCode()) {
                                                        ToastUtils.showErrorMessage(getBaseContext(), R.string.unhandled_error_from_server);

                                                    } else if (response.getResultCode() == ResultCode.NotExistAnyData.getCode()) {
                                                        ToastUtils.showInfo(getBaseContext(), ResultCode.NotExistAnyData.getMessage());

                                                    }
                                                    showProgress(false);
                                                }
                                            }, 1500);
                                } catch (Exception ex) {
                                    ToastUtils.showErrorMessage(getBaseContext(), getResources().getString(R.string.unhandled_error_from_server));
                                }
                            } else {
                                // A failed call turns progress off at once, with no delay.
                                showProgress(false);
                                handleUnauthorized(result);
                            }
                        }
                    });
                }


            }
        });
    }

    /**
     * The card opens a SearchableListDialog over requestTypeChoices with its search field hidden;
     * a picked ManagementRequestFilter becomes the selection.
     */
    private ButtonCardView.OnCardClickListener createRequestTypePicker() {
        return new ButtonCardView.OnCardClickListener() {
            @Override
            public void onClick(ButtonCardView card) {
                SearchableListDialog<ManagementRequestFilter> dialog = new SearchableListDialog<>();
                dialog.setItems(requestTypeChoices, R.string.request_type, new SearchableListDialog.ItemSelectedListener() {
                    @Override
                    public void onItemSelected(Object item) {
                        if (item instanceof ManagementRequestFilter) {
                            setRequestType((ManagementRequestFilter) item);
                        }
                    }
                });
                dialog.setSearchVisible(false).show(getSupportFragmentManager(), "");
            }
        };
    }

    private void searchMissions() {
        // Both picker dates lose their first two characters before padding, so a year written with
        // four digits keeps only its last two, the form the server receives.
        String beginDate = beginDatePicker.getDate().substring(2);
        String endDate = endDatePicker.getDate().substring(2);
        beginDate = CalendarUtils.padDatePart(beginDate);
        endDate = CalendarUtils.padDatePart(endDate);

        // The text before the first "/" is the year; when the two years differ, a warning is
        // shown, the list is hidden and no request is sent.
        if (beginDate.substring(0, beginDate.indexOf("/")).equals(endDate.substring(0, endDate.indexOf("/")))) {
            showProgress(true);
            // The person number comes from AppSession and the request type code is sent as a
            // string.
            MissionApi.fetchPersonMissionList(archiveType, AppSession.getPersonNo(), beginDate, endDate, "" + selectedRequestId, new ResultListener() {
                @Override
                public void onResult(ApiResult result) {
                    showProgress(false);


                    if (result.code != ResponseStatus.OK) {
                        handleUnauthorized(result);

                    } else {
                        try {

                            PageRecordList response = (PageRecordList) result.body;


                            if (response.getResultCode() == ResultCode.Ok.getCode()) {
                                // The result replaces missions, which the tap and swipe handlers
                                // read.
                                missions = response.getItems();

                                if (missions.size() == 0) {
                                    missionList.setVisibility(View.GONE);
                                    ToastUtils.showWarning(getBaseContext(), R.string.no_result_found);

                                } else {
                                    if (missions.size() != 0) {
                                        missionList.setAdapter(new MissionArchiveAdapter(missions, MissionArchiveActivity.this, getSupportFragmentManager()));
                                        missionList.setVisibility(View.VISIBLE);
                                    }
                                    // A first row with status -1 carries a message rather than
                                    // data: its status type is shown, and the list that was just
                                    // filled is hidden again.
                                    if (missions.get(0).getStatus() == -1) {
                                        ToastUtils.showInfo(getBaseContext(), missions.get(0).getStatusType());
                                        missionList.setVisibility(View.GONE);
                                    }
                                }

                            } else if (response.getResultCode() == ResultCode.Fail.getCode()) {
                                // Every failure code hides the list so rows from an earlier search
                                // are not left on screen.
                                missionList.setVisibility(View.GONE);
                                ToastUtils.showErrorMessage(getBaseContext(), R.string.unhandled_error_from_server);

                            } else if (response.getResultCode() == ResultCode.NotExistAnyData.getCode()) {
                                missionList.setVisibility(View.GONE);
                                ToastUtils.showInfo(getBaseContext(), response.getMessage());

                            } else if (response.getResultCode() == ResultCode.CanNotLoad.getCode()) {
                                missionList.setVisibility(View.GONE);
                                ToastUtils.handleServerError(getBaseContext(), response.getMessage());
                            }

                        } catch (Exception ex) {
                            ToastUtils.showErrorMessage(getBaseContext(), getResources().getString(R.string.unhandled_error_from_server));
                        }
                    }
                }
            });
        } else {
            ToastUtils.showWarning(getBaseContext(), getResources().getString(R.string.end_year_not_equal_to_start_year));
            missionList.setVisibility(View.GONE);
        }
    }


    /**
     * Builds the two-item swipe menu of each row, index 0 for edit and index 1 for delete, and
     * handles taps on its items.
     */
    private void setupSwipeMenu() {

        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                DisplayMetrics displaymetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                int width = displaymetrics.widthPixels;


                // create "edit" item
                SwipeMenuItem editItem = new SwipeMenuItem(
                        getBaseContext());
                // set item width
                if (width < 600)
                    editItem.setWidth(ConnectionUtils.dpToPx(40, getBaseContext()));
                else {
                    editItem.setWidth(ConnectionUtils.dpToPx(70, getBaseContext()));
                }
                // set an icon
                editItem.setIcon(R.mipmap.edit);
                // add to menu
                menu.addMenuItem(editItem);

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(getBaseContext());
                // set item width
                deleteItem.setWidth(ConnectionUtils.dpToPx(40, getBaseContext()));
                // set an icon
                deleteItem.setIcon(R.mipmap.delete);
                // add to menu
                menu.addMenuItem(deleteItem);

            }
        };

        missionList.setMenuCreator(creator);

        // listener item click event
        missionList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Rows in status Final or InProgress2 to InProgress5 can be neither edited nor
                // deleted; this check reads missions before the position bounds check below.
                if (missions.get(position).getStatus() == RequestStatus.Final.getCode()
                        || missions.get(position).getStatus() == RequestStatus.InProgress2.getCode()
                        || missions.get(position).getStatus() == RequestStatus.InProgress3.getCode()
                        || missions.get(position).getStatus() == RequestStatus.InProgress4.getCode()
                        || missions.get(position).getStatus() == RequestStatus.InProgress5.getCode()
                        ) {
                    ToastUtils.showShortError(getBaseContext(), R.string.not_allow_to_edit_or_delete);
                } else if (position >= 0 && position < missions.size()) {

                    final PageRecord record = missions.get(position);

                    // 0: edit, 1: delete
                    switch (index) {
                        case 0:
                            // Refused rows cannot be edited.
                            if (missions.get(position).getStatus() == RequestStatus.Refused.getCode()) {
                                ToastUtils.showShortError(getBaseContext(), R.string.not_allow_to_edit_or_delete);
                                break;
                            } else {
                                openRegistration(record.getPageNo(), record.getDbKind(), record.getYear());
                                break;
                            }
                        case 1:

                            // A Refused row may be deleted only when isAbleToDeleteRejectedPage()
                            // is true, and every delete waits for confirmation in a dialog.
                            if (missions.get(position).getStatus() == RequestStatus.Refused.getCode() && !missions.get(position).isAbleToDeleteRejectedPage()) {
                                ToastUtils.showShortError(getBaseContext(), R.string.not_allow_to_edit_or_delete);
                            } else {


                                ToastUtils.showConfirmDialog(R.string.warning, R.string.remove_confirm, getSupportFragmentManager(), new ConfirmDialog.ConfirmListener() {
                                    @Override
                                    public void onConfirm(boolean result) {
                                        if (result) {
                                            deleteMission(record.getPageNo(), record.getYear());
                                        }
                                    }
                                });
                            }
                            break;
                    }
                }
                // Returning false lets the swipe library close the menu after the tap.
                return false;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mission_archive);
        // The dates are set only when still null, defaulting to the first and last day of the year
        // from CalendarUtils.
        if (beginDate == null)
            beginDate = CalendarUtils.getFirstDayOfYear();
        if (endDate == null)
            endDate = CalendarUtils.getLastDayOfYear();

        // The picker offers every ManagementRequestFilter value, in enum declaration order.
        allRequestTypes = new ArrayList<>(EnumSet.allOf(ManagementRequestFilter.class));
        requestTypeChoices = new ArrayList<>(allRequestTypes.size());
        requestTypeChoices.addAll(allRequestTypes);

        // bindViews runs before setupSwipeMenu, which uses the missionList it finds.
        bindViews();
        setupSwipeMenu();
    }

    @Override
    protected void onResume() {
        // Each return to the screen hides the list, so rows show again only after a new search,
        // although missions itself is kept.
        missionList.setVisibility(View.GONE);
        super.onResume();
    }


}
