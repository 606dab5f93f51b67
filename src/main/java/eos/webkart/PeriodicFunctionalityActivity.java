/*
 * Shows one person's work summary for a chosen year and period (or month), with the choices made
 * through two selection cards. onCreate copies the period type from HomeActivity and starts
 * loadYears. The year reply picks a year through showYear, which loads either months or periods
 * depending on that type. That reply picks the first entry through showPeriod, which requests the
 * summary in loadFunctionalities and fills the text views from its first record. The years,
 * periods and selected items are kept in fields and reused as each request feeds the next, so a
 * user's later pick from either dialog restarts the chain from that point.
 */
package eos.webkart;

import Controls.ButtonCardView;
import Controls.CustomHeader;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import api.WorkSummaryApi;

import app.attendance.codes.ReportPeriod;
import app.attendance.codes.ResponseStatus;
import app.attendance.codes.ResultCode;

import app.data.CodeItem;
import app.data.CodeListResponse;
import app.data.MonthNumberResponse;
import app.data.OvertimeListResponse;
import app.data.OvertimeRecord;
import app.data.PeriodItem;
import app.data.PeriodListResponse;

import app.dialog.SearchableListDialog;

import app.net.ApiResult;

import app.ui.ResultListener;

import app.util.TextUtil;
import app.util.ToastUtils;

import com.eos.webkart.R;

import java.util.ArrayList;
import java.util.List;

public class PeriodicFunctionalityActivity extends BaseSessionActivity {
    /**
     * Year items from the server, with names normalized in loadYears; they are the rows of the
     * year dialog.
     */
    private ArrayList<CodeItem> years;
    /**
     * Year sent with the month, period and summary requests; its name is parsed as an int for the
     * month and period lists.
     */
    private CodeItem selectedYear;
    /**
     * Holds either periods or months, whichever showYear loaded last; the period dialog lists it.
     */
    private ArrayList<PeriodItem> periods;
    private PeriodItem selectedPeriod;
    /**
     * Last summary reply; only its first record is ever displayed.
     */
    private List<OvertimeRecord> functionalities;
    /**
     * Copy of HomeActivity.periodType taken in onCreate before any load; it picks the year list,
     * the month-or-period branch and the summary request.
     */
    private ReportPeriod calendarType;


    TextView dayText;
    TextView hourText;
    TextView extraWorkText;
    TextView deficitWorkText;
    TextView usedVacationText;
    TextView noPayedVacationText;
    TextView missionText;

    ButtonCardView yearSelectionCard;
    /**
     * Set to true only when the user picks a year from the dialog; the automatic pick in loadYears
     * leaves it false.
     */
    private boolean yearSelected = false;

    ButtonCardView periodSelectionCard;
    CustomHeader header;

    RelativeLayout functionalityLayout;
    /**
     * Binds the result views and the two cards, and sets the card label and header title for
     * monthly versus periodic mode. Must run after setContentView, since every lookup reads the
     * inflated layout.
     */
    public void initViews() {
        dayText = findViewById(R.id.functionality_day_text);
        hourText = findViewById(R.id.functionality_hour_text);
        extraWorkText = findViewById(R.id.allowed_extra_work_text);
        deficitWorkText = findViewById(R.id.deficit_work_text);
        usedVacationText = findViewById(R.id.used_vacation_text);
        noPayedVacationText = findViewById(R.id.no_payed_vacation_text);
        missionText = findViewById(R.id.mission_text);
        functionalityLayout = findViewById(R.id.functionality_layout);


        yearSelectionCard = findViewById(R.id.year_selection_card_view);
        yearSelected = false;
        yearSelectionCard.setOnClickListener(createYearClickListener());

        periodSelectionCard = findViewById(R.id.period_selection_card_view);
        periodSelectionCard.setOnClickListener(createPeriodClickListener());

        // The label and title read HomeActivity.periodType directly, while loading uses
        // calendarType; both come from the same value at creation.
        String label = HomeActivity.periodType.getCode() == ReportPeriod.Monthly.getCode() ? getResources().getString(R.string.month_select):getResources().getString(R.string.period_select);
        periodSelectionCard.setLabel(label);

        header = findViewById(R.id.header);
        header.setTitle(HomeActivity.periodType.getCode() == ReportPeriod.Monthly.getCode() ? getResources().getString(R.string.monthly_functionality) : getResources().getString(R.string.periodic_functionality));

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        ImageView img = new ImageView(PeriodicFunctionalityActivity.this);
        img.setBackground(getResources().getDrawable(R.drawable.circle_dialog));
    }

    /**
     * Opens a dialog over the current years list. A picked CodeItem goes through showYear, which
     * reloads the periods or months for that year.
     */
    ButtonCardView.OnCardClickListener createYearClickListener() {
        return new ButtonCardView.OnCardClickListener() {
            @Override
            public void onClick(ButtonCardView v) {
                SearchableListDialog<CodeItem> d = new SearchableListDialog<>();
                d.setItems(years, R.string.year, new SearchableListDialog.ItemSelectedListener() {
                    @Override
                    public void onItemSelected(Object item) {
                        // The listener receives a plain Object, so the type check keeps any other
                        // item from being cast.
                        if (item instanceof CodeItem) {
                            showYear((CodeItem) item);
                            yearSelected = true;
                        }
                    }
                });
                d.setSearchVisible(false);
                d.show(getSupportFragmentManager(), "");

            }
        };
    }

    /**
     * Opens a dialog over whatever periods holds, with the title matching monthly or periodic
     * mode. A pick goes through showPeriod, which requests the summary again.
     */
    ButtonCardView.OnCardClickListener createPeriodClickListener() {
        return new ButtonCardView.OnCardClickListener() {
            @Override
            public void onClick(ButtonCardView v) {
                SearchableListDialog<PeriodItem> d = new SearchableListDialog<>();
                int id = HomeActivity.periodType.getCode() == ReportPeriod.Monthly.getCode() ? R.string.month_select : R.string.period_select;
                d.setItems(periods, id, new SearchableListDialog.ItemSelectedListener() {
                    @Override
                    public void onItemSelected(Object item) {
                        if (item instanceof PeriodItem) {
                            showPeriod((PeriodItem) item);
                        }
                    }
                });
                d.setSearchVisible(false).show(getSupportFragmentManager(), "");

            }
        };
    }

    /**
     * A non-null item becomes selectedPeriod, fills the card and starts the summary request with
     * the progress shown; loadFunctionalities hides it in its callback. Null, sent when the server
     * returns an empty list, clears the card and hides the result block without any request.
     */
    private void showPeriod(PeriodItem item) {
        if(item != null) {

            selectedPeriod = item;
            periodSelectionCard.setValue(item.getName().trim());
            periodSelectionCard.markFilled();
            showProgress(true);
            loadFunctionalities();

        }else{
            periodSelectionCard.setValue(null);
            periodSelectionCard.markEmpty();
            functionalityLayout.setVisibility(View.GONE);

        }
    }


    /**
     * Records the year, fills its card and branches on calendarType: Monthly loads months, any
     * other type loads periods. The year name is parsed as an int there, so a name that is not
     * numeric throws before any request is sent.
     */
    private void showYear(CodeItem item) {
        selectedYear = item;
        yearSelectionCard.setValue(item.getName().trim());
        yearSelectionCard.markFilled();
        if (calendarType == ReportPeriod.Monthly)
            loadMonths();
        else
            loadPeriods();
    }



    /**
     * Requests the year list for calendarType. Its callback hides the progress shown in onCreate,
     * then selects a year automatically, which starts the rest of the chain.
     */
    private void loadYears() {
        WorkSummaryApi.loadEosYearsList(calendarType, new ResultListener() {
            @Override
            public void onResult(ApiResult result) {
                showProgress(false);
                if (result.code != ResponseStatus.OK) {
                    // Any status other than OK is passed to the base activity's handleUnauthorized
                    // and nothing else is loaded.
                    handleUnauthorized(result);
                } else {
                    try {
                        CodeListResponse res = (CodeListResponse) result.body;
                        if (res.getResultType() == ResultCode.Ok.getCode()) {
                            years = res.getItems();
                            for (int i = 0; i < years.size(); i++) {
                                // Names are normalized before they are shown or parsed, so the
                                // later parseInt and the summary request both work from the
                                // normalized text.
                                String year = TextUtil.normalizeInput(years.get(i).getName());
                                years.get(i).setName(year);
                            }
                            int currentYear = new com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar().getPersianYear();
                            CodeItem toShow = years.get(years.size() - 1);

                            // Year names are offsets from 1300; pick the current one, else keep the last year
                            for (int i = 0; i < years.size(); i++) {
                                // The loop does not stop at a match, so the last match wins.
                                // Example: names "101", "102", "103" and a Persian year of 1402
                                // give 102, so "102" is shown; with 1405, nothing matches and
                                // "103" stays.
                                toShow = Integer.parseInt(years.get(i).getName()) == currentYear - 1300 ? years.get(i) : toShow;
                            }

                            // Calling showYear here, not only from the dialog, loads the periods
                            // or months of the default year without a user tap.
                            showYear(toShow);

                        } else if (res.getResultType() == ResultCode.Fail.getCode()) {
                            ToastUtils.showErrorMessage(getBaseContext(), R.string.unhandled_error_from_server);
                        }
                    } catch (Exception ex) {
                        ToastUtils.showInfo(getBaseContext(), getResources().getString(R.string.unhandled_error_from_server));
                    }

                }
            }
        });
    }


    /**
     * Requests the periods of the selected year and names each item from string resources by its
     * period number. It then selects the first item, or clears the selection when the list is
     * empty.
     */
    private void loadPeriods() {
        WorkSummaryApi.loadEosPeriodList(Integer.parseInt(selectedYear.getName()), new ResultListener() {
            @Override
            public void onResult(ApiResult result) {
                // This request does not show progress itself; hiding it here still balances the
                // chain, since showPeriod shows it again for the next request.
                showProgress(false);
                if (result.code != ResponseStatus.OK) {
                    handleUnauthorized(result);
                } else {
                    try {
                        PeriodListResponse res = (PeriodListResponse) result.body;
                        if (res.getResultType() == ResultCode.Ok.getCode()) {
                            periods = res.getItems();

                            for (int i = 0; i < periods.size(); i++) {
                                // Numbers 1 to 12 get a resource name; any other number keeps the
                                // name the server sent. Example: period 3 becomes the period3
                                // string.
                                switch (periods.get(i).getPeriod()) {
                                    case 1:
                                        periods.get(i).setName(getResources().getString(R.string.period1));
                                        break;
                                    case 2:
                                        periods.get(i).setName(getResources().getString(R.string.period2));
                                        break;
                                    case 3:
                                        periods.get(i).setName(getResources().getString(R.string.period3));
                                        break;
                                    case 4:
                                        periods.get(i).setName(getResources().getString(R.string.period4));
                                        break;
                                    case 5:
                                        periods.get(i).setName(getResources().getString(R.string.period5));
                                        break;
                                    case 6:
                                        periods.get(i).setName(getResources().getString(R.string.period6));
                                        break;
                                    case 7:
                                        periods.get(i).setName(getResources().getString(R.string.period7));
                                        break;
                                    case 8:
                                        periods.get(i).setName(getResources().getString(R.string.period8));
                                        break;
                                    case 9:
                                        periods.get(i).setName(getResources().getString(R.string.period9));
                                        break;
                                    case 10:
                                        periods.get(i).setName(getResources().getString(R.string.period10));
                                        break;
                                    case 11:
                                        periods.get(i).setName(getResources().getString(R.string.period11));
                                        break;
                                    case 12:
                                        periods.get(i).setName(getResources().getString(R.string.period12));
                                        break;

                                }
                            }

                                // Auto-selecting the first entry makes every year change fetch a
                                // summary right away; an empty list goes to showPeriod(null) to
                                // hide the old results.
                                if (periods.size() > 0) {
                                    showPeriod(periods.get(0));
                                } else if (periods.size() == 0) {
                                    showPeriod(null);
                                }
                        } else if (res.getResultType() == ResultCode.Fail.getCode()) {
                            ToastUtils.showErrorMessage(getBaseContext(), R.string.unhandled_error_from_server);

                        } else if (res.getResultType() == ResultCode.NotExistAnyData.getCode()) {
                            ToastUtils.handleServerError(getBaseContext(), ResultCode.NotExistAnyData.getMessage());

                        }
                    } catch (Exception ex) {
                        ToastUtils.showInfo(getBaseContext(), getResources().getString(R.string.unhandled_error_from_server));
                    }
                }
            }
        });

    }


    /**
     * Same flow as loadPeriods but for monthly mode: the month list for the year is named with the
     * month1 to month12 strings and stored in the same periods field, so the period dialog and
     * showPeriod serve both modes.
     */
    private void loadMonths() {
        WorkSummaryApi.loadEosMonthList(Integer.parseInt(selectedYear.getName()), new ResultListener() {
            @Override
            public void onResult(ApiResult result) {
                showProgress(false);
                if (result.code != ResponseStatus.OK) {
                    handleUnauthorized(result);
                } else {
                    try {
                        MonthNumberResponse res = (MonthNumberResponse) result.body;
                        if (res.getResultType() == ResultCode.Ok.getCode()) {
                            periods = res.getItems();

                            for (int i = 0; i < periods.size(); i++) {
                                // As with periods, numbers outside 1 to 12 keep the server name.
                                // Example: period 7 becomes the month7 string.
                                switch (periods.get(i).getPeriod()) {
                                    case 1:
                                        periods.get(i).setName(getResources().getString(R.string.month1));
                                        break;
                                    case 2:
                                        periods.get(i).setName(getResources().getString(R.string.month2));
                                        break;
                                    case 3:
                                        periods.get(i).setName(getResources().getString(R.string.month3));
                                        break;
                                    case 4:
                                        periods.get(i).setName(getResources().getString(R.string.month4));
                                        break;
                                    case 5:
                                        periods.get(i).setName(getResources().getString(R.string.month5));
                                        break;
                                    case 6:
                                        periods.get(i).setName(getResources().getString(R.string.month6));
                                        break;
                                    case 7:
                                        periods.get(i).setName(getResources().getString(R.string.month7));
                                        break;
                                    case 8:
                                        periods.get(i).setName(getResources().getString(R.string.month8));
                                        break;
                                    case 9:
                                        periods.get(i).setName(getResources().getString(R.string.month9));
                                        break;
                                    case 10:
                                        periods.get(i).setName(getResources().getString(R.string.month10));
                                        break;
                                    case 11:
                                        periods.get(i).setName(getResources().getString(R.string.month11));
                                        break;
                                    case 12:
                                        periods.get(i).setName(getResources().getString(R.string.month12));
                                        break;

                                }
                            }

                                // The first month is selected automatically, so a year pick in
                                // monthly mode reloads the summary for that month.
                                if (periods.size() > 0) {
                                    showPeriod(periods.get(0));
                                } else if (periods.size() == 0) {
                                    showPeriod(null);
                                }
                        } else if (res.getResultType() == ResultCode.Fail.getCode()) {
                            ToastUtils.showErrorMessage(getBaseContext(), R.string.unhandled_error_from_server);

                        } else if (res.getResultType() == ResultCode.NotExistAnyData.getCode()) {
                            ToastUtils.handleServerError(getBaseContext(), ResultCode.NotExistAnyData.getMessage());

                        }
                    } catch (Exception ex) {
                        ToastUtils.showInfo(getBaseContext(), getResources().getString(R.string.unhandled_error_from_server));
                    }
                }
            }
        });

    }

    /**
     * Sends calendarType, the session person number, the selected period number and the normalized
     * year name. The reply's first record fills the seven text views, and each failure code hides
     * the result block.
     */
    private void loadFunctionalities() {
        WorkSummaryApi.loadPersonWork(calendarType,AppSession.getPersonNo(), selectedPeriod.getPeriod(), TextUtil.normalizeInput(selectedYear.getName()), new ResultListener() {
            @Override
            public void onResult(ApiResult result) {
                // Hides the progress that showPeriod turned on before this request.
                showProgress(false);
                if (result.code != ResponseStatus.OK) {
                    handleUnauthorized(result);
                } else {
                    try {
                        OvertimeListResponse res = (OvertimeListResponse) result.body;
                        if(res.getResultType() == ResultCode.Ok.getCode()) {
                            functionalities = res.getItems();
                            // the server sends the text "null" when nothing has been calculated yet
                            if(functionalities.get(0).getApprovedOvertime().equals("null")){
                                ToastUtils.showShortInfo(getBaseContext(), R.string.no_calculate_functionality);
                                functionalityLayout.setVisibility(View.GONE);


                            }
                            else {
                                // The block becomes visible before the texts are set, and stays
                                // visible until a later reply or an empty period list hides it.
                                functionalityLayout.setVisibility(View.VISIBLE);

                                // Every value is shown as the server's text; nothing is parsed or
                                // formatted here.
                                dayText.setText(functionalities.get(0).getWorkDay());
                                hourText.setText(functionalities.get(0).getWorkHours());
                                extraWorkText.setText(functionalities.get(0).getApprovedOvertime());
                                deficitWorkText.setText(functionalities.get(0).getDeficit());
                                usedVacationText.setText(functionalities.get(0).getEstehghaghiLeave());
                                noPayedVacationText.setText(functionalities.get(0).getBedoneHoghoghLeave());
                                missionText.setText(functionalities.get(0).getMission());

                                // A status of "-1" still shows the values, then adds the record's
                                // description as a server error toast.
                                if(functionalities.get(0).getStatus().equals("-1"))
                                    ToastUtils.handleServerError(getBaseContext(), functionalities.get(0).getDescription());

                            }
                        }else if(res.getResultType() == ResultCode.CanNotLoad.getCode()) {
                            ToastUtils.handleServerError(getBaseContext(), res.getMessage());
                            functionalityLayout.setVisibility(View.GONE);

                        }
                        else if(res.getResultType() == ResultCode.NotExistAnyData.getCode()) {
                            ToastUtils.showInfo(getBaseContext(), res.getMessage());
                            functionalityLayout.setVisibility(View.GONE);

                        }
                        else if(res.getResultType() == ResultCode.Fail.getCode()) {
                            ToastUtils.showErrorMessage(getBaseContext(), R.string.unhandled_error_from_server);
                            functionalityLayout.setVisibility(View.GONE);

                        }
                    }catch (Exception e){
                        ToastUtils.showInfo(getBaseContext(), getResources().getString(R.string.unhandled_error_from_server));

                    }
                }
            }
        });
    }



    /**
     * Order matters: the layout is set before initViews looks up views, and calendarType is copied
     * before loadYears uses it. The progress shown here is hidden in the year callback.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_periodic_functionality);
        calendarType = HomeActivity.periodType;
        initViews();
        showProgress(true);
        loadYears();

    }

}
