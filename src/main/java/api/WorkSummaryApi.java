/*
 * Fetches work summary data through static calls that each start one ApiTask: period and month
 * lists, year lists, per-person work, day totals and daily records. The callback's load assembles
 * a GET URL from HttpHelper.authToken. The two calls taking a ReportPeriod choose the endpoint
 * folder by whether the period is Monthly. onResult forwards results that already carry a message,
 * and otherwise parses the body as JSON into a typed response placed in result.body with code OK.
 * Parse failures report the exception text with UnHandlerError, except in loadPersonDayWorksTotal,
 * which uses InternalServerError.
 */
package api;

import android.util.Log;

import app.attendance.codes.ReportPeriod;
import app.attendance.codes.ResponseStatus;
import app.data.CodeListResponse;
import app.data.LeaveListResponse;
import app.data.MonthNumberResponse;
import app.data.OvertimeListResponse;
import app.data.PeriodListResponse;
import app.data.WorkReportResponse;
import app.net.ApiResult;
import app.net.ApiTask;
import app.net.HttpHelper;
import app.ui.ResultListener;
import app.util.TextUtil;

import org.json.JSONObject;

public class WorkSummaryApi {

    /**
     * Lists the periods of the given year from the periodwork endpoint and delivers a
     * PeriodListResponse; loadEosMonthList is the monthly counterpart.
     */
    public static void loadEosPeriodList(final int year, final ResultListener listener) {


        ApiTask api = new ApiTask(new ApiTask.Callback() {
            @Override
            public ApiResult load(Void... params) {
                return HttpHelper.get(HttpHelper.authToken
                        + "periodwork/GetEosPeriodList?year=" + year);
            }

            @Override
            public void onResult(ApiResult result) {
                if (result.message != null) {
                    listener.onResult(result);
                    return;
                }
                try {
                    JSONObject json = new JSONObject(result.body.toString());
                    PeriodListResponse resp = new PeriodListResponse();
                    resp.parseResponse(json);
                    result.body = resp;
                    result.message = null;
                    result.code   = ResponseStatus.OK;
                    listener.onResult(result);
                } catch (Exception e) {
                    result.message = e.getMessage();
                    result.code   = ResponseStatus.UnHandlerError;
                    listener.onResult(result);
                }
            }
        });

        api.execute();
    }
    public static void loadEosYearsList(final ReportPeriod period, final ResultListener listener) {


        ApiTask api = new ApiTask(new ApiTask.Callback() {
            // folder belongs to this one callback instance and is set in load before it is read,
            // so it carries no state between calls to loadEosYearsList.
            private String folder;
            @Override
            public ApiResult load(Void... params) {
                // Only Monthly selects MonthlyWork, and any other value selects periodwork,
                // including null, because the test compares identity. For Monthly the URL becomes
                // HttpHelper.authToken + "MonthlyWork/GetEosYearsList".
                if (period == ReportPeriod.Monthly){

                    folder = "MonthlyWork";
                }
                else {

                    folder =   "periodwork";
                }
                return HttpHelper.get(HttpHelper.authToken
                        + folder + "/GetEosYearsList");
            }

            @Override
            public void onResult(ApiResult result) {
                if (result.message != null) {
                    listener.onResult(result);
                    return;
                }
                try {
                    JSONObject json = new JSONObject(result.body.toString());
                    // Both folders yield a CodeListResponse, so callers handle monthly and period
                    // years the same way.
                    CodeListResponse resp = new CodeListResponse();
                    resp.parseResponse(json);
                    result.body = resp;
                    result.message = null;
                    result.code   = ResponseStatus.OK;
                    listener.onResult(result);
                } catch (Exception e) {
                    result.message = e.getMessage();
                    result.code   = ResponseStatus.UnHandlerError;
                    listener.onResult(result);
                }
            }
        });

        api.execute();
    }


    /**
     * Loads one person's work for a month or a period and delivers an OvertimeListResponse.
     * periodNo fills the month or the period parameter depending on the ReportPeriod, while year
     * is passed as text without encoding.
     */
    public static void loadPersonWork(final ReportPeriod period, final String perno,
                                      final int periodNo, final String year, final ResultListener listener) {


        ApiTask api = new ApiTask(new ApiTask.Callback() {
            private String path ,periodParam;

            @Override
            public ApiResult load(Void... params) {

                // The path and the query name are chosen together so they stay matched. For
                // example, Monthly with perno P and periodNo 3 yields authToken +
                // "MonthlyWork/GetPersonMonthWork?perno=" + formatPerno(P) + "&month=3&year=" +
                // year. Any other value uses periodwork/GetPersonPeriodWork with "&period=3".
                if (period == ReportPeriod.Monthly){
                    path = "MonthlyWork/GetPersonMonthWork";
                    periodParam = "&month=";

                }
                else {
                    path = "periodwork/GetPersonPeriodWork";
                    periodParam = "&period=";
                }



                // The log line is built from the same path, periodParam and arguments as the
                // request, so it shows the exact URL fetched.
                Log.i("-----============" , "url p1 " + HttpHelper.authToken
                        + path
                        + "?perno="
                        + TextUtil.formatPerno(perno)
                        + periodParam
                        + periodNo
                        + "&year="
                        + year);
                return HttpHelper.get(HttpHelper.authToken
                        + path
                        + "?perno="
                        + TextUtil.formatPerno(perno)
                        + periodParam
                        + periodNo
                        + "&year="
                        + year);
            }

            @Override
            public void onResult(ApiResult result) {
                if (result.message != null) {
                    listener.onResult(result);
                    return;
                }
                try {
                    JSONObject json = new JSONObject(result.body.toString());
                    OvertimeListResponse resp = new OvertimeListResponse();
                    resp.parseResponse(json);
                    result.body = resp;
                    result.message = null;
                    result.code   = ResponseStatus.OK;
                    listener.onResult(result);
                } catch (Exception e) {
                    result.message = e.getMessage();
                    result.code   = ResponseStatus.UnHandlerError;
                    listener.onResult(result);
                }
            }
        });

        api.execute();
    }

    /**
     * Loads one person's records for one date and delivers a LeaveListResponse. perno goes through
     * TextUtil.formatPerno and the date through TextUtil.encode, the only encoded value in this
     * class.
     */
    public static void loadPersonIoInfo(final String perno, final String date,
                                        final ResultListener listener) {
        ApiTask api = new ApiTask(new ApiTask.Callback() {
            @Override
            public ApiResult load(Void... params) {
                return HttpHelper.get(HttpHelper.authToken
                        + "IoInfo"
                        + "/GetPersonIoInfo?perno="
                        + TextUtil.formatPerno(perno)
                        + "&date="+ TextUtil.encode(date));
            }

            @Override
            public void onResult(ApiResult result) {
                if (result.message != null) {
                    listener.onResult(result);
                    return;
                }
                try {
                    JSONObject json = new JSONObject(result.body.toString());
                    LeaveListResponse resp = new LeaveListResponse();
                    resp.parseResponse(json);
                    result.body = resp;
                    result.message = null;
                    result.code   = ResponseStatus.OK;
                    listener.onResult(result);
                } catch (Exception e) {
                    result.message = e.getMessage();
                    result.code   = ResponseStatus.UnHandlerError;
                    listener.onResult(result);
                }
            }
        });

        api.execute();
    }


    /**
     * Requests a person's day work totals between two dates and delivers a WorkReportResponse.
     * Only perno is formatted; the dates are appended as given. Unlike the other calls in this
     * class, the path has no folder prefix.
     */
    public static void loadPersonDayWorksTotal(final String perno, final String beginDate,
                                               final String endDate, final ResultListener listener) {


        ApiTask api = new ApiTask(new ApiTask.Callback() {
            @Override
            public ApiResult load(Void... params) {
                Log.i("----=====------", "url " + HttpHelper.authToken + "GetPersonDayWorksTotal?perno="
                        + TextUtil.formatPerno(perno)
                        + "&beginDate="
                        + beginDate
                        + "&endDate="
                        + endDate);
                return HttpHelper.get(HttpHelper.authToken
                        + "GetPersonDayWorksTotal?perno="
                        + TextUtil.formatPerno(perno)
                        + "&beginDate="
                        + beginDate
                        + "&endDate="
                        + endDate);
            }

            @Override
            public void onResult(ApiResult result) {
                if (result.message != null) {
                    listener.onResult(result);
                    return;
                }
                try {
                    JSONObject json = new JSONObject(result.body.toString());
                    WorkReportResponse resp = new WorkReportResponse();
                    resp.parseResponse(json);
                    result.body = resp;
                    result.message = null;
                    result.code   = ResponseStatus.OK;
                    listener.onResult(result);
                } catch (Exception e) {
                    result.message = e.getMessage();
                    result.code   = ResponseStatus.InternalServerError;
                    listener.onResult(result);
                }
            }
        });

        api.execute();
    }


    /**
     * Lists the months of a year from the MonthlyWork endpoint and delivers a MonthNumberResponse.
     */
    public static void loadEosMonthList(final int year, final ResultListener listener) {


        ApiTask api = new ApiTask(new ApiTask.Callback() {
            @Override
            public ApiResult load(Void... params) {
                return HttpHelper.get(HttpHelper.authToken
                        + "MonthlyWork/GetEosMonthList?year=" + year);
            }

            @Override
            public void onResult(ApiResult result) {
                if (result.message != null) {
                    listener.onResult(result);
                    return;
                }
                // Any exception while parsing, including one from a null body, is reported as
                // UnHandlerError so the listener is still called.
                try {
                    JSONObject json = new JSONObject(result.body.toString());
                    MonthNumberResponse resp = new MonthNumberResponse();
                    resp.parseResponse(json);
                    result.body = resp;
                    result.message = null;
                    result.code   = ResponseStatus.OK;
                    listener.onResult(result);
                } catch (Exception e) {
                    result.message = e.getMessage();
                    result.code   = ResponseStatus.UnHandlerError;
                    listener.onResult(result);
                }
            }
        });

        api.execute();
    }


}
