/*
 * Shows a person's work summary for a date range the user picks. The search button checks that the
 * range falls inside one year and spans at most about a month, then starts the progress indicator
 * and calls WorkSummaryApi with the session's person number. A successful reply fills the summary
 * texts and the day list. Every failure path collapses the result views through hideResults.
 * Tapping a row opens a per-day detail screen for that record's date and day name.
 */
package eos.webkart;

import Controls.DatePickerControls;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import adapter.DailyFunctionalityAdapter;

import api.WorkSummaryApi;

import app.net.ApiResult;

import app.attendance.codes.ResponseStatus;
import app.attendance.codes.ResultCode;

import app.data.DailyWorkRecord;
import app.data.WorkDayReport;
import app.data.WorkReportResponse;
import app.data.WorkSummary;

import app.ui.ResultListener;

import app.util.CalendarUtils;
import app.util.ToastUtils;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.eos.webkart.R;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DailyFunctionalityActivity extends BaseSessionActivity {

    /**
     * Holds the last report returned by the server, replaced on each successful search.
     */
    private WorkDayReport searchResult;
    /**
     * Last tapped row; only its date and day name are passed on to the detail screen.
     */
    private DailyWorkRecord selectedItem;

    private int screenWidth;
    private int screenHeight;

    ImageView dividerImage;
    LinearLayout headerLayout;

    private LinearLayout.LayoutParams dividerLayoutParams;
    private LinearLayout.LayoutParams labelLayoutParams;

    private Animation zoomInAnimation;
    private Animation visibleInvisibleAnimation;

    private String lastUpdateTime;

    /**
     * Both dates default to the current day in onCreate, before initViews hands them to the
     * pickers for display.
     */
    private Date beginDate;
    private Date endDate;
    private String beginDateText;
    private String endDateText;

    DatePickerControls beginDatePicker;
    DatePickerControls endDatePicker;

    TextView numberOfSelectedDaysText;
    TextView extraWorkText;
    TextView workDeficitText;
    TextView functionalityText;
    TextView vacationsText;
    TextView missionsText;
    FloatingActionButton searchFab;
    RelativeLayout detailLayout;

    SwipeMenuListView listView;
    RelativeLayout labelTextLayout;
    TextView detailTitleText;
    ScrollView scrollView;

    /**
     * Row index the user last tapped; after a reload the list scrolls back to it, and it stays 0
     * until a row is tapped.
     */
    private int selectedPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because every findViewById there looks up views
        // in it.
        setContentView(R.layout.activity_daily_functionality);
        // The dates must be set before initViews, since setDisplayDate reads them.
        if (beginDate == null)
            beginDate = new Date();
        if (endDate == null)
            endDate = new Date();
        initViews();
        zoomInAnimation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.zoom_in);
        visibleInvisibleAnimation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.visible_invisible);

    }

    // event listeners
    View.OnClickListener searchClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Drops the first two characters of each picker's date text; the code below then
            // treats everything before the first slash as the year.
            beginDateText = beginDatePicker.getDate().substring(2);
            endDateText = endDatePicker.getDate().substring(2);

            beginDateText = CalendarUtils.padDatePart(beginDateText);
            endDateText = CalendarUtils.padDatePart(endDateText);

            // Compares the dates as strings, character by character. This matches date order only
            // when each part has the same width, which is why both texts are padded first.
            if (endDateText.compareTo(beginDateText) < 0) {
                ToastUtils.showErrorMessage(getBaseContext(), R.string.begin_date_smaller_than_end_date);
                hideResults();
                return;
            }
            // Rejects ranges whose year parts differ, before any number is parsed.
            if (beginDateText.substring(0, beginDateText.indexOf("/")).equals(endDateText.substring(0, endDateText.indexOf("/"))) == false) {
                ToastUtils.showWarning(getBaseContext(), getResources().getString(R.string.end_year_not_equal_to_start_year));
                hideResults();
                return;
            }
            String beginYear = beginDateText.substring(0, beginDateText.indexOf("/"));
            String endYear = endDateText.substring(0, endDateText.indexOf("/"));
            // Skips the first three characters, so a two-character year plus its slash is
            // expected: "02/12/25" gives "12/25", month "12" and day "25".
            String beginDate = beginDateText.substring(3, beginDateText.length());
            String endDate = endDateText.substring(3, beginDateText.length());
            String beginMonth = beginDate.substring(0, beginDate.indexOf("/"));
            String endMonth = endDate.substring(0, endDate.indexOf("/"));
            String beginRestDay = beginDate.substring(beginDate.indexOf("/") + 1, beginDate.length());
            String endRestDay = endDate.substring(endDate.indexOf("/") + 1, endDate.length());
            // For years one apart, only a December-to-January range whose end day is not after the
            // begin day is accepted.
            if (Integer.parseInt(endYear) != Integer.parseInt(beginYear)) {
                if (Integer.parseInt(endYear) - Integer.parseInt(beginYear) != 1) {

                    ToastUtils.showErrorMessage(getBaseContext(), R.string.begin_date_end_date_smaller_than_one_month);
                    hideResults();
                    return;

                } else {
                    //yearDif==1
                    if (Integer.parseInt(beginMonth) != 12 || Integer.parseInt(endMonth) != 1) {

                        ToastUtils.showErrorMessage(getBaseContext(), R.string.begin_date_end_date_smaller_than_one_month);
                        hideResults();
                        return;

                    } else {
                        //begin_month==12  end_month==1;
                        if (Integer.parseInt(endRestDay) > Integer.parseInt(beginRestDay)) {

                            ToastUtils.showErrorMessage(getBaseContext(), R.string.begin_date_end_date_smaller_than_one_month);
                            hideResults();
                            return;
                        }
                    }
                }


            } else {
                //end_year_equal_begin_year
                if (Integer.parseInt(endMonth) != Integer.parseInt(beginMonth)) {
                    // Within one year, the end month may be the same as the begin month or the
                    // next month. In the next-month case the end day must not exceed the begin
                    // day: 03/10 to 04/10 passes, while 03/10 to 04/11 fails.
                    if (Integer.parseInt(endMonth) - Integer.parseInt(beginMonth) != 1) {
                        ToastUtils.showErrorMessage(getBaseContext(), R.string.begin_date_end_date_smaller_than_one_month);
                        hideResults();
                        return;
                    } else {
                        ////begin_month+1==end_month
                        if (Integer.parseInt(endRestDay) > Integer.parseInt(beginRestDay)) {
                            ToastUtils.showErrorMessage(getBaseContext(), R.string.begin_date_end_date_smaller_than_one_month);
                            hideResults();
                            return;

                        }
                    }

                }

            }

            // Progress starts only after every check has passed. The checks return before this
            // point, so a rejected range never shows the indicator.
            showProgress(true);
            loadSearchResults();


        }
    };


    /**
     * The detail screen gets only the date and day name as extras, under the key names it
     * declares.
     */
    private void startDetailActivity(String date, String dayName) {
        Intent intent = new Intent(this, ShowInputOutputVacationMissionInDayActivity.class);
        intent.putExtra(ShowInputOutputVacationMissionInDayActivity.DATE_KEY, date);
        intent.putExtra(ShowInputOutputVacationMissionInDayActivity.DAY_NAME_KEY, dayName);
        startActivity(intent);
    }

    @TargetApi(23)
    private void initViews() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        dividerImage = (ImageView) findViewById(R.id.img_divider1);
        // The divider is 3% of the screen height, so a 1920-pixel-high screen gives (int) 57.6 =
        // 57 pixels.
        dividerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (screenHeight * 0.03));
        dividerImage.setLayoutParams(dividerLayoutParams);
        // Label size is 47% of the screen width by 3% of its height, with left gravity.
        labelLayoutParams = new LinearLayout.LayoutParams((int) (screenWidth * 0.47), (int) (screenHeight * 0.03));
        labelLayoutParams.gravity = Gravity.LEFT;
        headerLayout = (LinearLayout) findViewById(R.id.header_layout);


        beginDatePicker = (DatePickerControls) findViewById(R.id.begin_date);
        endDatePicker = (DatePickerControls) findViewById(R.id.end_date);
        beginDatePicker.setLabelAs("begin");
        endDatePicker.setLabelAs("end");
        beginDatePicker.setDisplayDate(beginDate);
        endDatePicker.setDisplayDate(endDate);
        detailLayout = (RelativeLayout) findViewById(R.id.detail_functionality_layout);
        // The summary panel stays hidden until a search succeeds.
        detailLayout.setVisibility(View.GONE);
        numberOfSelectedDaysText = (TextView) findViewById(R.id.number_of_selected_days_text);
        workDeficitText =(TextView) findViewById(R.id.sum_of_work_deficit_text);
        extraWorkText=(TextView) findViewById(R.id.sum_of_extra_work_text);
        functionalityText=(TextView) findViewById(R.id.sum_of_functionality_text);
        vacationsText=(TextView) findViewById(R.id.sum_of_vacations_text);
        missionsText=(TextView) findViewById(R.id.sum_of_missions_text);
        searchFab = (FloatingActionButton) findViewById(R.id.search_fab_button);
        searchFab.setBackgroundTintList(getResources().getColorStateList(R.color.float_btn));
        // All searching starts from this button. No query runs when the activity opens.
        searchFab.setOnClickListener(searchClickListener);


        listView = (SwipeMenuListView) findViewById(R.id.list_view);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parentAdapter, View view, int position, long id) {

                // Reads the record from the adapter, so the row position maps to the record list
                // the adapter was built from.
                selectedItem = (DailyWorkRecord) parentAdapter.getItemAtPosition(position);
                // Kept so that setSelection in loadSearchResults returns to this row after the
                // next reload.
                selectedPosition = position;
                startDetailActivity(selectedItem.getDate(),selectedItem.getDayName());

            }
        });


        labelTextLayout = (RelativeLayout) findViewById(R.id.label_text_layout2);
        detailTitleText = (TextView) findViewById(R.id.detail_title_text);


        scrollView = (ScrollView) findViewById(R.id.scroller);
        // Letting the scroll view take focus before its children keeps the focus on the container
        // rather than on an inner view such as the list.
        scrollView.setFocusableInTouchMode(true);
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        // This listener is registered on the view tree observer, so it fires for scroll changes
        // anywhere in the window. It reads offsets only while the list is visible.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {

                if (listView.getVisibility() == View.VISIBLE) {

                    int x = scrollView.getScrollX();
                    int y = scrollView.getScrollY();

                    float ty = detailTitleText.getY();
                    float ly = labelTextLayout.getY();

                }
            }
        });
    }

    private void loadSearchResults() {
        // The call is asynchronous: results come back in onResult, and the date texts are sent in
        // their padded form.
        WorkSummaryApi.loadPersonDayWorksTotal(AppSession.getPersonNo(), beginDateText, endDateText, new ResultListener() {
            @Override
            public void onResult(ApiResult result) {
                // Any transport status other than OK goes to the base class's handleUnauthorized,
                // and none of this screen's views are touched.
                if (result.code == ResponseStatus.OK) {
                    try {

                        // A body of another type throws here and lands in the catch below, which
                        // reports an unhandled server error.
                        WorkReportResponse res = (WorkReportResponse) result.body;
                        if (res.getResultCode() == ResultCode.Ok.getCode()) {
                            searchResult = res.getReport();
                            WorkSummary summary = searchResult.getSummary();

                            // The summary panel is shown before the day list is checked. The
                            // empty-list and status branches below can hide it again.
                            detailLayout.setVisibility(View.VISIBLE);


                            extraWorkText.setText(summary.getTotalEzafeKar().trim());
                            workDeficitText.setText(summary.getTotalKasrKar().trim());
                            functionalityText.setText(summary.getTotalWork().trim());
                            vacationsText.setText(summary.getTotalMorakhasi().trim());
                            missionsText.setText(summary.getTotalMission().trim());
                            extraWorkText.setText(summary.getTotalEzafeKar().trim());
                            numberOfSelectedDaysText.setText(summary.getSelectedDay());

                            // The row list from the report drives both the adapter and the status
                            // check on its first entry.
                            List<DailyWorkRecord> days = searchResult.getDays();


                            DailyFunctionalityAdapter daAdapter;
                            if (days.size() != 0) {
                                daAdapter = new DailyFunctionalityAdapter(days, getBaseContext());
                                // For a non-empty list, the progress indicator stays on until this
                                // handler gets a message from the adapter.
                                daAdapter.handler = new Handler() {
                                    @Override
                                    public void handleMessage(Message message) {

                                        showProgress(false);
                                    }
                                };
                                listView.setAdapter(daAdapter);
                                // Restores the previously tapped row; on the first search this is
                                // 0.
                                listView.setSelection(selectedPosition);


                                detailTitleText.setVisibility(View.VISIBLE);

                                dividerImage.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.VISIBLE);
                                labelTextLayout.setVisibility(View.VISIBLE);
                                headerLayout.setVisibility(View.VISIBLE);

                            } else if (days.size() == 0) {
                                ToastUtils.showShortInfo(getBaseContext(), R.string.no_result_found);
                                hideResults();
                                showProgress(false);
                                return;
                            }
                            // A first row whose status is "-1" is read as a message from the
                            // server. Its description is shown, and the list, summary and header
                            // are hidden.
                            if (days.get(0).getStatus().equals("-1")) {
                                ToastUtils.showInfo(getBaseContext(), days.get(0).getDescription());
                                listView.setVisibility(View.GONE);
                                detailLayout.setVisibility(View.GONE);
                                dividerImage.setVisibility(View.GONE);
                                headerLayout.setVisibility(View.GONE);
                                showProgress(false);
                            }

                            // A summary status of "-1" hides only the summary panel and leaves the
                            // day list as it is.
                            if (summary.getStatus().trim().equals("-1")) {
                                detailLayout.setVisibility(View.GONE);
                            }


                            // Formats the time of this successful load with the default locale's
                            // date-time style.
                            lastUpdateTime = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());
                            Log.i("===>", "time is " + lastUpdateTime);
                        } else if (res.getResultCode() == ResultCode.CanNotLoad.getCode()) {
                            ToastUtils.handleServerError(getBaseContext(), res.getMessage());
                            hideResults();
                            showProgress(false);

                        } else if (res.getResultCode() == ResultCode.NotExistAnyData.getCode()) {
                            ToastUtils.showInfo(getBaseContext(), res.getMessage());
                            hideResults();
                            showProgress(false);
                        } else if (res.getResultCode() == ResultCode.Fail.getCode()) {
                            ToastUtils.showErrorMessage(getBaseContext(), R.string.unhandled_error_from_server);
                            hideResults();
                            showProgress(false);
                        }
                    } catch (Exception ex) {
                        ToastUtils.showErrorMessage(getBaseContext(), R.string.unhandled_error_from_server);
                        hideResults();
                        showProgress(false);
                    }
                } else {
                    handleUnauthorized(result);
                }
            }
        });
    }

    /**
     * Hides only views and never stops the progress indicator. Callers that have already started
     * progress call showProgress(false) themselves.
     */
    private void hideResults() {
        detailLayout.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        detailTitleText.setVisibility(View.GONE);
        labelTextLayout.setVisibility(View.GONE);
        dividerImage.setVisibility(View.GONE);
        headerLayout.setVisibility(View.GONE);


    }
}
