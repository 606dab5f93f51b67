/*
 * Lists the user's archived in/out requests for a chosen request type and date range, and lets the
 * user edit or delete a listed entry by swiping it. onCreate sets default dates and the type list,
 * then wires the views and the swipe menu. The search button checks the inputs and calls search(),
 * which loads the list and stores it in archiveItems. The swipe handler reads archiveItems by
 * position to decide whether an action is allowed. It then opens the registration screen or, after
 * confirmation, calls deleteRecord, which reruns search on success. Changing the type, or resuming
 * the activity, hides the list until a new search.
 */
package eos.webkart;

import Controls.ButtonCardView;
import Controls.CustomHeader;
import Controls.DatePickerControls;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.View;

import adapter.ArchiveAdapter;
import api.AdminRequestApi;
import api.IoApi;
import app.net.ApiResult;
import app.ui.ResultListener;
import app.dialog.ConfirmDialog;
import app.dialog.SearchableListDialog;
import app.attendance.codes.ApprovalAction;
import app.attendance.codes.RequestStatus;
import app.attendance.codes.RequestStatusFilter;
import app.attendance.codes.ResponseStatus;
import app.attendance.codes.ResultCode;
import response.ListResponse;
import response.StatusItem;
import app.model.request.RequestOperation;
import app.requests.PageRequest;
import app.requests.PageRequestList;
import app.util.CalendarUtils;
import app.util.ConnectionUtils;
import app.util.TextUtil;
import app.util.ToastUtils;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.eos.webkart.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;

public class InputOutputArchiveActivity extends BaseSessionActivity {
    /**
     * Holds the last list returned by search; the swipe handler indexes it by list position, so it
     * must stay the same list the adapter was built from.
     */
    private List<PageRequest> archiveItems;
    FloatingActionButton searchFab;
    ButtonCardView requestTypeCard;
    private List<RequestStatusFilter> allRequestTypes;
    DatePickerControls beginDatePicker,endDatePicker;
    SwipeMenuListView listView;
    CustomHeader header;
    private Date beginDate;
    private Date endDate;
    private RequestStatusFilter selectedRequestType;
    /**
     * Code of the selected filter, sent to the server as a decimal string by search.
     */
    private int selectedRequestTypeId;
    private ArrayList<RequestStatusFilter> requestTypes;
    /**
     * Set from the swiped item just before an action and read again later inside the delete
     * confirmation callback, so each swipe overwrites it.
     */
    private String yearPrefix;

    /**
     * Page number and year go as int extras; the registration screen treats a nonzero page number
     * with a year as a request to load that page for editing.
     */
    private void openRegistration(int pageNo, int year) {
        Intent intent = new Intent(this, InputOutputRegistrationActivity.class);
        intent.putExtra(InputOutputRegistrationActivity.pageNoExtra, pageNo);
        intent.putExtra(InputOutputRegistrationActivity.yearExtra, year);
        startActivity(intent);
    }

    /**
     * The list is hidden because results already on screen belong to the previously selected type.
     */
    private void selectRequestType(RequestStatusFilter item) {
        selectedRequestType = item;
        requestTypeCard.setValue(selectedRequestType.getLabel());
        requestTypeCard.refresh();
        selectedRequestTypeId = selectedRequestType.getCode();
        listView.setVisibility(View.GONE);
    }

    /**
     * Sends a single delete entry for one page. The page number, with its digits normalized, and
     * the year both go as strings.
     */
    private void deleteRecord(String pageNo, int yearPrefix) {
        // Fixed request-type tag sent with every delete from this screen.
        String value = "IO";
        List<RequestOperation> requests = new ArrayList<>();
        RequestOperation request = new RequestOperation();
        request.setPageNo(TextUtil.normalizeDigits(pageNo.trim()));
        request.setYear(String.valueOf(yearPrefix));
        request.setRequestState(ApprovalAction.Delete);
        request.setRequestType(value);
        requests.add(request);

        // The list holds a single operation; the reply's first item supplies the success message.
        AdminRequestApi.archiveRequests(requests, new ResultListener() {
            @Override
            public void onResult(ApiResult back) {
                showProgress(false);
                // A non-OK transport status goes to the shared session handler; only an OK reply
                // is parsed.
                if (back.code != ResponseStatus.OK) {
                    handleUnauthorized(back);
                } else {
                    try {
                        // A wrong body type or an empty item list throws here and ends in the
                        // generic error toast in the catch block.
                        ListResponse r = (ListResponse) back.body;
                        if (r.getResultType() == ResultCode.Ok.getCode()) {
                            List<?> models = r.getItems();
                            ToastUtils.notifySuccess(getBaseContext(), ((StatusItem)models.get(0)).getDescription());

                            if (models.get(0) != null) {
                                // Rerunning search with the current picker values refreshes the
                                // list so the deleted page disappears.
                                search();
                            }
                        } else if (r.getResultType() == ResultCode.Fail.getCode())
                            ToastUtils.showErrorMessage(getBaseContext(), R.string.unhandled_error_from_server);
                        else if (r.getResultType() == ResultCode.CanNotLoad.getCode())
                            ToastUtils.handleServerError(getBaseContext(), r.getMessage());
                    } catch (Exception ex) {
                        ToastUtils.showInfo(getBaseContext(), getResources().getString(R.string.unhandled_error_from_server));
                    }
                }
            }
        });
    }

    /**
     * The list view must be found before the default type is selected, because selectRequestType
     * hides it.
     */
    private void initViews() {

        header = (CustomHeader) findViewById(R.id.header);
        header.setTitle(R.string.io_archive_header);
        listView = (SwipeMenuListView) findViewById(R.id.listView);

        requestTypeCard = (ButtonCardView) findViewById(R.id.request_type_card_view);
        requestTypeCard.setOnClickListener(createCardClickListener());

        // NewRequest is the default only when no type is set yet.
        if (selectedRequestType == null) {
            selectRequestType(RequestStatusFilter.NewRequest);
        }

        beginDatePicker = (DatePickerControls) findViewById(R.id.begin_date);
        endDatePicker = (DatePickerControls) findViewById(R.id.end_date);

        // The pickers start with the dates set in onCreate, the first and last day of the year on
        // a fresh instance.
        beginDatePicker.setDisplayDate(beginDate);
        endDatePicker.setDisplayDate(endDate);
        beginDatePicker.setLabelAs("begin");
        endDatePicker.setLabelAs("end");

        searchFab = (FloatingActionButton) findViewById(R.id.search_fab_button);
        searchFab.setBackgroundTintList(getResources().getColorStateList(R.color.float_btn));

        searchFab.setOnClickListener(searchClickListener);
    }

    private ButtonCardView.OnCardClickListener createCardClickListener() {
        return new ButtonCardView.OnCardClickListener() {
            @Override
            public void onClick(ButtonCardView view) {
                // The dialog shows every filter value from requestTypes, with its search box
                // hidden.
                SearchableListDialog dialog = new SearchableListDialog<RequestStatusFilter>();
                dialog.setItems(requestTypes, R.string.request_type, new SearchableListDialog.ItemSelectedListener() {
                    @Override
                    public void onItemSelected(Object item) {
                        if (item instanceof RequestStatusFilter) {
                            selectRequestType((RequestStatusFilter) item);
                        }
                    }
                });
                dialog.setSearchVisible(false).show(getSupportFragmentManager(), "");
            }
        };
    }

    /**
     * Checks run in order: missing type, then an end date earlier than the begin date by string
     * comparison of the picker values; only when both pass does search run.
     */
    View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (selectedRequestType == null) {
                ToastUtils.showErrorMessage(getBaseContext(), R.string.forget_vacation_request_type);
            } else if (endDatePicker.getDate().compareTo(beginDatePicker.getDate()) < 0) {
                ToastUtils.showErrorMessage(getBaseContext(), R.string.begin_date_smaller_than_end_date);
            } else {
                search();
            }
        }
    };

    private void search() {
        // Drops the first two characters of each picker string; if getDate returns 1402/05/07,
        // this gives 02/05/07.
        String beginDate = beginDatePicker.getDate().substring(2);
        String endDate = endDatePicker.getDate().substring(2);

        beginDate = CalendarUtils.padDatePart(beginDate);
        endDate = CalendarUtils.padDatePart(endDate);

        // The year part is the text before the first slash, so 02/05/07 gives 02 for both dates
        // when they share a year.
        int indexStart = beginDate.indexOf("/");
        String year1 = beginDate.substring(0, indexStart);

        int indexEnd = endDate.indexOf("/");
        String year2 = endDate.substring(0, indexEnd);

        // The query runs only when both dates fall in the same year; otherwise the user is warned
        // and the list stays hidden.
        if (!year1.equals(year2)) {
            ToastUtils.showWarning(getBaseContext(), getResources().getString(R.string.end_year_not_equal_to_start_year));
            listView.setVisibility(View.GONE);
        } else {
            showProgress(true);
            // Sends the trimmed, padded date strings and the type code; the spinner started here
            // is stopped by the callback.
            IoApi.loadIoListForArchive(
                    currentUser.getPerno(),
                    beginDate,
                    endDate,
                    selectedRequestTypeId + "",
                    new ResultListener() {
                        @Override
                        public void onResult(ApiResult back) {
                            showProgress(false);
                            if (back.code != ResponseStatus.OK) {
                                handleUnauthorized(back);
                            } else {
                                try {
                                    PageRequestList r = (PageRequestList) back.body;
                                    if (r.getResultType() == ResultCode.Ok.getCode()) {
                                        // Replaces the previous results, which the swipe handler
                                        // then reads.
                                        archiveItems = r.getItems();

                                        // An empty result hides the list and shows a short info
                                        // toast.
                                        if (archiveItems.size() == 0) {
                                            listView.setVisibility(View.GONE);
                                            ToastUtils.showShortInfo(getBaseContext(), R.string.no_result_found);
                                        } else {
                                            if (archiveItems.size() != 0) {
                                                ArchiveAdapter adapter = new ArchiveAdapter(archiveItems, getBaseContext());
                                                listView.setAdapter(adapter);
                                                listView.setVisibility(View.VISIBLE);
                                            }
                                            // A first item with status -1 carries a message in its
                                            // status type; it is shown and the list is hidden
                                            // again even though the adapter was set.
                                            if (archiveItems.get(0).getStatus() == -1) {
                                                ToastUtils.showInfo(
                                                        getBaseContext(),
                                                        archiveItems.get(0).getStatusType());
                                                listView.setVisibility(View.GONE);
                                            }
                                        }
                                    } else if (r.getResultType() == ResultCode.CanNotLoad.getCode())
                                        ToastUtils.handleServerError(getBaseContext(), r.getMessage());
                                    else if (r.getResultType() == ResultCode.NotExistAnyData.getCode()) {
                                        listView.setVisibility(View.GONE);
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
    }

    /**
     * Each row gets two 40dp swipe buttons; the order in which they are added makes index 0 edit
     * and index 1 delete.
     */
    private void setupSwipeMenu() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem editItem = new SwipeMenuItem(getBaseContext());
                editItem.setWidth(ConnectionUtils.dpToPx(40, getBaseContext()));
                editItem.setIcon(R.mipmap.edit);
                menu.addMenuItem(editItem);

                SwipeMenuItem deleteItem = new SwipeMenuItem(getBaseContext());
                deleteItem.setWidth(ConnectionUtils.dpToPx(40, getBaseContext()));
                deleteItem.setIcon(R.mipmap.delete);
                menu.addMenuItem(deleteItem);
            }
        };

        listView.setMenuCreator(creator);
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // Pages in the final or any in-progress status cannot be edited or deleted;
                // refused pages are checked per action below.
                if (archiveItems.get(position).getStatus() == RequestStatus.Final.getCode()
                        || archiveItems.get(position).getStatus() == RequestStatus.InProgress2.getCode()
                        || archiveItems.get(position).getStatus() == RequestStatus.InProgress2.getCode()
                        || archiveItems.get(position).getStatus() == RequestStatus.InProgress3.getCode()
                        || archiveItems.get(position).getStatus() == RequestStatus.InProgress4.getCode()
                        || archiveItems.get(position).getStatus() == RequestStatus.InProgress5.getCode()
                ) {
                    ToastUtils.showShortError(getBaseContext(), R.string.not_allow_to_edit_or_delete);
                } else {
                    // Guards the position before reading the item for the action.
                    if (position >= 0 && position < archiveItems.size()) {
                        final PageRequest item = archiveItems.get(position);
                        // Takes the first two characters of the clock date; a clock date of
                        // 02/05/07 gives 02, parsed to 2 after digit normalization.
                        yearPrefix = item.getClockDate().substring(0, 2);
                        switch (index) {
                            case 0:
                                // A refused page can never be edited from here.
                                if (archiveItems.get(position).getStatus() == RequestStatus.Refused.getCode()) {
                                    ToastUtils.showShortError(getBaseContext(), R.string.not_allow_to_edit_or_delete);
                                } else {
                                    openRegistration(
                                            item.getId(),
                                            Integer.parseInt(TextUtil.normalizeDigits(yearPrefix.trim()))
                                    );
                                }
                                break;
                            case 1:
                                // A refused page can be deleted only when the item allows deleting
                                // rejected pages.
                                if (archiveItems.get(position).getStatus() == RequestStatus.Refused.getCode() &&
                                        !item.isAbleToDeleteRejectedPage()) {
                                    ToastUtils.showShortError(getBaseContext(), R.string.not_allow_to_edit_or_delete);
                                } else {
                                    // The delete request goes out only if the user confirms the
                                    // dialog.
                                    ToastUtils.showConfirmDialog(
                                            R.string.warning,
                                            R.string.remove_confirm,
                                            getSupportFragmentManager(),
                                            new ConfirmDialog.ConfirmListener() {
                                                @Override
                                                public void onConfirm(boolean result) {
                                                    if (result) {
                                                        deleteRecord(
                                                                String.valueOf(item.getId()),
                                                                Integer.parseInt(TextUtil.normalizeDigits(yearPrefix.trim()))
                                                        );
                                                    }
                                                }
                                            });
                                }
                                break;
                        }
                    }
                }
                // Returning false lets the swipe list close the open menu after the click.
                return false;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_output_archive);

        // Defaults apply only while the fields are still null, which is the case on a fresh
        // instance.
        if (beginDate == null) {
            beginDate = CalendarUtils.getFirstDayOfYear();
        }

        if (endDate == null) {
            endDate = CalendarUtils.getLastDayOfYear();
        }
        // Copies every filter constant in declaration order; requestTypes is the list the type
        // dialog offers.
        allRequestTypes = new ArrayList<RequestStatusFilter>(EnumSet.allOf( RequestStatusFilter.class));
        requestTypes = new ArrayList<RequestStatusFilter>(allRequestTypes.size());
        requestTypes.addAll(allRequestTypes);
        initViews();

        // Runs after initViews because it needs the list view found there.
        setupSwipeMenu();
    }

    @Override
    protected void onResume() {
        // Hiding the list on every resume means returning from the registration screen shows no
        // stale results until the user searches again.
        listView.setVisibility(View.GONE);
        super.onResume();
    }
}
