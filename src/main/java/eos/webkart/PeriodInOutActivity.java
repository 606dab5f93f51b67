/*
 * Shows a person's attendance in/out records for one month or period, and lets each row open a
 * mission, vacation or in/out registration screen. On creation it asks the server for the default
 * period number. It then fetches the records for that number using the session's person number and
 * the current Persian year. loadItems stays inert until that first fetch succeeds and sets
 * dataLoaded. A selector card opens a dialog of month or period labels, chosen by the static
 * HomeActivity.periodType, and the picked position plus one becomes the new period number.
 */
package eos.webkart;

import Controls.ButtonCardView;

import adapter.IoRecordAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import api.IoApi;
import app.net.ApiResult;

import app.attendance.codes.ReportPeriod;
import app.attendance.codes.ResponseStatus;
import app.attendance.codes.ResultCode;

import app.dialog.SearchableListDialog;

import app.ui.ResultListener;

import response.IntegerResponse;
import app.requests.AbsenceRecord;
import app.requests.AbsenceRecordList;

import app.util.CalendarUtils;
import app.util.ConnectionUtils;
import app.util.ToastUtils;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.eos.webkart.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Activity displaying attendance records for a selected period.
 */
public class PeriodInOutActivity extends BaseSessionActivity {

    /** Swipe-menu list of attendance records. */
    SwipeMenuListView listView;
    /** Selector for choosing a period or month. */
    ButtonCardView periodCard;

    /** Current adapter bound to `listView`. */
    private IoRecordAdapter adapter;
    /** Items displayed in the list. */
    private List<AbsenceRecord> items;
    /** Currently selected display value and corresponding period number. */
    private String selectedValue;
    /**
     * Dialog picks map to this as position plus one. The server's default value at startup is used
     * unchanged, and the number is sent as-is to IoApi.loadFullPeriodIoInfo.
     */
    private int periodNumber;
    /** Record selected via swipe menu. */
    private AbsenceRecord selectedItem;
    /** Whether an initial period has been loaded. */
    private boolean dataLoaded;

    /** Names used when showing month options. */
    private ArrayList<String> monthNames;
    /** Names used when showing period options. */
    private ArrayList<String> periodNames;
    /** Dialog options currently presented to the user. */
    private ArrayList<String> currentOptions;

    /**
     * Update UI state and reload data for the newly selected value.
     *
     * @param itemValue selected month or period label.
     */
    private void applyPeriod(String itemValue) {
        selectedValue = itemValue;
        periodCard.setValue(selectedValue);
        periodCard.refresh();
        // Reads the dialog's static selectedPosition rather than looking up itemValue. This works
        // because both option lists hold twelve labels in order, so picking the third label
        // (position 2) sets period 3.
        periodNumber = SearchableListDialog.selectedPosition + 1;
        // loadItems only fetches once dataLoaded is set. A pick made before the first
        // default-period fetch succeeds updates the card but loads nothing.
        loadItems();
    }

    /**
     * Navigate to {@link MissionRegistrationActivity}.
     */
    private void openMissionRegistration(String beginDate, String endDate) {
        Intent mission = new Intent(this, MissionRegistrationActivity.class);
        mission.putExtra(MissionRegistrationActivity.BEGIN_DATE_EXTRA, beginDate);
        mission.putExtra(MissionRegistrationActivity.END_DATE_EXTRA, endDate);
        startActivity(mission);
    }

    /**
     * Navigate to {@link InputOutputRegistrationActivity}.
     */
    private void openInputOutputRegistration(String beginDate) {
        Intent registerInOut = new Intent(this, InputOutputRegistrationActivity.class);
        // Only the row's begin date is passed; unlike the mission and vacation screens, no end
        // date is sent.
        registerInOut.putExtra(InputOutputRegistrationActivity.beginDateExtra, beginDate);
        startActivity(registerInOut);
    }

    /**
     * Navigate to {@link VacationRegistrationActivity}.
     */
    private void openVacationRegistration(String beginDate, String endDate) {
        Intent vacation = new Intent(this, VacationRegistrationActivity.class);
        vacation.putExtra(VacationRegistrationActivity.BEGIN_DATE_KEY, beginDate);
        vacation.putExtra(VacationRegistrationActivity.END_DATE_KEY, endDate);
        startActivity(vacation);
    }

    /**
     * Retrieve the default period from the server and update the month or
     * period selector accordingly.
     */
    private void fetchPeriodInfo() {
        com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar currentDate =
                new com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar();
        // The month argument is cut from the current Persian short date: the first two characters
        // are dropped, the parts are padded by CalendarUtils.padDatePart, and everything from
        // index 3 on is kept. These offsets depend on the exact format of both calls.
        String month = CalendarUtils.padDatePart(currentDate.getPersianShortDate().substring(2)).substring(3);

        IoApi.loadDefaultPeriod(month, new ResultListener() {
            @Override
            public void onResult(ApiResult result) {
                // Stops the indicator started in onCreate on every outcome, including errors and
                // failed results.
                showProgress(false);
                if (result.code != ResponseStatus.OK) {
                    handleUnauthorized(result);
                } else {
                    try {
                        IntegerResponse response = (IntegerResponse) result.body;
                        if (response.getResultType() == ResultCode.Ok.getCode()) {
                            // The server-chosen period drives the first record fetch. The month
                            // label set below comes from the device's current Persian month, not
                            // from this number.
                            periodNumber = response.getValue();

                            String initialMonth = new com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar().getPersianMonthName();
                            selectedValue = initialMonth;

                            if (HomeActivity.periodType == ReportPeriod.Monthly) {
                                periodCard.setLabel(R.string.month_select);
                                periodCard.setValue(selectedValue);
                            } else {
                                periodCard.setLabel(R.string.period_select);
                                // Built with the same prefix as the periodNames labels, so the
                                // card matches what the dialog would show for this period.
                                periodCard.setValue("دوره " + periodNumber);
                            }

                            periodCard.refresh();
                            showProgress(true);
                            // Must be set before loadItems, which otherwise returns without
                            // fetching; from here on, onResume and dialog picks can reload.
                            dataLoaded = true;
                            loadItems();
                        } else if (response.getResultType() == ResultCode.CanNotLoad.getCode()) {
                            ToastUtils.handleServerError(getBaseContext(), response.getMessage());
                        } else if (response.getResultType() == ResultCode.Fail.getCode()) {
                            ToastUtils.showErrorMessage(getBaseContext(), R.string.unhandled_error_from_server);
                        }
                    } catch (Exception e) {
                        ToastUtils.showErrorMessage(getBaseContext(), getResources().getString(R.string.unhandled_error_from_server));
                    }
                }
            }
        });
    }

    /**
     * Load the detailed attendance records for the currently selected period.
     */
    private void loadItems() {
        com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar currentDate =
                new com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar();
        // The year is sent as its offset from 1300, so Persian year 1399 goes out as 99.
        int yearLastTwoDigits = currentDate.getPersianYear() - 1300;

        // Guards against onResume, which runs right after onCreate while the default-period
        // request is still pending.
        if (dataLoaded) {
            showProgress(true);
            IoApi.loadFullPeriodIoInfo(periodNumber, AppSession.getPersonNo(), yearLastTwoDigits, new ResultListener() {
                @Override
                public void onResult(ApiResult result) {
                    showProgress(false);
                    if (result.code != ResponseStatus.OK) {
                        handleUnauthorized(result);
                    } else {
                        try {
                            AbsenceRecordList response = (AbsenceRecordList) result.body;
                            if (response.getResultType() == ResultCode.Ok.getCode()) {
                                // An empty result hides the list but leaves items and the adapter
                                // from the previous load in place.
                                if (response.getItems().size() == 0) {
                                    ToastUtils.showShortInfo(getBaseContext(), R.string.no_data_for_load);
                                    listView.setVisibility(View.GONE);
                                } else {
                                    // Replaces items with the server's list, which the swipe
                                    // handler indexes by row position.
                                    items = response.getItems();

                                    // A fresh adapter is built on each load instead of updating
                                    // the old one.
                                    adapter = new IoRecordAdapter(items, getBaseContext());

                                    listView.setVisibility(View.VISIBLE);
                                    listView.setAdapter(adapter);
                                }
                            } else if (response.getResultType() == ResultCode.Fail.getCode()) {
                                ToastUtils.showErrorMessage(getBaseContext(), R.string.unhandled_error_from_server);
                            }
                        } catch (Exception e) {
                            ToastUtils.showErrorMessage(getBaseContext(), getResources().getString(R.string.unhandled_error_from_server));
                        }
                    }
                }
            });
        }
    }

    /**
     * Configure the swipe menu options for each attendance row.
     */
    private void setupSwipeMenu() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // Items are added in mission, vacation, in/out order, each 45 dp wide converted to
                // pixels. That order gives the index values 0, 1 and 2 handled in onMenuItemClick,
                // so reordering here needs the switch changed too.
                SwipeMenuItem mission = new SwipeMenuItem(getBaseContext());
                mission.setWidth(ConnectionUtils.dpToPx(45, getBaseContext()));
                mission.setIcon(R.mipmap.mflag);
                menu.addMenuItem(mission);

                SwipeMenuItem vacation = new SwipeMenuItem(getBaseContext());
                vacation.setWidth(ConnectionUtils.dpToPx(45, getBaseContext()));
                vacation.setIcon(R.mipmap.vflag);
                menu.addMenuItem(vacation);

                SwipeMenuItem registerInOut = new SwipeMenuItem(getBaseContext());
                registerInOut.setWidth(ConnectionUtils.dpToPx(45, getBaseContext()));
                registerInOut.setIcon(R.mipmap.ioflag);
                menu.addMenuItem(registerInOut);
            }
        };

        listView.setMenuCreator(creator);

        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Checks against the current items list, which starts empty in onCreate and is
                // swapped on each successful non-empty load.
                if (position >= 0 && position < items.size()) {
                    selectedItem = items.get(position);
                    switch (index) {
                        case 0:
                            openMissionRegistration(selectedItem.getBeginDate(), selectedItem.getEndDate());
                            break;
                        case 1:
                            openVacationRegistration(selectedItem.getBeginDate(), selectedItem.getEndDate());
                            break;
                        case 2:
                            openInputOutputRegistration(selectedItem.getBeginDate());
                            break;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Listener that opens the period selection dialog when the selector is tapped.
     */
    ButtonCardView.OnCardClickListener createPeriodClickListener() {
        return new ButtonCardView.OnCardClickListener() {
            @Override
            public void onClick(ButtonCardView view) {
                SearchableListDialog<String> dialog = new SearchableListDialog<>();

                int titleResId;
                // periodType is read on each tap, so the option list follows its value at that
                // moment rather than at creation.
                if (HomeActivity.periodType.equals(ReportPeriod.Monthly)) {
                    // Points at the shared list object itself; no copy is made.
                    currentOptions = monthNames;
                    titleResId = R.string.month_selection;
                } else {
                    currentOptions = periodNames;
                    titleResId = R.string.period_selection;
                }

                dialog.setItems(currentOptions, titleResId, new SearchableListDialog.ItemSelectedListener() {
                    @Override
                    public void onItemSelected(Object item) {
                        // Non-String selections are ignored, leaving the card and period number
                        // unchanged.
                        if (item instanceof String) {
                            applyPeriod((String) item);
                        }
                    }
                });

                dialog.setSearchVisible(false).show(getSupportFragmentManager(), "");
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_period_in_out);

        dataLoaded = false;

        listView = (SwipeMenuListView) findViewById(R.id.listView);

        // Starts empty so the swipe handler's bounds check has a list to test before any records
        // arrive.
        items = new ArrayList();

        currentOptions = new ArrayList<>();

        // Twelve month labels. Their order matters, because a label's position plus one becomes
        // periodNumber in applyPeriod.
        monthNames = new ArrayList<>(Arrays.asList("فروردین", "اردیبهشت", "خرداد",
                "تیر", "مرداد", "شهریور", "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"));

        // Also twelve entries in numeric order, so position N maps to period N plus one, matching
        // the month list.
        periodNames = new ArrayList<>(Arrays.asList("دوره 1", "دوره 2", "دوره 3", "دوره 4",
                "دوره 5", "دوره 6", "دوره 7", "دوره 8", "دوره 9", "دوره 10", "دوره 11", "دوره 12"));

        periodCard = (ButtonCardView) findViewById(R.id.period_select_card);
        // Opens the selection dialog on each tap; picks made before the first fetch only change
        // the card.
        periodCard.setOnClickListener(createPeriodClickListener());

        // Turned off again at the start of fetchPeriodInfo's callback, then turned on once more
        // before the first record fetch.
        showProgress(true);
        fetchPeriodInfo();

        // Depends on listView being looked up above, since both the menu creator and the click
        // listener are attached to it.
        setupSwipeMenu();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This reloads on every return, such as after a registration screen opened from the swipe
        // menu. Before the first period fetch completes, it does nothing.
        loadItems();
    }
}
