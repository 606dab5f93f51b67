/*
 * Lists vacation, mission or in/out requests for the current user as approver, and lets them
 * approve, reject or return each one, either singly from a swipe menu or in batches from a
 * selection bar opened by a long press. onCreate seeds the date range and filter choices.
 * initViews picks the mode from GroupRecyclerAdapter.pendingRequestType and starts the first
 * loadRequests, while loadSections fills the section picker. Every action goes through
 * submitRequest, which first asks AdminRequestApi for an approve degree and then sends a one-entry
 * operation list; batch replies collect in finalResults until their count reaches the batch size.
 * The static currentRequestType decides which of the two record lists and adapters each handler
 * reads. Row flags carry selection state between the adapters and this screen: rejectable or
 * rejected marks a tick, and approved or locked marks selection mode.
 */
package eos.webkart;

import Controls.ButtonCardView;
import Controls.CustomHeader;
import Controls.DatePickerControls;

import adapter.GroupRecyclerAdapter;
import adapter.RequestListAdapter;
import adapter.RequestsAdapter;

import app.attendance.codes.ApprovalAction;
import app.attendance.codes.ApprovalRequestFilter;
import app.attendance.codes.RequestKind;
import app.attendance.codes.RequestStatus;
import app.attendance.codes.ResponseStatus;
import app.attendance.codes.ResultCode;

import app.dialog.ConfirmDialog;
import app.dialog.SearchableListDialog;

import response.ListResponse;
import response.StatusItem;
import response.StringResponse;


import app.lookup.LookupItem;
import app.lookup.LookupList;

import app.model.request.PageRecord;
import app.model.request.PageRecordList;
import app.model.request.RequestOperation;

import api.AdminRequestApi;
import app.net.ApiResult;

import app.ui.ResultListener;

import app.util.CalendarUtils;
import app.util.ConnectionUtils;
import app.util.TextTruncator;
import app.util.TextUtil;
import app.util.ToastUtils;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import com.eos.webkart.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;

/**
 * Keeps two parallel sets of list, adapter and swiped-record fields: one for in/out records of
 * type app.requests.PageRecord and one for the other kinds of type PageRecord. Each handler reads
 * only the set that matches currentRequestType.
 */
public class RequestManagementActivity extends BaseSessionActivity {

    /**
     * Date range the two pickers start with. onCreate fills it before initViews hands it to the
     * pickers; searches later read the dates back from the pickers instead.
     */
    private Date beginDate;
    private Date endDate;

    /**
     * Records from the latest load in a mode other than in/out. loadRequests replaces the whole
     * list, and the swipe and long-press handlers index it by list position, so positions must
     * match the adapter built from it.
     */
    private List<PageRecord> requests = new ArrayList<>();
    /**
     * Records from the latest in/out load. They are kept apart because in/out rows use a different
     * record type with its own tick and selection flags.
     */
    private List<app.requests.PageRecord> inOutRequests = new ArrayList<>();

    /**
     * Entries for the section picker dialog, filled by loadSections with allSection in front. It
     * stays null until that load succeeds.
     */
    private ArrayList<LookupItem> sections;

    /**
     * Every ApprovalRequestFilter constant, copied in onCreate and offered by the request type
     * picker.
     */
    private ArrayList<ApprovalRequestFilter> requestTypeItems;
    private List<ApprovalRequestFilter> requestTypeList;

    private LookupItem selectedSection;
    private ApprovalRequestFilter requestType;

    private int requestTypeId;
    private String beginDateText;
    private String endDateText;
    /**
     * Approve degree from the latest getApproveDegree reply in submitRequest. It is read right
     * away, inside the same callback, as the status of the operation sent next.
     */
    private String resultKey;
    private String sectionId;

    /**
     * Pseudo-section with code -1, built in initViews, selected by default and placed first in the
     * section list by loadSections.
     */
    private LookupItem allSection;

    private RequestListAdapter requestAdapter;
    private RequestsAdapter inOutAdapter;
    private app.requests.PageRecord selectedInOutRequest;
    private PageRecord selectedRequest;


    private boolean loadingFlag;
    private int unusedIndex = 0;
    /**
     * Mode of the screen. It is static, so it outlives this instance. initViews sets it to one of
     * the three constants below, and every handler branches on it.
     */
    public static String currentRequestType = null;
    public static String VACATION = "Vacation";
    public static String MISSION = "Mission";
    public static String IO = "IO";
    /**
     * Public and static; this class only ever sets it to false, on each long press that opens or
     * closes the batch bar.
     */
    public static boolean multiSelectEnabled = false;
    /**
     * Set to null in onCreate, to a fresh empty list on each qualifying long press, and replaced
     * by setSelectedPositions.
     */
    private ArrayList<Integer> selectedPositions;
    /**
     * Batch size passed to every submitRequest call of one batch. Single swipe actions pass 0,
     * which keeps them on the single-result path.
     */
    private int selectedCount = 0;
    /**
     * Tallies for a finished batch, counted in submitRequest and set back to 0 after its summary
     * toasts.
     */
    private int successCount = 0;
    private int failCount = 0;
    /**
     * When true, unchecking the select-all box leaves row ticks untouched. resetSelectAll sets it,
     * and checking the box again clears it.
     */
    private boolean suppressSelectAllEvent = false;
    /**
     * Replies gathered during a batch of more than one request. It is created in initViews and
     * cleared both before each batch and after its summary.
     */
    private ArrayList<StatusItem> finalResults;
    LinearLayout searchPanelLayout;


    CustomHeader header;

    DatePickerControls beginDatePicker;
    DatePickerControls endDatePicker;


    ButtonCardView sectionCardView;
    ButtonCardView requestTypeCardView;

    CheckBox approveCheckBox;
    CheckBox editCheckBox;
    CheckBox selectAllCheckBox;

    FloatingActionButton searchFab;
    SwipeMenuListView listView;

    RelativeLayout allSelectionLayout;
    ImageButton confirmAllButton;
    ImageButton rejectAllButton;

    TextView showPanelLabel;
    LinearLayout searchIconLayout;

    private boolean unusedFlag=false;

    /**
     * Toggles the search panel against the list. Opening the panel also hides the batch bar and
     * takes every row out of selection mode, so the next results never open in batch mode. Closing
     * the panel only shows the list again.
     */
    View.OnClickListener searchToggleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (searchPanelLayout.getVisibility() == View.GONE) {
                searchPanelLayout.setVisibility(View.VISIBLE);
                showPanelLabel.setText(getResources().getString(R.string.not_show_search_layout));
                listView.setVisibility(View.GONE);
                allSelectionLayout.setVisibility(View.GONE);

                if (currentRequestType == IO) {
                    if (inOutRequests.size() != 0) {
                        for (app.requests.PageRecord pr : inOutRequests) {
                            pr.setApproved(false);
                        }
                        inOutAdapter.notifyDataSetChanged();
                    }

                } else {
                    if (requests.size() != 0) {
                        for (PageRecord pr : requests) {
                            pr.setLocked(false);
                        }
                        requestAdapter.notifyDataSetChanged();
                    }
                }

            } else {
                // Closing the panel leaves the batch bar hidden; only a qualifying long press
                // shows it again.
                searchPanelLayout.setVisibility(View.GONE);
                showPanelLabel.setText(getResources().getString(R.string.show_search_layout));
                listView.setVisibility(View.VISIBLE);
            }
        }
    };


    /**
     * Runs a search with the picked filters. getDate returns text, so the order check compares
     * strings lexicographically. An end date that sorts before the begin date stops here and hides
     * the progress shown just above; otherwise loadRequests hides it.
     */
    View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showProgress(true);
            if (endDatePicker.getDate().compareTo(beginDatePicker.getDate()) < 0) {

                ToastUtils.showErrorMessage(getBaseContext(), R.string.begin_date_smaller_than_end_date);
                showProgress(false);
            } else {
                loadRequests();
            }

        }
    };

    /**
     * Batch approval from the selection bar. The first pass checks through the adapter that at
     * least one row is ticked, and warns and stops if none is. The requests are sent only after
     * the user accepts the confirm dialog.
     */
    View.OnClickListener confirmAllListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            ArrayList<app.requests.PageRecord> selectedInOuts = new ArrayList<>();
            ArrayList<PageRecord> selectedRequests = new ArrayList<>();
            // A tick is the rejectable flag on in/out rows and the rejected flag on the other
            // rows; select-all and loadRequests write the same flags.
            if (currentRequestType == IO) {
                for (int i = 0; i < inOutAdapter.getCount(); i++) {
                    if (inOutAdapter.getItem(i).getRejectable()) {
                        selectedInOuts.add(inOutAdapter.getItem(i));
                    }
                }
                if (selectedInOuts.size() == 0) {
                    ToastUtils.showWarning(getBaseContext(), getResources().getString(R.string.no_request_selected));
                    return;

                }
            } else {
                for (int i = 0; i < requestAdapter.getCount(); i++) {
                    if (requestAdapter.getItem(i).getRejected()) {
                        selectedRequests.add(requestAdapter.getItem(i));
                    }
                }
                if (selectedRequests.size() == 0) {
                    ToastUtils.showWarning(getBaseContext(), getResources().getString(R.string.no_request_selected));
                    return;
                }
            }

            // A declined dialog sends nothing and leaves the ticks as they are.
            ToastUtils.showConfirmDialog(R.string.warning, R.string.confirm_requests_question, getSupportFragmentManager(), new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm(boolean result) {
                    if (result) {

                        showProgress(true);
                        // Counting first gives every sendApproval call in the loop below the same
                        // batch total. submitRequest compares that total against the results it
                        // has collected. A row counts as ticked when its rejectable flag (in/out)
                        // or rejected flag (other kinds) is set. Results left from a batch that
                        // never completed are dropped.
                        selectedCount = 0;
                        finalResults.clear();
                        if (currentRequestType == IO) {
                            for (int i = 0; i < inOutRequests.size(); i++) {
                                if (inOutRequests.get(i).getRejectable()) {
                                    selectedCount++;
                                }
                            }
                            for (int i = 0; i < inOutRequests.size(); i++) {
                                if (inOutRequests.get(i).getRejectable()) {
                                    // Each ticked row starts its own two-call submitRequest chain.
                                    // The replies are counted in finalResults rather than matched
                                    // back to rows.
                                    sendApproval(null, inOutRequests.get(i), selectedCount);
                                }
                            }

                        } else {
                            for (int i = 0; i < requests.size(); i++) {
                                if (requests.get(i).getRejected()) {
                                    selectedCount++;
                                }
                            }
                            for (int i = 0; i < requests.size(); i++) {
                                if (requests.get(i).getRejected()) {
                                    sendApproval(requests.get(i), null, selectedCount);
                                }
                            }

                        }
                    }
                }
            });

        }
    };

    /**
     * Batch rejection. It follows the same steps as confirmAllListener, but asks the reject
     * question and calls sendRejection for each ticked row.
     */
    View.OnClickListener rejectAllListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            ArrayList<app.requests.PageRecord> selectedInOuts = new ArrayList<>();
            ArrayList<PageRecord> selectedRequests = new ArrayList<>();
            if (currentRequestType == IO) {
                for (int i = 0; i < inOutAdapter.getCount(); i++) {
                    if (inOutAdapter.getItem(i).getRejectable()) {
                        selectedInOuts.add(inOutAdapter.getItem(i));
                    }
                }
                if (selectedInOuts.size() == 0) {
                    ToastUtils.showWarning(getBaseContext(), getResources().getString(R.string.no_request_selected));
                    return;
                }
            } else {
                for (int i = 0; i < requestAdapter.getCount(); i++) {
                    if (requestAdapter.getItem(i).getRejected()) {
                        selectedRequests.add(requestAdapter.getItem(i));
                    }
                }
                if (selectedRequests.size() == 0) {
                    ToastUtils.showWarning(getBaseContext(), getResources().getString(R.string.no_request_selected));
                    return;
                }
            }

            ToastUtils.showConfirmDialog(R.string.warning, R.string.reject_requests_question, getSupportFragmentManager(), new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm(boolean result) {
                    if (result) {
                        showProgress(true);
                        // Resets the batch size and any earlier replies so submitRequest can tell
                        // when the last reply of this batch arrives. With 3 ticked rows, each of
                        // the 3 calls gets selected = 3.
                        selectedCount = 0;
                        finalResults.clear();
                        if (currentRequestType == IO) {
                            for (int i = 0; i < inOutRequests.size(); i++) {
                                if (inOutRequests.get(i).getRejectable()) {
                                    selectedCount++;
                                }
                            }
                            for (int i = 0; i < inOutRequests.size(); i++) {
                                if (inOutRequests.get(i).getRejectable()) {
                                    sendRejection(null, inOutRequests.get(i), selectedCount);
                                }
                            }

                        } else {
                            for (int i = 0; i < requests.size(); i++) {
                                if (requests.get(i).getRejected()) {
                                    selectedCount++;
                                }
                            }
                            for (int i = 0; i < requests.size(); i++) {
                                if (requests.get(i).getRejected()) {
                                    sendRejection(requests.get(i), null, selectedCount);
                                }
                            }
                        }
                    }
                }
            });

        }
    };

    /**
     * Maps a swipe menu index to an action: 0 approve, 1 reject, 2 return, matching the order in
     * which setupSwipeMenu adds its items. Each case asks for confirmation and then sends the
     * record the menu click saved in selectedInOutRequest or selectedRequest. Any other index does
     * nothing.
     */
    private void showActionConfirmation(int whichAction) {
        switch (whichAction) {
            case 0:
                ToastUtils.showConfirmDialog(R.string.warning, R.string.confirm_request_question, getSupportFragmentManager(), new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(boolean result) {
                        if (result) {
                            showProgress(true);
                            // A selected count of 0 keeps submitRequest on its single-result path.
                            // It toasts that one reply, reloads on success and adds nothing to
                            // finalResults.
                            selectedCount = 0;
                            if (currentRequestType == IO) {
                                sendApproval(null, selectedInOutRequest, selectedCount);
                            } else {
                                sendApproval(selectedRequest, null, selectedCount);
                            }
                        }
                    }
                });
                break;
            case 1:
                ToastUtils.showConfirmDialog(R.string.warning, R.string.reject_request_question, getSupportFragmentManager(), new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(boolean result) {
                        if (result) {
                            showProgress(true);
                            selectedCount = 0;
                            if (currentRequestType == IO) {
                                sendRejection(null, selectedInOutRequest, selectedCount);
                            } else {
                                sendRejection(selectedRequest, null, selectedCount);
                            }
                        }
                    }
                });
                break;
            case 2:
                ToastUtils.showConfirmDialog(R.string.warning, R.string.return_request_question, getSupportFragmentManager(), new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(boolean result) {
                        if (result) {
                            showProgress(true);
                            selectedCount = 0;
                            if (currentRequestType == IO) {
                                sendReturn(null, selectedInOutRequest, selectedCount);
                            } else {
                                sendReturn(selectedRequest, null, selectedCount);
                            }
                        }
                    }
                });

                break;
        }
    }

    /**
     * Stores the chosen filter, shows its label on the card and hides the list, so rows loaded
     * under the old filter stay hidden until the next search.
     */
    private void onRequestTypeSelected(ApprovalRequestFilter type) {
        requestType = type;
        requestTypeCardView.setValue(requestType.getLabel());
        requestTypeCardView.refresh();
        requestTypeId = requestType.getCode();
        listView.setVisibility(View.GONE);
    }

    /**
     * Sends an approval for whichever record matches the mode: the in/out record when the mode is
     * IO, otherwise the request record, so the other argument may be null. The current user's
     * number is sent as the approver.
     */
    private void sendApproval(PageRecord request, app.requests.PageRecord ioRequest, int selected) {

        if (currentRequestType == IO) {
            // The year is the text before the first slash of the clock date, normalised by
            // TextUtil. A clock date with no slash makes substring throw.
            String year = ioRequest.getClockDate().substring(0, ioRequest.getClockDate().indexOf("/"));
            submitRequest(
                    IO,
                    ioRequest.getPerno(),
                    ioRequest.getSection(),
                    ioRequest.getIoType(),
                    ioRequest.getStatus(),
                    currentUser.getPerno(),
                    String.valueOf(ioRequest.getPageNo()),
                    TextUtil.normalize(year),
                    ApprovalAction.Approve,
                    selected
            );

        } else {
            submitRequest(currentRequestType, request.getPerNo(), request.getSection(), request.getType(), request.getStatus(), currentUser.getPerno(), request.getPageNo(), request.getYear(), ApprovalAction.Approve, selected);
        }


    }

    /**
     * Stores the chosen section and shows its trimmed name. A name longer than 26 characters goes
     * through TextTruncator with a limit of 26, so a 30-character name is shortened while a
     * 20-character name is shown as it is. The list stays hidden until the next search.
     */
    private void onSectionSelected(LookupItem s) {
        selectedSection = s;

        if (selectedSection.getName().trim().length() > 26) {
            sectionCardView.setValue(TextTruncator.truncate(s.getName().trim(), 26));
        } else {
            sectionCardView.setValue(selectedSection.getName().trim());
        }

        sectionCardView.refresh();
        sectionId = s.getCode();
        listView.setVisibility(View.GONE);

    }

    // Fetches the approve degree first, then sends the chosen action for the request.
    private void submitRequest(final String requestType, String employeeNumber, String section, int requestKind, int requestStatus, String approverNumber, final String pageNo, final String year, final ApprovalAction action, final int selected) {


        // The progress indicator is hidden as soon as this first reply arrives, before the
        // operation call is made. The employee number is trimmed and normalised and the section is
        // trimmed; a null in either makes trim throw before any call is sent.
        AdminRequestApi.getApproveDegree(requestType, TextUtil.normalize(employeeNumber.trim()), section.trim(), requestKind, requestStatus, approverNumber, new ResultListener() {
            @Override
            public void onResult(ApiResult result) {
                showProgress(false);
                // A non-OK transport status goes to handleUnauthorized; the body is read only when
                // the status is OK.
                if (result.code != ResponseStatus.OK) {
                    handleUnauthorized(result);
                } else {
                    try {
                        StringResponse response = (StringResponse) result.body;
                        if (response.getResultType() == ResultCode.Ok.getCode()) {
                            resultKey = response.getValue();


                            // A null approve degree ends the action here, with no message and no
                            // operation sent.
                            if (resultKey != null) {
                                // The action is sent as a one-entry list of RequestOperation,
                                // with the key as its status.
                                List<RequestOperation> operations = new ArrayList<>();
                                RequestOperation operation = new RequestOperation();
                                operation.setAdminPerno(currentUser.getPerno());
                                operation.setPageNo(TextUtil.normalize(pageNo.trim()));
                                operation.setYear(String.valueOf(year));
                                operation.setRequestState(action);
                                operation.setStatus(resultKey);
                                // Every caller passes currentRequestType, or IO in in/out mode, as
                                // the requestType parameter, so both values agree.
                                operation.setRequestType(currentRequestType);
                                operations.add(operation);
                                // Second call: sends the operation list. Its reply is handled
                                // below, and the progress indicator is not turned on again for it.
                                AdminRequestApi.operateOnRequests(operations, new ResultListener() {
                                    @Override
                                    public void onResult(ApiResult result) {
                                        if (result.code != ResponseStatus.OK) {
                                            handleUnauthorized(result);
                                        } else {
                                            try {
                                                ListResponse response = (ListResponse) result.body;
                                                if (response.getResultType() == ResultCode.Ok.getCode()) {

                                                    ArrayList<StatusItem> results = response.getItems();

                                                    // More than one selected means a batch, so only the
                                                    // first result item is stored for the summary.
                                                    // Otherwise the single reply is reported at once:
                                                    // status 1 shows the success description and
                                                    // reloads, and any other status shows the error
                                                    // description.
                                                    if (selected > 1) {

                                                        finalResults.add(results.get(0));
                                                    } else {
                                                        if (results.get(0).getStatus().equals("1")) {
                                                            ToastUtils.notifySuccess(getBaseContext(), results.get(0).getDescription());
                                                            loadRequests();
                                                        } else {
                                                            ToastUtils.handleServerError(getBaseContext(), results.get(0).getDescription());
                                                        }
                                                    }

                                                    // Summarise a batch once every selected request has answered.
                                                    if (finalResults.size() > 0 && selected == finalResults.size()) {
                                                        // A status of "1" counts as success and anything
                                                        // else as failure. Example: 3 selected with statuses
                                                        // "1", "0", "1" gives successCount 2, failCount 1
                                                        // lastSuccessIndex 2 and lastFailIndex 1.
                                                        int lastSuccessIndex = 0, lastFailIndex = 0;
                                                        // Example: 3 replies with statuses 1, 1 and 0 give
                                                        // successCount 2, failCount 1, lastSuccessIndex 1
                                                        // and lastFailIndex 2.
                                                        for (int i = 0; i < finalResults.size(); i++) {

                                                            if (finalResults.get(i).getStatus().equals("1")) {
                                                                successCount++;
                                                                lastSuccessIndex = i;
                                                            } else {
                                                                failCount++;
                                                                lastFailIndex = i;
                                                            }
                                                            Log.i("-------------))))", "finalResult.get(i).getDescription() " + finalResults.get(i).getDescription());
                                                        }
                                                        Log.i("-------------))))", "successCount " + successCount);
                                                        // The wording of the success toast follows the last
                                                        // successful reply. If its description contains the
                                                        // confirm_server text, the toast reports
                                                        // confirmations; if it contains the reject_server
                                                        // text, it reports rejections; if it contains
                                                        // neither, no success toast appears. Example: 2
                                                        // successes whose last description holds the confirm
                                                        // text give a toast starting with 2.
                                                        if (successCount > 0) {
                                                            if (finalResults.get(lastSuccessIndex).getDescription().contains(getResources().getString(R.string.confirm_server))) {
                                                                ToastUtils.notifySuccess(getBaseContext(), (successCount + "  " + getResources().getString(R.string.confirm_requests_success)));
                                                                Log.i("-------------))))", "finalResult.get(0).getDescription() confirm " + finalResults.get(0).getDescription());
                                                            } else if (finalResults.get(lastSuccessIndex).getDescription().contains(getResources().getString(R.string.reject_server))) {
                                                                ToastUtils.notifySuccess(getBaseContext(), (successCount + "  " + getResources().getString(R.string.reject_requests_success)));
                                                                Log.i("-------------))))", "finalResult.get(0).getDescription() reject " + finalResults.get(0).getDescription());
                                                            }


                                                        }
                                                        // One error toast covers all failures: a fixed
                                                        // prefix with failCount, then, on a new line, the
                                                        // description of the last failed reply.
                                                        if (failCount > 0) {
                                                            ToastUtils.handleServerError(getBaseContext(), "برای تعداد " + failCount + " درخواست" + "\n" + finalResults.get(lastFailIndex).getDescription());
                                                        }
                                                        // Stored replies and counters are reset before the
                                                        // reload, so the next batch starts from zero.
                                                        finalResults.clear();
                                                        successCount = 0;
                                                        failCount = 0;
                                                        loadRequests();
                                                    }
                                                } else {
                                                    // For the operation reply, Fail shows the generic
                                                    // server error and CanNotLoad shows the server's own
                                                    // message; any other code shows nothing.
                                                    if (response.getResultType() == ResultCode.Fail.getCode()) {
                                                        ToastUtils.showErrorMessage(getBaseContext(), R.string.unhandled_error_from_server);

                                                    } else {
                                                        if (response.getResultType() == ResultCode.CanNotLoad.getCode()) {
                                                            ToastUtils.handleServerError(getBaseContext(), response.getMessage());
                                                        }
                                                    }
                                                }
                                            } catch (Exception ex) {
                                                // Any exception while reading the reply, such as an
                                                // unexpected body type or an empty item list reached
                                                // by get(0), shows the generic error instead.
                                                ToastUtils.showInfo(getBaseContext(), getResources().getString(R.string.unhandled_error_from_server));
                                            }
                                        }
                                    }
                                });
                            }
                        } else {

                            // The approve degree reply gets the same code handling as the
                            // operation reply: CanNotLoad shows the server message, Fail the
                            // generic error, and any other code nothing.
                            if (response.getResultType() == ResultCode.CanNotLoad.getCode()) {

                                ToastUtils.handleServerError(getBaseContext(), response.getMessage());


                            } else {
                                if (response.getResultType() == ResultCode.Fail.getCode()) {
                                    ToastUtils.showErrorMessage(getBaseContext(), R.string.unhandled_error_from_server);

                                }
                            }
                        }
                    } catch (Exception ex) {
                        // An exception here, for example a body that is not a StringResponse, also
                        // ends in the generic error, and no operation is sent.
                        ToastUtils.showInfo(getBaseContext(), getResources().getString(R.string.unhandled_error_from_server));
                    }

                }
            }
        });

    }

    /**
     * Same as sendApproval but with the Reject action. rejectAllListener calls it for each ticked
     * row, and showActionConfirmation for one swiped row.
     */
    private void sendRejection(PageRecord request, app.requests.PageRecord ioRequest, int selected) {

        if (currentRequestType == IO) {

            // Same year derivation as in sendApproval: the normalised text before the first slash
            // of the clock date.
            String year = ioRequest.getClockDate().substring(0, ioRequest.getClockDate().indexOf("/"));
            submitRequest(
                    IO,
                    ioRequest.getPerno(),
                    ioRequest.getSection(),
                    ioRequest.getIoType(),
                    ioRequest.getStatus(),
                    currentUser.getPerno(),
                    String.valueOf(ioRequest.getPageNo()),
                    TextUtil.normalize(year),
                    ApprovalAction.Reject,
                    selected
            );

        } else {
            submitRequest(currentRequestType, request.getPerNo(), request.getSection(), request.getType(), request.getStatus(), currentUser.getPerno(), request.getPageNo(), request.getYear(), ApprovalAction.Reject, selected);
        }


    }

    /**
     * Same as sendApproval but with the Return action. Only the swipe menu's third item leads
     * here, so it always runs with a selected count of 0.
     */
    private void sendReturn(PageRecord request, app.requests.PageRecord ioRequest, int selected) {

        if (currentRequestType == IO) {
            String year = ioRequest.getClockDate().substring(0, ioRequest.getClockDate().indexOf("/"));
            submitRequest(
                    IO,
                    ioRequest.getPerno(),
                    ioRequest.getSection(),
                    ioRequest.getIoType(),
                    ioRequest.getStatus(),
                    currentUser.getPerno(),
                    String.valueOf(ioRequest.getPageNo()),
                    TextUtil.normalize(year),
                    ApprovalAction.Return,
                    selected
            );


        } else {
            submitRequest(currentRequestType, request.getPerNo(), request.getSection(), request.getType(), request.getStatus(), currentUser.getPerno(), request.getPageNo(), request.getYear(), ApprovalAction.Return, selected);

        }
    }

    /**
     * Binds the views, sets the mode and title, applies the default filters and starts the first
     * load. The order matters: requestType and selectedSection must be set before loadRequests,
     * which reads both at once, and finalResults must exist before any batch adds to it.
     */
    private void initViews() {
        header = (CustomHeader) findViewById(R.id.header);
        // If pendingRequestType matches none of the three constants, the mode and the header title
        // keep their earlier values. Because currentRequestType is static, it can still hold the
        // mode of an earlier screen.
        if (GroupRecyclerAdapter.pendingRequestType == VACATION) {
            currentRequestType = VACATION;
            header.setTitle(R.string.vacation_requests);
        } else {
            if (GroupRecyclerAdapter.pendingRequestType == MISSION) {
                currentRequestType = MISSION;
                header.setTitle(R.string.mission_requests);
            } else if (GroupRecyclerAdapter.pendingRequestType == IO) {
                currentRequestType = IO;
                header.setTitle(R.string.io_requests);
            }
        }

        searchFab = (FloatingActionButton) findViewById(R.id.search_fab_button);
        searchFab.setOnClickListener(searchClickListener);
        searchFab.setBackgroundTintList(getResources().getColorStateList(R.color.float_btn));

        beginDatePicker = (DatePickerControls) findViewById(R.id.begin_date);
        endDatePicker = (DatePickerControls) findViewById(R.id.end_date);

        // The pickers start on the range set in onCreate; every later search reads the dates back
        // from the pickers.
        beginDatePicker.setDisplayDate(beginDate);
        endDatePicker.setDisplayDate(endDate);


        beginDatePicker.setLabelAs("begin");
        endDatePicker.setLabelAs("end");


        sectionCardView = (ButtonCardView) findViewById(R.id.section_card_view);
        sectionCardView.setOnClickListener(createSectionClickListener());

        requestTypeCardView = (ButtonCardView) findViewById(R.id.request_type_card_view);
        requestTypeCardView.setOnClickListener(createRequestTypeClickListener());

        approveCheckBox = (CheckBox) findViewById(R.id.approve);
        editCheckBox = (CheckBox) findViewById(R.id.edit);

        listView = (SwipeMenuListView) findViewById(R.id.listView);


        confirmAllButton = (ImageButton) findViewById(R.id.confirm_all);
        rejectAllButton = (ImageButton) findViewById(R.id.reject_all);

        searchIconLayout = (LinearLayout) findViewById(R.id.search_icon_layout);
        searchIconLayout.setOnClickListener(searchToggleListener);
        showPanelLabel = (TextView) findViewById(R.id.show_panel_label);
        searchPanelLayout = (LinearLayout) findViewById(R.id.search_panel_layout);

        selectAllCheckBox = (CheckBox) findViewById(R.id.select_all);
        allSelectionLayout = (RelativeLayout) findViewById(R.id.all_selection_layout);


        // Defaults are the NewRequest filter and the all-sections entry. Both fields are null on a
        // new instance, and initViews runs only from onCreate, so both defaults apply here.
        if (requestType == null) {
            onRequestTypeSelected(ApprovalRequestFilter.NewRequest);
        }

        allSection = new LookupItem();
        allSection.setName(getResources().getString(R.string.all_section));
        allSection.setCode("-1");

        if (selectedSection == null) {
            onSectionSelected(allSection);
        }


        // These texts are worked out again, in the same way, by every loadRequests call.
        beginDateText = beginDatePicker.getDate().substring(2);
        endDateText = endDatePicker.getDate().substring(2);
        beginDateText = CalendarUtils.padDatePart(beginDateText);
        endDateText = CalendarUtils.padDatePart(endDateText);

        // Created before the first load, so any batch started after it has a list to collect into.
        finalResults = new ArrayList<>();

        loadRequests();
    }

    /**
     * Opens a searchable dialog over sections and applies only a LookupItem choice, through
     * onSectionSelected. Until loadSections succeeds, the dialog is given a null list.
     */
    private ButtonCardView.OnCardClickListener createSectionClickListener() {
        return new ButtonCardView.OnCardClickListener() {
            @Override
            public void onClick(ButtonCardView view) {

                SearchableListDialog<LookupItem> dlg = new SearchableListDialog<LookupItem>();
                dlg.setItems(sections, R.string.section_work, new SearchableListDialog.ItemSelectedListener() {
                    @Override
                    public void onItemSelected(Object value) {

                        if (value instanceof LookupItem) {
                            LookupItem selected = (LookupItem) value;
                            onSectionSelected(selected);
                        }
                    }
                });
                dlg.show(getSupportFragmentManager(), "");
            }
        };
    }

    /**
     * Opens a searchable dialog over every request filter and applies only an
     * ApprovalRequestFilter choice, through onRequestTypeSelected.
     */
    private ButtonCardView.OnCardClickListener createRequestTypeClickListener() {
        return new ButtonCardView.OnCardClickListener() {
            @Override
            public void onClick(ButtonCardView view) {

                SearchableListDialog<ApprovalRequestFilter> dlg = new SearchableListDialog<ApprovalRequestFilter>();
                dlg.setItems(requestTypeItems, R.string.request_type, new SearchableListDialog.ItemSelectedListener() {
                    @Override
                    public void onItemSelected(Object value) {

                        if (value instanceof ApprovalRequestFilter) {
                            ApprovalRequestFilter selected = (ApprovalRequestFilter) value;
                            onRequestTypeSelected(selected);
                        }
                    }
                });
                dlg.show(getSupportFragmentManager(), "");


            }
        };
    }


    /**
     * Loads the sections the current user can pick in this mode. The mode maps to the Vacation,
     * Mission or InOut kind, and a mode matching none of them sends a null kind. The reply hides
     * the progress indicator turned on in onCreate.
     */
    private void loadSections() {
        RequestKind reqKind = null;
        if (currentRequestType == VACATION) {
            reqKind = RequestKind.Vacation;
        }
        if (currentRequestType == MISSION) {
            reqKind = RequestKind.Mission;
        }
        if (currentRequestType == IO) {
            reqKind = RequestKind.InOut;
        }

        AdminRequestApi.getSectionsList(currentUser.getPerno(), reqKind, new ResultListener() {
            @Override
            public void onResult(ApiResult result) {
                showProgress(false);
                if (result.code != ResponseStatus.OK) {
                    handleUnauthorized(result);
                } else {

                    try {
                        LookupList response = (LookupList) result.body;
                        if (response.getResultType() == ResultCode.Ok.getCode()) {

                            sections = response.getItems();
                            // allSection is put first only if the list does not already contain
                            // it, as judged by LookupItem's equals, so it is never inserted twice.
                            if (!sections.contains(allSection)) {
                                sections.add(0, allSection);
                            }

                        } else {
                            if (response.getResultType() == ResultCode.CanNotLoad.getCode()) {
                                ToastUtils.handleServerError(getBaseContext(), response.getMessage());
                            } else {
                                if (response.getResultType() == ResultCode.Fail.getCode()) {
                                    ToastUtils.showErrorMessage(getBaseContext(), R.string.unhandled_error_from_server);

                                }
                            }
                        }
                    } catch (Exception ex) {
                        ToastUtils.showInfo(getBaseContext(), getResources().getString(R.string.unhandled_error_from_server));
                    }
                }
            }
        });


    }

    /**
     * Fetches requests for the chosen mode, date range, filter and section and for the approve and
     * edit check boxes, then rebuilds the adapter and the swipe menu. The batch bar is hidden
     * first because a new list always starts outside selection mode.
     */
    private void loadRequests() {

        allSelectionLayout.setVisibility(View.GONE);

        // Drops the first two characters of each picker date and lets CalendarUtils pad the parts.
        // The year is then the text before the first slash.
        beginDateText = beginDatePicker.getDate().substring(2);
        endDateText = endDatePicker.getDate().substring(2);

        beginDateText = CalendarUtils.padDatePart(beginDateText);
        endDateText = CalendarUtils.padDatePart(endDateText);

        final String beginYear = beginDateText.substring(0, beginDateText.indexOf("/"));
        final String endYear = endDateText.substring(0, endDateText.indexOf("/"));

        // Both dates must fall in the same year. Otherwise a warning shows, no request is sent and
        // the progress indicator is hidden here.
        if (!beginYear.equals(endYear)) {
            ToastUtils.showWarning(getBaseContext(), getResources().getString(R.string.end_year_not_equal_to_start_year));
            showProgress(false);

        } else {
            // The section sent is the trimmed code of selectedSection, which is -1 while
            // allSection is chosen.
            AdminRequestApi.getAdminRequestList(currentRequestType, currentUser.getPerno(), beginDateText, endDateText, requestType.getCode(), selectedSection.getCode().trim(), approveCheckBox.isChecked(), editCheckBox.isChecked(), new ResultListener() {
                @Override
                public void onResult(ApiResult result) {

                    showProgress(false);

                    if (result.code != ResponseStatus.OK) {

                        handleUnauthorized(result);

                    } else {

                        try {
                            if (currentRequestType == IO) {
                                app.requests.PageRecordList response = (app.requests.PageRecordList) result.body;

                                if (response.getResultType() == ResultCode.Ok.getCode()) {

                                    // The new list replaces the old one. An empty list hides the
                                    // list view and shows a no-result toast, and the search panel
                                    // stays open.
                                    inOutRequests = response.getItems();
                                    if (inOutRequests.size() == 0) {
                                        listView.setVisibility(View.GONE);
                                        ToastUtils.showShortInfo(getBaseContext(), R.string.no_result_found);
                                    }


                                    if (inOutRequests.size() != 0) {
                                        for (int i = 0; i < inOutRequests.size(); i++) {
                                            // Ticks are cleared on every load, so a batch covers
                                            // only rows ticked after this reload.
                                            inOutRequests.get(i).setRejectable(false);
                                        }
                                        // A new adapter is built for each load, and the search
                                        // panel collapses so the results are visible.
                                        inOutAdapter = new RequestsAdapter(RequestManagementActivity.this, inOutRequests, getBaseContext());
                                        listView.setAdapter(inOutAdapter);
                                        listView.setVisibility(View.VISIBLE);

                                        searchPanelLayout.setVisibility(View.GONE);
                                        showPanelLabel.setText(getResources().getString(R.string.show_search_layout));
                                    }

                                } else {
                                    if (response.getResultType() == ResultCode.CanNotLoad.getCode()) {

                                        ToastUtils.handleServerError(getBaseContext(), response.getMessage());

                                    } else {
                                        // NotExistAnyData shows the server's message and hides the
                                        // list; CanNotLoad and Fail are reported as elsewhere, and
                                        // any other code shows nothing.
                                        if (response.getResultType() == ResultCode.NotExistAnyData.getCode()) {

                                            ToastUtils.showInfo(getBaseContext(), response.getMessage());
                                            listView.setVisibility(View.GONE);

                                        } else if (response.getResultType() == ResultCode.Fail.getCode()) {
                                            ToastUtils.showErrorMessage(getBaseContext(), R.string.unhandled_error_from_server);

                                        }
                                    }
                                }
                            } else {
                                loadingFlag = false;
                                PageRecordList response = (PageRecordList) result.body;

                                if (response.getResultType() == ResultCode.Ok.getCode()) {

                                    // Same replacement and empty-list handling as for in/out
                                    // records, on the list of the other kinds.
                                    requests = response.getItems();
                                    if (requests.size() == 0) {
                                        listView.setVisibility(View.GONE);
                                        ToastUtils.showShortInfo(getBaseContext(), R.string.no_result_found);
                                    }


                                    if (requests.size() != 0) {
                                        for (int i = 0; i < requests.size(); i++) {
                                            // Same tick reset as for in/out rows, here using the
                                            // rejected flag.
                                            requests.get(i).setRejected(false);
                                            Log.i("------------------->>>>", requests.get(i).getStatus() + "");
                                        }
                                        requestAdapter = new RequestListAdapter(RequestManagementActivity.this, requests, getBaseContext());
                                        listView.setAdapter(requestAdapter);
                                        listView.setVisibility(View.VISIBLE);

                                        searchPanelLayout.setVisibility(View.GONE);
                                        showPanelLabel.setText(getResources().getString(R.string.show_search_layout));
                                    }

                                } else {
                                    if (response.getResultType() == ResultCode.CanNotLoad.getCode()) {

                                        ToastUtils.handleServerError(getBaseContext(), response.getMessage());

                                    } else {
                                        // Same NotExistAnyData, CanNotLoad and Fail handling as in
                                        // the in/out branch.
                                        if (response.getResultType() == ResultCode.NotExistAnyData.getCode()) {

                                            ToastUtils.showInfo(getBaseContext(), response.getMessage());
                                            listView.setVisibility(View.GONE);

                                        } else if (response.getResultType() == ResultCode.Fail.getCode()) {
                                            ToastUtils.showErrorMessage(getBaseContext(), R.string.unhandled_error_from_server);

                                        }
                                    }
                                }
                            }
                            // The swipe menu and long-press handlers are installed again after
                            // every handled reply, whatever its result code. An exception thrown
                            // before this point skips them.
                            setupSwipeMenu();
                        } catch (Exception ex) {
                            ToastUtils.showInfo(getBaseContext(), getResources().getString(R.string.unhandled_error_from_server));
                            Log.i("=========****", "ex " + ex.getMessage());
                        }


                    }
                }
            });

        }
    }


    /**
     * Installs the three-item swipe menu and the long-press batch selection. The item order
     * approve, reject, return fixes the index that showActionConfirmation switches on.
     */
    private void setupSwipeMenu() {


        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // approve item
                SwipeMenuItem approveItem = new SwipeMenuItem(
                        getBaseContext());
                // Each item is 35 dp wide, converted to pixels by ConnectionUtils.dpToPx.
                approveItem.setWidth(ConnectionUtils.dpToPx(35, getBaseContext()));
                // set a icon
                approveItem.setIcon(R.mipmap.check);
                // add to menu
                menu.addMenuItem(approveItem);

                // reject item
                SwipeMenuItem rejectItem = new SwipeMenuItem(
                        getBaseContext());
                rejectItem.setWidth(ConnectionUtils.dpToPx(35, getBaseContext()));
                rejectItem.setIcon(R.mipmap.close);
                // add to menu
                menu.addMenuItem(rejectItem);

                // return item
                SwipeMenuItem returnItem = new SwipeMenuItem(
                        getBaseContext());
                returnItem.setWidth(ConnectionUtils.dpToPx(35, getBaseContext()));
                returnItem.setIcon(R.mipmap.return1);
                menu.addMenuItem(returnItem);


            }
        };

        // set creator
        listView.setMenuCreator(creator);

        // listener item click event
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            // Checks the swiped position against the list for the current mode and saves that
            // record for showActionConfirmation; an out-of-range position returns without acting.
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                final ArrayList<PageRecord> selectedItems = new ArrayList<>();
                final ArrayList<Integer> itemPositions = new ArrayList<>();
                if (currentRequestType == IO) {
                    if (position < 0 || position >= inOutRequests.size()) {
                        return false;
                    } else {
                        selectedInOutRequest = inOutRequests.get(position);
                    }
                } else {
                    if (position < 0 || position >= requests.size()) {
                        return false;
                    } else {
                        selectedRequest = requests.get(position);
                    }
                }


                selectedItems.add(selectedRequest);
                itemPositions.add(position);

                if (currentRequestType == IO) {

                    // A record whose status is Final, Refused or Return gets an error toast
                    // instead of a confirmation dialog; a record with any other status can be
                    // approved, rejected or returned.
                    if (inOutRequests.get(position).getStatus() == (RequestStatus.Final.getCode())
                            || inOutRequests.get(position).getStatus() == (RequestStatus.Refused.getCode())
                            || inOutRequests.get(position).getStatus() == (RequestStatus.Return.getCode())) {

                        ToastUtils.showShortError(getBaseContext(), R.string.not_allow_to_edit_or_delete);

                    } else {

                        showActionConfirmation(index);

                    }


                } else {

                    // Same status rule as for in/out records, checked on the other kinds.
                    if (requests.get(position).getStatus() == (RequestStatus.Final.getCode())
                            || requests.get(position).getStatus() == (RequestStatus.Refused.getCode())
                            || requests.get(position).getStatus() == (RequestStatus.Return.getCode())) {

                        ToastUtils.showShortError(getBaseContext(), R.string.not_allow_to_edit_or_delete);

                    } else {

                        showActionConfirmation(index);

                    }

                }


                return false;
            }


        });


        // A long press first clears every tick and unchecks select-all. Under the All, Confirm,
        // Refuse, Return or Suspend filter it stops there and returns false, leaving the long
        // press unconsumed. Under any other filter, such as the default NewRequest, it toggles the
        // batch bar and returns true.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                selectAllCheckBox.setChecked(false);
                if (currentRequestType == IO) {
                    if (inOutRequests.size() != 0) {
                        for (int i = 0; i < inOutAdapter.getCount(); i++) {
                            inOutAdapter.getItem(i).setRejectable(false);
                        }
                        inOutAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (requests.size() != 0) {
                        for (int i = 0; i < requestAdapter.getCount(); i++) {
                            requestAdapter.getItem(i).setRejected(false);
                        }
                        requestAdapter.notifyDataSetChanged();
                    }
                }
                if (requestType.getCode() == ApprovalRequestFilter.AllRequest.getCode()
                        || requestType.getCode() == ApprovalRequestFilter.ConfirmRequest.getCode()
                        || requestType.getCode() == ApprovalRequestFilter.RefuseRequest.getCode()
                        || requestType.getCode() == ApprovalRequestFilter.ReturnRequest.getCode()
                        || requestType.getCode() == ApprovalRequestFilter.SuspendRequest.getCode()) {
                    return false;
                } else {

                    multiSelectEnabled = false;
                    selectedPositions = new ArrayList<>();
                    // Each qualifying long press toggles the batch bar. The approved flag (in/out)
                    // or locked flag (other kinds) follows it, marking rows as being in selection
                    // mode for the adapters. The search toggle and the back press clear it.
                    if (allSelectionLayout.getVisibility() == View.GONE) {
                        allSelectionLayout.setVisibility(View.VISIBLE);
                    } else {
                        allSelectionLayout.setVisibility(View.GONE);
                    }

                    if (currentRequestType == IO) {
                        for (app.requests.PageRecord pr : inOutRequests) {
                            pr.setApproved(allSelectionLayout.getVisibility() == View.VISIBLE);
                        }
                        inOutAdapter.notifyDataSetChanged();
                    } else {
                        for (PageRecord pr : requests) {
                            pr.setLocked(allSelectionLayout.getVisibility() == View.VISIBLE);
                        }
                        requestAdapter.notifyDataSetChanged();
                    }

                    // The batch buttons and the select-all listener are attached on each
                    // qualifying long press; each call replaces the listener set by the previous
                    // one.
                    confirmAllButton.setOnClickListener(confirmAllListener);
                    rejectAllButton.setOnClickListener(rejectAllListener);

                    selectAllCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Checking the box always clears the suppress flag and ticks every
                            // row. Unchecking clears every tick unless resetSelectAll set the flag
                            // first. Example: after ticking all, resetSelectAll unchecks the box
                            // while the rows keep their ticks.
                            if (isChecked) {
                                suppressSelectAllEvent = false;
                            }
                            if (!suppressSelectAllEvent) {
                                if (currentRequestType == IO) {
                                    for (int i = 0; i < inOutAdapter.getCount(); i++) {
                                        inOutAdapter.getItem(i).setRejectable(isChecked);
                                    }
                                    inOutAdapter.notifyDataSetChanged();

                                } else {
                                    for (int i = 0; i < requestAdapter.getCount(); i++) {
                                        requestAdapter.getItem(i).setRejected(isChecked);
                                    }
                                    requestAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    });

                    return true;
                }
            }
        });

    }

    /**
     * Replaces the position list that the long press created.
     */
    public void setSelectedPositions(ArrayList<Integer> selectedPositions) {
        this.selectedPositions = selectedPositions;
    }

    /**
     * Unchecks select-all without clearing row ticks: setting the flag first makes the checkbox
     * listener skip its loop. The flag stays set until the box is next checked.
     */
    public void resetSelectAll() {
        suppressSelectAllEvent = true;
        selectAllCheckBox.setChecked(false);
    }

    /**
     * Back first leaves selection mode. If the batch bar is showing, it is hidden, every row's
     * approved or locked flag is cleared and the screen stays open. Only when the bar is already
     * hidden does back close the screen.
     */
    @Override
    public void onBackPressed() {
        if (allSelectionLayout.getVisibility() == View.VISIBLE) {
            allSelectionLayout.setVisibility(View.GONE);

            if(currentRequestType == IO){
                for (app.requests.PageRecord pr:inOutRequests ){
                    pr.setApproved(false);
                }
                inOutAdapter.notifyDataSetChanged();
            }else{
                for (PageRecord pr:requests ){
                    pr.setLocked(false);
                }
                requestAdapter.notifyDataSetChanged();
            }

        }else{
            super.onBackPressed();
            finish();
        }
    }

    /**
     * Sets the layout, default dates and filter choices, then runs initViews, which starts the
     * request load, and loadSections. The progress indicator is turned on after both loads are
     * sent but before either reply can arrive; each reply callback hides it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_management);

        selectedPositions = null;
        // Both fields are null on a new instance, so the range always comes from
        // CalendarUtils.getFirstDayOfYear and getLastDayOfYear.
        if (beginDate == null) {
            beginDate = CalendarUtils.getFirstDayOfYear();

        }
        if (endDate == null) {
            endDate = CalendarUtils.getLastDayOfYear();

        }
        // EnumSet.allOf lists the constants in declaration order, and the request type picker
        // shows them in that order.
        requestTypeList = new ArrayList<>(EnumSet.allOf(ApprovalRequestFilter.class));
        requestTypeItems = new ArrayList<>(requestTypeList.size());
        requestTypeItems.addAll(requestTypeList);

        initViews();

        showProgress(true);
        loadSections();
    }
}
