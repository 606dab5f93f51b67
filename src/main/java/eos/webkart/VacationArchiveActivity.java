/*
 * Lets the session's person search their vacation requests between two dates for one request type,
 * then edit or delete them from a swipe menu. onCreate seeds the range with the year's first and
 * last day from CalendarUtils and builds the type choices from every LeaveRequestFilter constant.
 * It then binds the views, which defaults the type to NewRequest, and installs the swipe menu. The
 * search button validates the input before searchArchive fills archiveList and archiveRecords, and
 * the swipe handler indexes archiveRecords by row position. Edit opens
 * VacationRegistrationActivity; delete sends a Delete operation and, when it succeeds, runs the
 * search again to refresh the list.
 */
package eos.webkart;

import Controls.ButtonCardView;
import Controls.CustomHeader;
import Controls.DatePickerControls;

import adapter.ArchiveListAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.View;

import api.AdminRequestApi;
import api.VacationApi;
import app.net.ApiResult;

import app.attendance.codes.ApprovalAction;
import app.attendance.codes.LeaveRequestFilter;
import app.attendance.codes.RequestStatus;
import app.attendance.codes.ResponseStatus;
import app.attendance.codes.ResultCode;
import app.dialog.ConfirmDialog;
import app.dialog.SearchableListDialog;
import app.model.archive.ScheduleEntry;
import app.model.archive.ScheduleEntryList;
import app.model.request.RequestOperation;
import app.ui.ResultListener;
import app.util.CalendarUtils;
import app.util.ConnectionUtils;
import app.util.TextUtil;
import app.util.ToastUtils;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.eos.webkart.R;

import response.ListResponse;
import response.StatusItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;

public class VacationArchiveActivity extends BaseSessionActivity {

    CustomHeader header;

    ButtonCardView requestTypeCard;

    SwipeMenuListView archiveList;

    DatePickerControls beginDatePicker;
    DatePickerControls endDatePicker;

    FloatingActionButton searchFab;

    /**
     * Initial range shown by the pickers, set in onCreate when null. The search itself reads the
     * pickers' date strings, not these fields.
     */
    private Date beginDate;
    private Date endDate;

    /**
     * Rows from the last OK search that had results. The swipe handler reads them by list
     * position, so they must match what the adapter shows.
     */
    private List<ScheduleEntry> archiveRecords;
    /**
     * Numeric code of selectedRequestType, sent to the archive search as a string filter.
     */
    private int selectedRequestTypeId;
    private List<LeaveRequestFilter> requestTypes;
    private LeaveRequestFilter selectedRequestType;
    /**
     * List handed to the request-type dialog, built in onCreate from every LeaveRequestFilter
     * constant.
     */
    private ArrayList<LeaveRequestFilter> requestTypeItems;

    public static String ARCHIVE_TYPE = "Archive";

    private SwipeMenuCreator swipeMenuCreator;

    /**
     * Without a type, or when the end date sorts before the begin date, an error is shown instead
     * of searching. The dates are compared as the strings getDate returns, using String.compareTo.
     */
    View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(selectedRequestType ==null)
                ToastUtils.showErrorMessage(getBaseContext(),R.string.forget_vacation_request_type);
            else if(endDatePicker.getDate().compareTo(beginDatePicker.getDate())<0)
                ToastUtils.showErrorMessage(getBaseContext(),R.string.begin_date_smaller_than_end_date);
            else
                searchArchive();
        }
    };

    /**
     * Stores the chosen type and its code, updates the card text, and hides the list so rows from
     * the previous type are not shown under the new one. Both requestTypeCard and archiveList must
     * already be bound, because this method writes to both.
     */
    private void setRequestType(LeaveRequestFilter value) {
        selectedRequestType = value;
        requestTypeCard.setValue(selectedRequestType.getLabel());
        requestTypeCard.refresh();
        selectedRequestTypeId = selectedRequestType.getCode();
        archiveList.setVisibility(View.GONE);
    }

    /**
     * Sends a one-element batch that asks the server to delete the vacation page identified by
     * page number and year. The page number is trimmed and passed through TextUtil.normalize, and
     * the year is sent as a string.
     */
    private void deleteRecord(final String pageNo, final int year) {

        List<RequestOperation> requests = new ArrayList<>();
        RequestOperation request = new RequestOperation();
        request.setPageNo(TextUtil.normalize(pageNo.trim()));
        request.setYear(String.valueOf(year));
        request.setRequestState(ApprovalAction.Delete);
        request.setRequestType("Vacation");
        requests.add(request);

        AdminRequestApi.archiveRequests(requests, new ResultListener() {
            @Override
            public void onResult(ApiResult apiResult) {

                // Hidden before any branch, so every outcome clears the progress indicator, a
                // non-OK status included.
                showProgress(false);
                if (apiResult.code != ResponseStatus.OK) {
                    handleUnauthorized(apiResult);
                    return;
                }
                try {

                    ListResponse response = ((ListResponse) apiResult.body);
                    if (response.getResultType() == ResultCode.Ok.getCode()) {
                        List<StatusItem> statusResult = response.getItems();
                        // The first status item's description becomes the success text, and then
                        // the search runs again to drop the deleted row. An empty status list
                        // makes get(0) throw into the catch before any refresh happens.
                        ToastUtils.notifySuccess(getBaseContext(), statusResult.get(0).getDescription());
                        if (statusResult.get(0) != null)
                            searchArchive();
                    } else if (response.getResultType() == ResultCode.Fail.getCode()) {
                        ToastUtils.showErrorMessage(getBaseContext(), R.string.unhandled_error_from_server);
                    }
                    else if(response.getResultType()==ResultCode.CanNotLoad.getCode()){
                        ToastUtils.handleServerError(getBaseContext(),response.getMessage());
                    }

                } catch (Exception ex) {
                    ToastUtils.showInfo(getBaseContext(), getResources().getString(R.string.unhandled_error_from_server));
                }
            }
        });
    }

    /**
     * Opens the registration screen for an existing page, which page number, year and dbKind
     * identify there.
     */
    private void openRegistration(String pageNo, int year, int dbKind) {
        Intent intent = new Intent(this, VacationRegistrationActivity.class);
        intent.putExtra(VacationRegistrationActivity.PAGE_NO_KEY, pageNo);
        intent.putExtra(VacationRegistrationActivity.YEAR_KEY, year);
        intent.putExtra(VacationRegistrationActivity.DB_KIND_KEY, dbKind);
        startActivity(intent);
    }

    /**
     * Binds the views and applies defaults: NewRequest as the type when none is chosen yet, and
     * beginDate and endDate as the pickers' displayed dates.
     */
    private void initViews() {
        header = (CustomHeader) findViewById(R.id.header);
        header.setTitle(R.string.vacation_archive_header);

        archiveList = (SwipeMenuListView) findViewById(R.id.listView);

        requestTypeCard = (ButtonCardView) findViewById(R.id.request_type_card_view);
        requestTypeCard.setOnClickListener(createRequestTypeClickListener());
        if (selectedRequestType == null) {
            setRequestType(LeaveRequestFilter.NewRequest);
        }
        beginDatePicker = (DatePickerControls) findViewById(R.id.begin_date);
        endDatePicker = (DatePickerControls) findViewById(R.id.end_date);

        beginDatePicker.setDisplayDate(beginDate);
        endDatePicker.setDisplayDate(endDate);

        beginDatePicker.setLabelAs("begin");
        endDatePicker.setLabelAs("end");

        searchFab = (FloatingActionButton) findViewById(R.id.search_fab_button);
        searchFab.setBackgroundTintList(getResources().getColorStateList(R.color.float_btn));
        searchFab.setOnClickListener(searchClickListener);
    }

    /**
     * Opens a list dialog of every request type with search hidden; the picked item becomes the
     * current type through setRequestType.
     */
    private ButtonCardView.OnCardClickListener createRequestTypeClickListener() {
        return new ButtonCardView.OnCardClickListener() {
            @Override
            public void onClick(ButtonCardView buttonCardView) {
                SearchableListDialog<LeaveRequestFilter> dialog = new SearchableListDialog<LeaveRequestFilter>();
                dialog.setItems(requestTypeItems, R.string.request_type, new SearchableListDialog.ItemSelectedListener<LeaveRequestFilter>() {
                    @Override
                    public void onItemSelected(LeaveRequestFilter item) {
                        if (item instanceof LeaveRequestFilter) {
                            setRequestType(item);
                        }
                    }
                });
                dialog
                        .setSearchVisible(false)
                        .show(getSupportFragmentManager(), "");
            }
        };
    }

    /**
     * Builds the date strings sent to the server and refuses ranges that span two years. Each
     * picker date loses its first two characters and is padded by CalendarUtils.padDatePart; the
     * year is the text before the first slash. For example, a picker value "1402/1/5" becomes
     * "02/1/5" before padding.
     */
    private void searchArchive() {
        String beginDateArchive, endDateArchive, requestTypeId;

         beginDateArchive = beginDatePicker.getDate().substring(2);
        endDateArchive = endDatePicker.getDate().substring(2);

        beginDateArchive = CalendarUtils.padDatePart(beginDateArchive);
        endDateArchive = CalendarUtils.padDatePart(endDateArchive);

        String yearStartDate = beginDateArchive.substring(0, beginDateArchive.indexOf("/"));
        String yearEndDate = endDateArchive.substring(0, endDateArchive.indexOf("/"));

        // A range across two years sends no request; a warning is shown and the list is hidden.
        if (!(yearStartDate.equals(yearEndDate))) {
            ToastUtils.showWarning(getBaseContext(), getResources().getString(R.string.end_year_not_equal_to_start_year));
            archiveList.setVisibility(View.GONE);
        } else {
            showProgress(true);
            // The type code is sent as text, for example code 3 becomes "3".
            requestTypeId = "" + selectedRequestTypeId;
            VacationApi.getPersonVacationList(ARCHIVE_TYPE, AppSession.getPersonNo(), beginDateArchive, endDateArchive,
                    requestTypeId, new ResultListener() {
                        @Override
                        public void onResult(ApiResult apiResult) {

                            showProgress(false);
                            if (apiResult.code != ResponseStatus.OK) {
                                handleUnauthorized(apiResult);
                                return;
                            }
                            try {

                                ScheduleEntryList response = ((ScheduleEntryList) apiResult.body);
                                if (response.getResultType() == ResultCode.Ok.getCode()) {
                                    archiveRecords = response.getItems();
                                    // An OK result with no rows hides the list and shows the
                                    // no-result toast.
                                    if (archiveRecords.size() == 0) {
                                        archiveList.setVisibility(View.GONE);
                                        ToastUtils.showShortInfo(getBaseContext(), R.string.no_result_found);
                                    } else {
                                        if (archiveRecords.size() != 0) {
                                            archiveList.setAdapter(new ArchiveListAdapter(archiveRecords, getBaseContext()));
                                            archiveList.setVisibility(View.VISIBLE);
                                        }
                                        // When the first row has status -1, that row's status type
                                        // text is shown as a toast and the list just filled is
                                        // hidden again.
                                        if (archiveRecords.get(0).getStatus() == -1) {
                                            ToastUtils.showInfo(getBaseContext(), archiveRecords.get(0).getStatusType());
                                            archiveList.setVisibility(View.GONE);
                                        }
                                    }
                                } else if (response.getResultType() == ResultCode.Fail.getCode()) {
                                    // Fail, CanNotLoad and NotExistAnyData each hide the list, so
                                    // rows from an earlier search do not stay visible beside the
                                    // error.
                                    archiveList.setVisibility(View.GONE);
                                    ToastUtils.showErrorMessage(getBaseContext(), R.string.unhandled_error_from_server);
                                } else if (response.getResultType() == ResultCode.CanNotLoad.getCode()) {
                                    archiveList.setVisibility(View.GONE);
                                    ToastUtils.handleServerError(getBaseContext(), response.getMessage());
                                } else if (response.getResultType() == ResultCode.NotExistAnyData.getCode()) {
                                    archiveList.setVisibility(View.GONE);
                                    ToastUtils.showInfo(getBaseContext(), response.getMessage());

                                }
                            } catch (Exception ex) {
                                ToastUtils.showInfo(getBaseContext(), getResources().getString(R.string.unhandled_error_from_server));
                            }
                        }
                    });
        }
    }

    /**
     * Gives each row two swipe buttons, each 40dp wide: edit at index 0 and delete at index 1. The
     * click handler switches on that index, so the order in which the items are added must match
     * it.
     */
    private void setupSwipeMenu() {
        swipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "edit" item
                SwipeMenuItem openItem = new SwipeMenuItem(getBaseContext());
                openItem.setWidth(ConnectionUtils.dpToPx(40, getBaseContext()));
                openItem.setIcon(R.mipmap.edit);
                // add to menu
                menu.addMenuItem(openItem);

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(getBaseContext());
                deleteItem.setWidth(ConnectionUtils.dpToPx(40, getBaseContext()));
                deleteItem.setIcon(R.mipmap.delete);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };

        archiveList.setMenuCreator(swipeMenuCreator);
        archiveList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {

                // Rows whose status is Final or InProgress2 through InProgress5 can be neither
                // edited nor deleted; only rows with any other status reach the switch.
                if ((archiveRecords.get(position).getStatus() != RequestStatus.Final.getCode()) && (archiveRecords.get(position).getStatus() != RequestStatus.InProgress2.getCode())
                        && (archiveRecords.get(position).getStatus() != RequestStatus.InProgress3.getCode()) && (archiveRecords.get(position).getStatus() != RequestStatus.InProgress4.getCode())
                        && (archiveRecords.get(position).getStatus() != RequestStatus.InProgress5.getCode())) {

                    if ((position < 0) || (position >= archiveRecords.size()))
                        return false;

                    final ScheduleEntry record = archiveRecords.get(position);
                    switch (index) {
                        // edit
                        case 0:
                            // A Refused row can never be edited, whatever
                            // isAbleToDeleteRejectedPage returns.
                            if (archiveRecords.get(position).getStatus() == RequestStatus.Refused.getCode())
                                ToastUtils.showShortError(getBaseContext(), R.string.not_allow_to_edit_or_delete);
                            else
                                openRegistration(record.getPageNo(), record.getYear(), record.getDbKind());
                            break;
                        //delete
                        case 1:

                            // Delete is allowed for any row that is not Refused, and for a Refused
                            // row only when isAbleToDeleteRejectedPage is true. A confirm dialog
                            // runs first, and deleteRecord is called only on confirmation. The
                            // else branch handles a Refused row that may not be deleted.
                            if ((((archiveRecords.get(position).getStatus() != RequestStatus.Refused.getCode())
                                    || ((archiveRecords.get(position).getStatus() == RequestStatus.Refused.getCode()) && (archiveRecords.get(position).isAbleToDeleteRejectedPage()))))) {
                                ToastUtils.showConfirmDialog(R.string.warning,
                                        R.string.remove_confirm, getSupportFragmentManager(), new ConfirmDialog.ConfirmListener() {
                                            @Override
                                            public void onConfirm(boolean success) {
                                                if (success) {
                                                    deleteRecord(record.getPageNo(), record.getYear());
                                                }
                                            }

                                        });
                            } else if (archiveRecords.get(position).getStatus() == RequestStatus.Refused.getCode())
                                ToastUtils.showShortError(getBaseContext(), R.string.not_allow_to_edit_or_delete);

                            break;
                    }
                }
                else
                    ToastUtils.showShortError(getBaseContext(), R.string.not_allow_to_edit_or_delete);

                return false;
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_archive);
        // Defaults the range to the first and last day of the year as CalendarUtils returns them.
        if (beginDate == null)
            beginDate = CalendarUtils.getFirstDayOfYear();

        if (endDate == null)
            endDate = CalendarUtils.getLastDayOfYear();

        // The choices are every LeaveRequestFilter constant in declaration order, the order in
        // which EnumSet.allOf iterates them.
        requestTypes = new ArrayList<>(EnumSet.allOf(LeaveRequestFilter.class));
        requestTypeItems = new ArrayList<>(requestTypes.size());
        requestTypeItems.addAll(requestTypes);

        // Must run before setupSwipeMenu, which attaches to the archiveList bound here.
        initViews();

        setupSwipeMenu();
    }

    @Override
    protected void onResume() {
        // Hides the list every time the screen resumes, including after a return from the
        // registration screen, so rows show again only after a new search.
        archiveList.setVisibility(View.GONE);
        super.onResume();
    }
}
