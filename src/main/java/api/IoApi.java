/*
 * Wraps the Io record endpoints as static calls that each run one ApiTask. The callback's load
 * builds a request from HttpHelper.authToken plus a path and query or form fields, and onResult
 * turns the JSON reply into a typed list or response object. Results whose message is already set
 * pass to the listener unchanged; otherwise the parsed object replaces result.body and the code
 * becomes OK. Every call catches any exception during parsing and reports it with UnHandlerError
 * and the exception text. Query values are appended as given, except the perno in
 * loadPeriodBeginAndEndDate, which is trimmed and encoded.
 */
package api;

import android.util.Log;

import app.attendance.codes.ResponseStatus;
import app.net.ApiResult;
import app.net.ApiTask;
import app.net.HttpHelper;
import app.requests.AbsenceRecordList;
import app.requests.ApprovedRequestList;
import app.requests.PageRequestList;
import app.requests.TypedPeriodList;
import app.ui.ResultListener;
import app.util.TextUtil;
import response.BooleanResponse;
import response.IntegerResponse;
import response.StatusResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class IoApi {

    /**
     * Requests detail of one Io record by id and year and delivers an ApprovedRequestList. Both
     * values are ints, so they concatenate as plain decimal digits; for example, ioId 42 gives
     * id=42 in the query.
     */
    public static void loadIoDetail(final int ioId, final int year, final ResultListener listener) {


        ApiTask api = new ApiTask(new ApiTask.Callback() {
            @Override
            public ApiResult load(Void... params) {
                return HttpHelper.get(HttpHelper.authToken
                        + "IoInfo/GetIoDetail?id="
                        + ioId
                        + "&year="
                        + year);
            }

            @Override
            public void onResult(ApiResult result) {
                if (result.message != null) {
                    listener.onResult(result);
                    return;
                }
                // Parsing runs inside the try so that a malformed body, or a null body whose
                // toString throws, still reaches the listener as UnHandlerError.
                try {
                    JSONObject json = new JSONObject(result.body.toString());
                    ApprovedRequestList resp = new ApprovedRequestList();
                    resp.parseApprovedRequests(json);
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
     * Fetches the records of one employee for one period and delivers an AbsenceRecordList. The
     * month argument is sent as periodNumber and empId as employeeid, both unencoded, so empId
     * must already be URL-safe.
     */
    public static void loadFullPeriodIoInfo(final int month, final String empId, final int year,
                                            final ResultListener listener) {


        ApiTask api = new ApiTask(new ApiTask.Callback() {
            @Override
            public ApiResult load(Void... params) {
                // The logged URL is built with the same expression as the request below, so the
                // log mirrors exactly what is fetched.
                Log.i("========0000" , "url " + HttpHelper.authToken
                        + "ioinfo/GetFullPeriodIoInfoWithinFlageOfRequestedPages?employeeid="
                        + empId
                        + "&periodNumber="
                        + month
                        + "&year="
                        + year);
                return HttpHelper.get(HttpHelper.authToken
                        + "ioinfo/GetFullPeriodIoInfoWithinFlageOfRequestedPages?employeeid="
                        + empId
                        + "&periodNumber="
                        + month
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
                    AbsenceRecordList resp = new AbsenceRecordList();
                    resp.parseAbsenceRecords(json);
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
     * Queries a server setting through a fixed path with no parameters and delivers a
     * BooleanResponse that callers read from result.body.
     */
    public static void checkIsCommentRequired( final ResultListener listener) {


        ApiTask api = new ApiTask(new ApiTask.Callback() {
            @Override
            public ApiResult load(Void... params) {
                Log.i("-----======)" , "url " + HttpHelper.authToken
                        + "setting/CheckIsCommentRequired");
                return HttpHelper.get(HttpHelper.authToken
                        + "setting/CheckIsCommentRequired");
            }

            @Override
            public void onResult(ApiResult result) {
                if (result.message != null) {
                    listener.onResult(result);
                    return;
                }
                try {
                    // The body is logged before JSON parsing, so even a reply that fails to parse
                    // appears in the log.
                    Log.i("-----======)" , "item.Result.toString() " +result.body.toString());
                    JSONObject json = new JSONObject(result.body.toString());
                    Log.i("-----======)" , "jsonObject " +json);
                    BooleanResponse resp = new BooleanResponse();
                    Log.i("-----======)" , "stringResponse " +resp);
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
     * Requests period boundaries for an employee and year and delivers a TypedPeriodList. perno is
     * trimmed and then encoded, so surrounding spaces never reach the query. Calling trim on a
     * null perno throws inside load. The period number is fixed at 1 in the URL whatever the
     * arguments.
     */
    public static void loadPeriodBeginAndEndDate(final String perno, final int year,
                                                 final ResultListener listener) {


        ApiTask api = new ApiTask(new ApiTask.Callback() {
            @Override
            public ApiResult load(Void... params) {
                return HttpHelper.get(HttpHelper.authToken
                        + "ioinfo/GetPeriodBeginAndEndDate?employeeId="
                        + TextUtil.encode(perno.trim())
                        + "&periodNumber=1&year="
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
                    TypedPeriodList resp = new TypedPeriodList();
                    resp.parseTypedPeriods(json);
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
     * Sends theDate unencoded to GetDefaultPeriod and delivers an IntegerResponse. The caller must
     * therefore format the date as the server expects and keep it URL-safe.
     */
    public static void loadDefaultPeriod(final String theDate, final ResultListener listener) {


        ApiTask api = new ApiTask(new ApiTask.Callback() {
            @Override
            public ApiResult load(Void... params) {
                Log.i("========0000" , "url io period " + HttpHelper.authToken
                        + "sections/GetDefaultPeriod?theDate="
                        + theDate);
                return HttpHelper.get(HttpHelper.authToken
                        + "sections/GetDefaultPeriod?theDate="
                        + theDate);
            }

            @Override
            public void onResult(ApiResult result) {
                if (result.message != null) {
                    listener.onResult(result);
                    return;
                }
                try {
                    JSONObject json = new JSONObject(result.body.toString());
                    IntegerResponse resp = new IntegerResponse();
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
     * Lists archived records for perno between beginDate and endDate, filtered by searchKind, and
     * delivers a PageRequestList. Sorting is fixed in the query to descending by CLOCKDATE. No
     * argument is encoded, so callers must pass URL-safe text.
     */
    public static void loadIoListForArchive(final String perno, final String beginDate,
                                            final String endDate,final String searchKind, final ResultListener listener) {

        ApiTask api = new ApiTask(new ApiTask.Callback() {
            @Override
            public ApiResult load(Void... params) {
                Log.i("=====+++++++",  "io url " + HttpHelper.authToken + "IoInfo/GetIoListForArchive?perno="
                        + perno
                        + "&beginDate="
                        + beginDate
                        + "&endDate="
                        + endDate
                        + "&searchKind=" + searchKind
                        + "&sortType=desc&sortExpression=CLOCKDATE");

                // The request repeats the logged expression character for character, so any change
                // to the query must be made in both places to keep the log accurate.
                return HttpHelper.get(HttpHelper.authToken + "IoInfo/GetIoListForArchive?perno="
                        + perno
                        + "&beginDate="
                        + beginDate
                        + "&endDate="
                        + endDate
                        + "&searchKind=" + searchKind
                        + "&sortType=desc&sortExpression=CLOCKDATE");
            }

            @Override
            public void onResult(ApiResult result) {
                if (result.message != null) {
                    listener.onResult(result);
                    return;
                }
                try {
                    JSONObject json = new JSONObject(result.body.toString());
                    PageRequestList resp = new PageRequestList();
                    resp.parsePageRequests(json);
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
     * Submits one record as a form POST to AddIo and delivers a StatusResponse. The form carries
     * seven fields in a fixed order. ioKind becomes its decimal text by concatenation with an
     * empty string; for example, 2 becomes "2".
     */
    public static void addIo(final String inDate, final String inTime,final String perno, final String clockValue,
                             final String description,final int ioKind, final String id,
                             final ResultListener listener) {

        ApiTask api = new ApiTask(new ApiTask.Callback() {
            @Override
            public ApiResult load(Void... params) {
                List<NameValuePair> paramList = new ArrayList<NameValuePair>();
                paramList.add(new BasicNameValuePair("InDate", inDate));
                paramList.add(new BasicNameValuePair("InTime", inTime));
                paramList.add(new BasicNameValuePair("Perno", perno));
                // the clock value is always sent empty
                paramList.add(new BasicNameValuePair("ClockValue", null));
                paramList.add(new BasicNameValuePair("Description", description));
                paramList.add(new BasicNameValuePair("IoKind", ioKind+""));
                paramList.add(new BasicNameValuePair("Id", id));
                return HttpHelper.postForm(HttpHelper.authToken + "AddIo" , paramList);
            }

            @Override
            public void onResult(ApiResult result) {
                if (result.message != null) {
                    listener.onResult(result);
                    return;
                }
                try {
                    JSONObject json = new JSONObject(result.body.toString());
                    // StatusResponse replaces the raw body, so listeners read the outcome from
                    // that object rather than from JSON text.
                    StatusResponse resp = new StatusResponse();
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
