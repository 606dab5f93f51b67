/*
 * Shows one day's IO entries, vacations and missions in three sections, each filled by its own API
 * call for the date passed in the launching intent. bindViews hides every section first and then
 * reads the date, so a section appears only when its callback gets an OK result with usable items.
 * onCreate starts the loads in the order IO, vacation, mission. The mission callback also reads
 * ioRecords and vacationResponse, which the other two callbacks set, to decide whether the whole
 * day is empty and to show a single no-data toast.
 */
package eos.webkart;

import adapter.FunctionalityListAdapter;
import adapter.IoFunctionalityAdapter;
import adapter.VacationAdapter;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import api.MissionApi;
import api.VacationApi;
import api.WorkSummaryApi;
import app.net.ApiResult;

import app.attendance.codes.ResponseStatus;
import app.attendance.codes.ResultCode;
import app.data.LeaveListResponse;
import app.data.LeaveRecord;
import app.model.archive.ScheduleEntry;
import app.model.archive.ScheduleEntryList;
import app.ui.ResultListener;
import app.util.ToastUtils;
import data.schedule.PageRecord;
import data.schedule.PageRecordList;

import com.eos.webkart.R;

import java.util.List;

public class ShowInputOutputVacationMissionInDayActivity extends BaseSessionActivity {

    /**
     * Extra keys the launching intent uses for the date and the day name shown in the title;
     * DAILY_TYPE is the list type sent to the vacation and mission APIs.
     */
    public static String DATE_KEY = "Date";
    public static String DAY_NAME_KEY = "DayName";
    public static String DAILY_TYPE = "Daily";

    /**
     * Kept as fields rather than locals because the mission callback reads vacationResponse and
     * ioRecords after the other callbacks have stored them.
     */
    private List<PageRecord> missionRecords;
    private PageRecordList missionResponse;
    private List<ScheduleEntry> vacationRecords;
    private ScheduleEntryList vacationResponse;
    private List<LeaveRecord> ioRecords;

    /**
     * Taken from the intent extras and sent unchanged to all three API calls; it stays null when
     * the Date extra is absent.
     */
    private String date;

    TextView titleText;

    RelativeLayout ioLayout;
    RelativeLayout vacationLayout;
    RelativeLayout missionLayout;
    ListView ioTimeListView;
    ListView vacationTimeListView;
    ListView missionTimeListView;

    /**
     * Sets the date only when the Date extra exists, and builds the title as day name, a tab, then
     * the date. It needs titleText already bound, which is why bindViews calls it last.
     */
    private void readDateExtra() {
        Bundle extras=getIntent().getExtras();
        if(extras != null && extras.getString(DATE_KEY) !=null ){
            date = extras.getString(DATE_KEY);
            // A missing DayName extra puts the text "null" before the tab, because string
            // concatenation prints a null reference that way.
            titleText.setText(extras.getString(DAY_NAME_KEY) + "\t" + extras.getString(DATE_KEY));
        }
    }

    /**
     * Hides all three sections and their lists up front, so only sections whose data arrives are
     * shown later.
     */
    private void bindViews() {
        titleText = (TextView) findViewById(R.id.title_text);

        ioLayout = (RelativeLayout) findViewById(R.id.io_layout);
        ioLayout.setVisibility(View.GONE);

        vacationLayout = (RelativeLayout) findViewById(R.id.vacation_layout);
        vacationLayout.setVisibility(View.GONE);

        missionLayout = (RelativeLayout) findViewById(R.id.mission_layout);
        missionLayout.setVisibility(View.GONE);

        ioTimeListView = (ListView) findViewById(R.id.io_time_listView);
        ioTimeListView.setVisibility(View.GONE);
        vacationTimeListView = (ListView) findViewById(R.id.vacation_time_listView);
        vacationTimeListView.setVisibility(View.GONE);
        missionTimeListView = (ListView) findViewById(R.id.mission_time_listView);
        missionTimeListView.setVisibility(View.GONE);
        readDateExtra();
    }

    /**
     * Loads the person's IO entries for date. A non-OK transport status goes to handleUnauthorized
     * and stops there; otherwise the body is cast to LeaveListResponse and its result type selects
     * one branch.
     */
    private void loadIoRecords() {

        WorkSummaryApi.loadPersonIoInfo(AppSession.getPersonNo(), date, new ResultListener() {
            @Override
            public void onResult(ApiResult apiResult) {

                if (apiResult.code != ResponseStatus.OK) {
                    handleUnauthorized(apiResult);
                    return;
                }
                try {
                    LeaveListResponse response = ((LeaveListResponse) apiResult.body);
                    if (response.getResultType() == ResultCode.Ok.getCode()) {
                        // Stored before the marker check so the mission callback can see these
                        // records even when this section stays hidden.
                        ioRecords = response.getItems();
                        // The section is shown unless the first item's description equals this
                        // fixed string, the same string the mission callback tests to detect an
                        // empty day. An empty item list makes get(0) throw, and control goes to
                        // the catch and its generic error toast.
                        if (!ioRecords.get(0).getDescription().equals("اطلاعاتی یافت نشد")) {
                            ioLayout.setVisibility(View.VISIBLE);
                            ioTimeListView.setVisibility(View.VISIBLE);
                            ioTimeListView.setAdapter(new IoFunctionalityAdapter(ioRecords, getBaseContext()));
                        }
                    } else if(response.getResultType()==ResultCode.CanNotLoad.getCode()){
                        ToastUtils.handleServerError(getBaseContext(),response.getMessage());
                    }
                    else if (response.getResultType() == ResultCode.Fail.getCode()) {
                        ToastUtils.showErrorMessage(getBaseContext(), R.string.unhandled_error_from_server);
                    } else if(response.getResultType()==ResultCode.NotExistAnyData.getCode()){
                        // NotExistAnyData shows the enum's own message, whereas CanNotLoad shows
                        // the message carried in the response.
                        ToastUtils.handleServerError(getBaseContext(), ResultCode.NotExistAnyData.getMessage());
                    }

                } catch (Exception ex) {
                    // Any exception in the try block ends in this same toast, including a failed
                    // cast of body or a null item list.
                    ToastUtils.showInfo(getBaseContext(), getResources().getString(R.string.unhandled_error_from_server));
                }
            }
        });
    }

    /**
     * Passes null in the two positions where the archive screen sends the end date and the request
     * type code, so only the single date is queried.
     */
    private void loadVacationRecords() {
        VacationApi.getPersonVacationList(DAILY_TYPE, AppSession.getPersonNo(), date, null,
                null, new ResultListener() {
                    @Override
                    public void onResult(ApiResult apiResult) {

                        if (apiResult.code != ResponseStatus.OK) {
                            handleUnauthorized(apiResult);
                            return;
                        }
                        try {
                            // The mission callback reads vacationResponse.
                            vacationResponse = (ScheduleEntryList) apiResult.body;
                            if (vacationResponse.getResultType() == ResultCode.Ok.getCode()) {

                                vacationRecords = vacationResponse.getItems();
                                // An OK result with zero items simply leaves the section hidden.
                                if (vacationRecords.size() > 0) {
                                    vacationLayout.setVisibility(View.VISIBLE);
                                    vacationTimeListView.setVisibility(View.VISIBLE);
                                    vacationTimeListView.setAdapter(new FunctionalityListAdapter(vacationRecords, getBaseContext()));
                                }

                            } else if (vacationResponse.getResultType() == ResultCode.Fail.getCode()) {
                                // Only Fail gets a toast here. NotExistAnyData and any other code
                                // stay silent, and NotExistAnyData is left for the mission
                                // callback's empty-day check.
                                ToastUtils.showErrorMessage(getBaseContext(), R.string.unhandled_error_from_server);
                            }

                        } catch (Exception ex) {
                            ToastUtils.showInfo(getBaseContext(), getResources().getString(R.string.unhandled_error_from_server));
                        }
                    }
                });
    }

    /**
     * Loads the missions and is also where an entirely empty day is reported.
     */
    private void loadMissionRecords() {
        MissionApi.fetchPersonMissionList(DAILY_TYPE, AppSession.getPersonNo(),
                date, null, null, new ResultListener() {
                    @Override
                    public void onResult(ApiResult apiResult) {

                        if (apiResult.code != ResponseStatus.OK) {
                            handleUnauthorized(apiResult);
                            return;
                        }
                        try {
                            missionResponse = (PageRecordList) apiResult.body;
                            if (missionResponse.getResultType() == ResultCode.Ok.getCode()) {

                                missionRecords = missionResponse.getItems();
                                if (missionRecords.size() > 0) {
                                    missionTimeListView.setVisibility(View.VISIBLE);
                                    missionLayout.setVisibility(View.VISIBLE);
                                    missionTimeListView.setAdapter(new VacationAdapter(missionRecords, getBaseContext()));
                                }
                                else if (missionRecords.size() == 0 && vacationResponse != null && vacationResponse.getResultType()==ResultCode.NotExistAnyData.getCode() && ioRecords != null &&
                                ioRecords.get(0).getDescription().equals("اطلاعاتی یافت نشد")) {
                                    // Reached when missions came back OK but empty, vacation
                                    // reported NotExistAnyData and the first IO item carries the
                                    // marker string. Every section is hidden again and one no-data
                                    // toast replaces them. If either field from the other
                                    // callbacks is still null, the null checks skip this branch.
                                    ioLayout.setVisibility(View.GONE);
                                    ioTimeListView.setVisibility(View.GONE);
                                    missionLayout.setVisibility(View.GONE);
                                    missionTimeListView.setVisibility(View.GONE);
                                    vacationLayout.setVisibility(View.GONE);
                                    vacationTimeListView.setVisibility(View.GONE);
                                    ToastUtils.showShortInfo(getBaseContext(), R.string.no_data_for_load);
                                }

                            } else if (missionResponse.getResultType() == ResultCode.Fail.getCode()) {
                                ToastUtils.showErrorMessage(getBaseContext(), R.string.unhandled_error_from_server);
                            }
                            else if (missionResponse.getResultType() == ResultCode.NotExistAnyData.getCode() && vacationResponse != null && vacationResponse.getResultType()==ResultCode.NotExistAnyData.getCode() && ioRecords != null &&
                                    ioRecords.get(0).getDescription().equals("اطلاعاتی یافت نشد")) {
                                // The same empty-day handling, for when the mission call itself
                                // reports NotExistAnyData instead of an empty OK list.
                                ioLayout.setVisibility(View.GONE);
                                ioTimeListView.setVisibility(View.GONE);
                                missionLayout.setVisibility(View.GONE);
                                missionTimeListView.setVisibility(View.GONE);
                                vacationLayout.setVisibility(View.GONE);
                                vacationTimeListView.setVisibility(View.GONE);
                                ToastUtils.showShortInfo(getBaseContext(), R.string.no_data_for_load);
                            }
                        } catch (Exception ex) {
                            ToastUtils.showInfo(getBaseContext(), getResources().getString(R.string.unhandled_error_from_server));
                        }
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_input_output_vacation_mission_in_day);

        // Must run before the loads so the views are bound and date is set before any callback
        // touches them.
        bindViews();
        // The empty-day check in the mission callback sees only the IO and vacation results that
        // were already delivered when it runs.
        loadIoRecords();
        loadVacationRecords();
        loadMissionRecords();
    }
}
