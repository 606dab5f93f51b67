/*
 * Wraps the mission endpoints of the server as static calls that report to a ResultListener. Every
 * method builds an ApiTask around a callback and calls execute(). The callback's load builds a URL
 * or a form from HttpHelper.authToken plus an endpoint path and returns the ApiResult of
 * HttpHelper.get or HttpHelper.postForm. Its onResult forwards a result that already carries a
 * message unchanged. Otherwise it parses the body text as a JSON object into a list or response
 * model, puts that model in body, clears message and sets code to OK. If parsing throws, the
 * exception's message and an error code go into the result instead; the only state involved is the
 * static authToken read when each request is built.
 */
package api;

import android.util.Log;

import eos.webkart.MissionArchiveActivity;
import eos.webkart.ShowInputOutputVacationMissionInDayActivity;

import data.schedule.CodeNameList;
import data.schedule.CategoryList;
import data.schedule.PageRecordList;
import data.schedule.PageSlotList;
import data.schedule.ScheduleEntryList;

import app.attendance.codes.ResponseStatus;
import response.BooleanResponse;
import app.net.ApiResult;
import app.net.ApiTask;
import app.net.HttpHelper;
import app.ui.ResultListener;
import app.util.TextUtil;

import response.ListResponse;
import response.StatusResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MissionApi {

    /**
     * Requests the mission type list and, on success, leaves a CategoryList in result.body.
     */
    public static void fetchMissionTypeList(final ResultListener listener) {

        new ApiTask(new ApiTask.Callback() {
            @Override
            public ApiResult load(Void... params) {
                // No query string is added here: the path is appended directly to
                // HttpHelper.authToken, so that value must already end where the endpoint path
                // begins.
                return HttpHelper.get(HttpHelper.authToken + "Mission/GetWebMissionTypeList");
            }

            @Override
            public void onResult(ApiResult result) {
                // A non-null message marks a request that already failed, so the result goes to
                // the listener unchanged and no parsing is tried.
                if (result.message != null) {
                    listener.onResult(result);
                } else {
                    try {
                        // body is turned into text with toString() before parsing, so it must
                        // print as JSON object text. A null body throws here and is handled by the
                        // catch below.
                        JSONObject jb = new JSONObject(result.body.toString());
                        CategoryList items = new CategoryList();
                        items.parseJson(jb);
                        // The parsed model replaces the raw text, so on success body holds the
                        // CategoryList rather than the server's string.
                        result.body = items;
                        result.message = null;
                        result.code = ResponseStatus.OK;
                        listener.onResult(result);
                    } catch (Exception e) {
                        // Any exception from parsing, including a null body or text that is not a
                        // JSON object, becomes an UnHandlerError result carrying the exception's
                        // message.
                        result.message = e.getMessage();
                        result.code = ResponseStatus.UnHandlerError;
                        listener.onResult(result);
                    }
                }
            }
        }).execute();
    }

    /**
     * Loads the details of one mission page for a person, a year and a dbKind, delivered on
     * success as a ScheduleEntryList.
     */
    public static void fetchMissionDetail(final String pageNo, final int year, final int dbKind, final String perno, final ResultListener listener) {

        new ApiTask(new ApiTask.Callback() {
            @Override
            public ApiResult load(Void... params) {
                // The URL is built twice, once for this log line and once for the request below,
                // so a change to the query has to be made in both places to keep the log accurate.
                Log.i("=========*****", "url edit " + HttpHelper.authToken + "Mission/GetMissionDetailForPerson?pageno=" + TextUtil.encode(pageNo) + "&year=" + year + "&dbkind=" + dbKind + "&perno=" + TextUtil.encode(perno));
                // pageNo and perno pass through TextUtil.encode, while year and dbKind are ints
                // concatenated as decimal text; for example year 7 and dbKind 2 add
                // &year=7&dbkind=2 to the query.
                return HttpHelper.get(HttpHelper.authToken + "Mission/GetMissionDetailForPerson?pageno=" + TextUtil.encode(pageNo) + "&year=" + year + "&dbkind=" + dbKind + "&perno=" + TextUtil.encode(perno));
            }

            @Override
            public void onResult(ApiResult result) {
                if (result.message != null) {
                    listener.onResult(result);
                } else {
                    try {
                        JSONObject jb = new JSONObject(result.body.toString());
                        ScheduleEntryList items = new ScheduleEntryList();
                        // parseJson fills the list from the parsed object, and any exception it
                        // throws is handled by the catch below like a parse failure.
                        items.parseJson(jb);
                        result.body = items;
                        result.message = null;
                        result.code = ResponseStatus.OK;
                        listener.onResult(result);
                    } catch (Exception e) {
                        result.message = e.getMessage();
                        result.code = ResponseStatus.UnHandlerError;
                        listener.onResult(result);
                    }
                }
            }
        }).execute();
    }

    /**
     * Fetches the hours recorded against one mission page in a year, delivered on success as a
     * PageSlotList.
     */
    public static void fetchMissionHours(final String pageNo, final int year, final ResultListener listener) {

        new ApiTask(new ApiTask.Callback() {
            @Override
            public ApiResult load(Void... params) {
                Log.i("----====", "url hour " + HttpHelper.authToken + "Mission/GetMissionHourForMission?pageNo=" + TextUtil.encode(pageNo.trim()) + "&year=" + year);
                // pageNo is trimmed before encoding, so leading or trailing spaces never reach the
                // query, and pageNo must not be null because trim() is called on it. The key is
                // spelled pageNo here, while fetchMissionDetail sends pageno.
                return HttpHelper.get(HttpHelper.authToken + "Mission/GetMissionHourForMission?pageNo=" + TextUtil.encode(pageNo.trim()) + "&year=" + year);
            }

            @Override
            public void onResult(ApiResult result) {
                if (result.message != null) {
                    listener.onResult(result);
                } else {
                    try {
                        JSONObject jb = new JSONObject(result.body.toString());
                        PageSlotList items = new PageSlotList();
                        items.parseJson(jb);
                        result.body = items;
                        result.message = null;
                        result.code = ResponseStatus.OK;
                        listener.onResult(result);
                    } catch (JSONException e) {
                        result.message = e.getMessage();
                        result.code = ResponseStatus.UnHandlerError;
                        listener.onResult(result);
                    }
                }
            }
        }).execute();
    }

    /**
     * Asks the server for the page number that matches a person, a date range, a mission type and
     * a year, delivered on success as a StatusResponse.
     */
    public static void fetchPageNo(final String perno, final String beginDate, final String endDate, final int missionType, final int year, final ResultListener listener) {

        new ApiTask(new ApiTask.Callback() {
            @Override
            public ApiResult load(Void... params) {
                Log.i("=========*****", "url hour " + HttpHelper.authToken + "GetMissionPageNo?perno=" + perno + "&beginDate=" + beginDate + "&endDate=" + endDate + "&missionType="
                        + missionType + "&year=" + year);
                // This path is appended to authToken without a Mission/ segment, and the string
                // values are concatenated without TextUtil.encode, so they go into the URL exactly
                // as passed; missionType and year become decimal text.
                return HttpHelper.get(HttpHelper.authToken + "GetMissionPageNo?perno=" + perno + "&beginDate=" + beginDate + "&endDate=" + endDate + "&missionType=" + missionType + "&year="
                        + year);
            }

            @Override
            public void onResult(ApiResult result) {
                if (result.message != null) {
                    listener.onResult(result);
                } else {
                    try {
                        JSONObject jb = new JSONObject(result.body.toString());
                        StatusResponse item = new StatusResponse();
                        // The reply is read with parseResponse into a single StatusResponse, not
                        // with parseJson as for the list models above.
                        item.parseResponse(jb);
                        result.body = item;
                        result.message = null;
                        result.code = ResponseStatus.OK;
                        listener.onResult(result);
                    } catch (Exception e) {
                        result.message = e.getMessage();
                        result.code = ResponseStatus.UnHandlerError;
                        listener.onResult(result);
                    }
                }
            }
        }).execute();
    }

    /**
     * Delivers a person's missions as a PageRecordList. type picks the query shape.
     */
    public static void fetchPersonMissionList(final String type, final String perno, final String beginDate, final String endDate, final String searchKind, final ResultListener listener) {

        // query is kept as a field of the callback so that load can pick its value by branch
        // before the URL is built from it.
        new ApiTask(new ApiTask.Callback() {
            String query = null;

            @Override
            public ApiResult load(Void... params) {

                // The archive screen filters by a date range, the daily screen by a single date
                if (type == MissionArchiveActivity.archiveType) {
                    // The archive branch encodes both dates, passes searchKind as given, and fixes
                    // the order to begindate descending through sortType and sortExpression.
                    query = "&beginDate=" + TextUtil.encode(beginDate) + "&endDate=" + TextUtil.encode(endDate) + "&searchKind=" + searchKind + "&sortType=desc&sortExpression=begindate";
                } else if (type == ShowInputOutputVacationMissionInDayActivity.DAILY_TYPE) {
                    // The daily branch sends only beginDate, under the key date; endDate and
                    // searchKind play no part in this request.
                    query = "&date=" + TextUtil.encode(beginDate);
                }
                Log.i("============****", "urllll " + HttpHelper.authToken + "Mission/PersonMissionList?perno=" + TextUtil.encode(perno) + query);
                // Each query built above begins with &, so it attaches directly after the perno
                // parameter, which is always encoded.
                return HttpHelper.get(HttpHelper.authToken + "Mission/PersonMissionList?perno=" + TextUtil.encode(perno) + query);

            }

            @Override
            public void onResult(ApiResult result) {
                if (result.message != null) {
                    listener.onResult(result);
                } else {
                    try {
                        JSONObject jb = new JSONObject(result.body.toString());
                        PageRecordList list = new PageRecordList();
                        list.parseJson(jb);
                        // On success body holds the PageRecordList built from the reply.
                        result.body = list;
                        result.message = null;
                        result.code = ResponseStatus.OK;
                        listener.onResult(result);
                    } catch (Exception e) {
                        result.message = e.getMessage();
                        result.code = ResponseStatus.UnHandlerError;
                        listener.onResult(result);
                    }
                }
            }
        }).execute();
    }

    /**
     * Posts one time range for a mission page as a form, delivered on success as a ListResponse.
     */
    public static void addMissionHour(final String personNo, final String pageNo, final String beginDate, final String endDate, final String beginTime, final String endTime, final ResultListener listener) {

        new ApiTask(new ApiTask.Callback() {
            @Override
            public ApiResult load(Void... params) {
                // Each argument becomes one form field under a fixed key, and the fields are added
                // in the order Perno, PageNo, BeginDate, EndDate, BeginTime, EndTime.
                List<NameValuePair> valueEntity = new ArrayList<>();
                valueEntity.add(new BasicNameValuePair("Perno", personNo));
                valueEntity.add(new BasicNameValuePair("PageNo", pageNo));
                valueEntity.add(new BasicNameValuePair("BeginDate", beginDate));
                valueEntity.add(new BasicNameValuePair("EndDate", endDate));
                valueEntity.add(new BasicNameValuePair("BeginTime", beginTime));
                valueEntity.add(new BasicNameValuePair("EndTime", endTime));

                // AddMissionHour is posted with no segment before it in the path, like
                // GetMissionPageNo and AddMission.
                return HttpHelper.postForm(HttpHelper.authToken + "AddMissionHour", valueEntity);
            }

            @Override
            public void onResult(ApiResult result) {
                if (result.message != null) {
                    listener.onResult(result);
                } else {
                    try {
                        JSONObject jb = new JSONObject(result.body.toString());
                        ListResponse item = new ListResponse();
                        // Unlike the other calls in this class, the reply is read into a
                        // ListResponse through parseResponse.
                        item.parseResponse(jb);
                        result.body = item;
                        result.message = null;
                        result.code = ResponseStatus.OK;
                        listener.onResult(result);
                    } catch (Exception e) {
                        result.message = e.getMessage();
                        // In the two posting methods a parse failure is reported as
                        // InternalServerError, whereas the fetch methods use UnHandlerError.
                        result.code = ResponseStatus.InternalServerError;
                        listener.onResult(result);
                    }
                }
            }
        }).execute();
    }


    /**
     * Posts a new mission as a form and delivers the reply as a StatusResponse. With mode 0 every
     * argument is sent. With mode 1 fixed BeginTime and EndTime values are sent instead of
     * beginTime and endTime. With any other mode the form is empty.
     */
    public static void addMission(final String perno, final String beginDate, final String endDate,
                                  final String beginTime, final String endTime, final String description,
                                  final String place, final String cityCode,
                                  final int missionType, final int mode,
                                  final String pageNo, final ResultListener listener) {

        new ApiTask(new ApiTask.Callback() {
            @Override
            public ApiResult load(Void... params) {
                List<NameValuePair> valueEntity = new ArrayList<>();
                // In mode 0 all ten fields carry the caller's values, and missionType becomes
                // decimal text by concatenation with an empty string.
                if (mode == 0) {
                    valueEntity.add(new BasicNameValuePair("BeginDate", beginDate));
                    valueEntity.add(new BasicNameValuePair("EndDate", endDate));
                    valueEntity.add(new BasicNameValuePair("BeginTime", beginTime));
                    valueEntity.add(new BasicNameValuePair("EndTime", endTime));
                    valueEntity.add(new BasicNameValuePair("Perno", perno));
                    valueEntity.add(new BasicNameValuePair("Description", description));
                    valueEntity.add(new BasicNameValuePair("MissionType", missionType + ""));
                    valueEntity.add(new BasicNameValuePair("PageNo", pageNo));
                    valueEntity.add(new BasicNameValuePair("CityCode", cityCode));
                    valueEntity.add(new BasicNameValuePair("Place", place));
                } else if (mode == 1) {
                    // Mode 1 adds the same ten keys in the same order as mode 0; only the two time
                    // fields take different values.
                    valueEntity.add(new BasicNameValuePair("BeginDate", beginDate));
                    valueEntity.add(new BasicNameValuePair("EndDate", endDate));
                    // In mode 1 the beginTime and endTime arguments are ignored.
                    valueEntity.add(new BasicNameValuePair("BeginTime", "n"));
                    valueEntity.add(new BasicNameValuePair("EndTime", "m"));
                    valueEntity.add(new BasicNameValuePair("Perno", perno));
                    valueEntity.add(new BasicNameValuePair("Description", description));
                    valueEntity.add(new BasicNameValuePair("MissionType", missionType + ""));
                    valueEntity.add(new BasicNameValuePair("PageNo", pageNo));
                    valueEntity.add(new BasicNameValuePair("CityCode", cityCode));
                    valueEntity.add(new BasicNameValuePair("Place", place));
                }
                // For a mode other than 0 or 1 no field is added, yet the empty form is still
                // posted to AddMission.
                return HttpHelper.postForm(HttpHelper.authToken + "AddMission", valueEntity);
            }

            @Override
            public void onResult(ApiResult result) {
                if (result.message != null) {
                    listener.onResult(result);
                } else {
                    try {
                        JSONObject jb = new JSONObject(result.body.toString());
                        StatusResponse item = new StatusResponse();
                        // The reply is read into a StatusResponse, the same model fetchPageNo and
                        // fetchDefaultCity use.
                        item.parseResponse(jb);
                        result.body = item;
                        result.message = null;
                        result.code = ResponseStatus.OK;
                        listener.onResult(result);
                    } catch (Exception e) {
                        result.message = e.getMessage();
                        result.code = ResponseStatus.InternalServerError;
                        listener.onResult(result);
                    }
                }
            }
        }).execute();
    }

    /**
     * Loads the list of cities, delivered on success as a CodeNameList.
     */
    public static void fetchCityList(final ResultListener listener) {

        new ApiTask(new ApiTask.Callback() {
            @Override
            public ApiResult load(Void... params) {
                return HttpHelper.get(HttpHelper.authToken + "Mission/GetCityList");
            }

            @Override
            public void onResult(ApiResult result) {
                if (result.message != null) {
                    listener.onResult(result);
                } else {
                    try {
                        JSONObject jb = new JSONObject(result.body.toString());
                        CodeNameList items = new CodeNameList();
                        items.parseJson(jb);
                        result.body = items;
                        result.message = null;
                        result.code = ResponseStatus.OK;
                        listener.onResult(result);
                    } catch (Exception e) {
                        result.message = e.getMessage();
                        result.code = ResponseStatus.UnHandlerError;
                        listener.onResult(result);
                    }
                }
            }
        }).execute();
    }

    /**
     * Gets the default city as a StatusResponse. As with fetchPageNo, the path has no Mission/
     * segment.
     */
    public static void fetchDefaultCity(final ResultListener listener) {

        new ApiTask(new ApiTask.Callback() {
            @Override
            public ApiResult load(Void... params) {
                return HttpHelper.get(HttpHelper.authToken + "GetDefaultCity");
            }

            @Override
            public void onResult(ApiResult result) {
                if (result.message != null) {
                    listener.onResult(result);
                } else {
                    try {
                        JSONObject jb = new JSONObject(result.body.toString());
                        StatusResponse item = new StatusResponse();
                        item.parseResponse(jb);
                        result.body = item;
                        result.message = null;
                        result.code = ResponseStatus.OK;
                        listener.onResult(result);
                    } catch (Exception e) {
                        result.message = e.getMessage();
                        result.code = ResponseStatus.UnHandlerError;
                        listener.onResult(result);
                    }
                }
            }
        }).execute();
    }

    /**
     * Asks whether a comment is required, delivered on success as a BooleanResponse read with
     * parseResponse. The path uses a setting/ segment instead of Mission/.
     */
    public static void checkCommentRequired(final ResultListener listener) {

        new ApiTask(new ApiTask.Callback() {
            @Override
            public ApiResult load(Void... params) {
                return HttpHelper.get(HttpHelper.authToken + "setting/CheckIsCommentRequired");
            }

            @Override
            public void onResult(ApiResult result) {
                if (result.message != null) {
                    listener.onResult(result);
                } else {
                    try {
                        JSONObject jb = new JSONObject(result.body.toString());
                        BooleanResponse item = new BooleanResponse();
                        item.parseResponse(jb);
                        result.body = item;
                        result.message = null;
                        result.code = ResponseStatus.OK;
                        listener.onResult(result);
                    } catch (JSONException e) {
                        result.message = e.getMessage();
                        result.code = ResponseStatus.UnHandlerError;
                        listener.onResult(result);
                    }
                }
            }
        }).execute();
    }
}
