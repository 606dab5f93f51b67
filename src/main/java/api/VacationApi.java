/*
 * Wraps the employee-side vacation endpoints as static methods that each start one ApiTask. The
 * load step builds a GET URL from HttpHelper.authToken and a path, or, for adding a vacation, a
 * form body sent with postForm. The onResult step forwards any result that already carries a
 * message. Otherwise it parses the body as JSON into one typed model: lookup codes, schedule
 * events, remaining balances, schedule entries, a status or a boolean. That model replaces
 * result.body and the code becomes OK. On a caught exception, its message and UnHandlerError are
 * stored instead.
 */
package api;

import android.util.Log;

import app.net.ApiResult;
import app.net.ApiTask;
import app.net.HttpHelper;
import app.attendance.codes.ResponseStatus;
import response.BooleanResponse;
import app.model.archive.RemainingBalanceList;
import app.model.archive.ScheduleEntryList;
import app.model.archive.ScheduleEventList;
import app.model.archive.LookupCodeList;
import app.ui.ResultListener;
import app.util.TextUtil;

import eos.webkart.ShowInputOutputVacationMissionInDayActivity;
import eos.webkart.VacationArchiveActivity;

import response.StatusResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Basic vacation operations.
 */
public class VacationApi {

    /**
     * Loads the list of vacation types into a LookupCodeList. The request takes no parameters.
     */
    public static void getVacationTypes(final ResultListener listener)

    {
        new ApiTask(new ApiTask.Callback() {
            @Override
            public ApiResult load(Void... params) {
                return HttpHelper.get(HttpHelper.authToken + "Vacation/GetWebVacationTypeList");
            }

            @Override
            public void onResult(ApiResult result) {
                if (result.message != null) {
                    listener.onResult(result);
                    return;
                }
                try {
                    JSONObject json = new JSONObject(result.body.toString());
                    LookupCodeList data = new LookupCodeList();
                    data.parseItems(json);
                    result.body = data;
                    result.message = null;
                    result.code = ResponseStatus.OK;
                    listener.onResult(result);
                } catch (JSONException e) {
                    // Only JSONException is caught, so a null body, which makes toString throw a
                    // NullPointerException, is not turned into UnHandlerError by this method.
                    result.message = e.getMessage();
                    result.code = ResponseStatus.UnHandlerError;
                    listener.onResult(result);
                }
            }
        }).execute();

    }


    /**
     * Fetches the events of one vacation, identified by page number and year for one person.
     * attenTableKind is sent under the query name dbkind.
     */
    public static void getVacationDetail(final String pageNo, final int year, final int attenTableKind, final String perNo, final ResultListener listener)

    {
        new ApiTask(new ApiTask.Callback() {
            @Override
            public ApiResult load(Void... params) {

                // pageNo and perNo pass through TextUtil.encode. The other values are appended as
                // given.
                return HttpHelper.get(HttpHelper.authToken + "Vacation/GetVacationDetailForPerson?" +
                        "pageno=" + TextUtil.encode(pageNo) +
                        "&year=" + year +
                        "&dbkind=" + attenTableKind +
                        "&perno=" + TextUtil.encode(perNo));
            }

            @Override
            public void onResult(ApiResult result) {
                if (result.message != null) {
                    listener.onResult(result);
                    return;
                }
                try {
                    // The parse path matches getVacationTypes, with ScheduleEventList.parseEvents
                    // as the parser, and also catches only JSONException.
                    JSONObject json = new JSONObject(result.body.toString());
                    ScheduleEventList data = new ScheduleEventList();
                    data.parseEvents(json);
                    result.body = data;
                    result.message = null;
                    result.code = ResponseStatus.OK;
                    listener.onResult(result);
                } catch (JSONException e) {
                    result.message = e.getMessage();
                    result.code = ResponseStatus.UnHandlerError;
                    listener.onResult(result);
                }
            }
        }).execute();

    }

    /**
     * Requests the remaining vacation balances for one person. perno must be non-null because it
     * is trimmed before encoding, so " 123 " is sent as perno=123.
     */
    public static void getVacationRemain(final String perno, final ResultListener listener) {

        new ApiTask(new ApiTask.Callback() {
            @Override
            public ApiResult load(Void... params) {
                Log.i("------------=====)", HttpHelper.authToken + "Vacation/VacationRemain?perno=" + TextUtil.encode(perno.trim()));
                return HttpHelper.get(HttpHelper.authToken + "Vacation/VacationRemain?perno=" + TextUtil.encode(perno.trim()));
            }

            @Override
            public void onResult(ApiResult result) {

                if (result.message != null) {
                    listener.onResult(result);
                    return;
                }
                try {
                    // Unlike the type and detail lookups, every exception here, including one from
                    // a null body, becomes UnHandlerError.
                    JSONObject json = new JSONObject(result.body.toString());
                    RemainingBalanceList data = new RemainingBalanceList();
                    // parseBalances fills a RemainingBalanceList, which the listener receives as
                    // result.body on OK.
                    data.parseBalances(json);
                    result.body = data;
                    result.message = null;
                    result.code = ResponseStatus.OK;
                    listener.onResult(result);
                } catch (Exception e) {
                    result.message = e.getMessage();
                    result.code = ResponseStatus.UnHandlerError;
                    listener.onResult(result);
                }
            }
        }).execute();
    }

    /**
     * Lists a person's vacations. archiveType, compared by reference with the two activity
     * constants, chooses between a date-range query and a single-day query.
     */
    public static void getPersonVacationList(final String archiveType, final String perno,
                                             final String beginDate, final String endDate,
                                             final String searchKind, final ResultListener listener) {

        new ApiTask(new ApiTask.Callback() {
            // Holds the query tail that load appends after perno. It stays null when archiveType
            // is neither constant.
            String query = null;

            @Override
            public ApiResult load(Void... params) {
                // Archive mode sends encoded beginDate and endDate, searchKind as given, and fixed
                // sorting by begindate in descending order.
                if (archiveType == VacationArchiveActivity.ARCHIVE_TYPE) {
                    query = "&beginDate=" + TextUtil.encode(beginDate) +
                            "&endDate=" + TextUtil.encode(endDate) +
                            "&searchKind=" + searchKind + "&sortType=desc&sortExpression=begindate";
                } else if (archiveType == ShowInputOutputVacationMissionInDayActivity.DAILY_TYPE) {
                    // Daily mode uses beginDate as the single date, and endDate and searchKind are
                    // not sent.
                    query = "&date=" + TextUtil.encode(beginDate);
                }

                Log.i("-----====>", "archive url " + HttpHelper.authToken + "Vacation/PersonVacationList?perno=" +
                        TextUtil.encode(perno) + query);
                // perno comes first, so every query tail starts with &. For example, daily mode
                // gives .../Vacation/PersonVacationList?perno=<encoded perno>&date=<encoded date>.
                return HttpHelper.get(HttpHelper.authToken + "Vacation/PersonVacationList?perno=" + TextUtil.encode(perno) + query);
            }

            @Override
            public void onResult(ApiResult result) {
                if (result.message != null) {
                    listener.onResult(result);
                    return;
                }
                try {
                    JSONObject json = new JSONObject(result.body.toString());
                    ScheduleEntryList data = new ScheduleEntryList();
                    // parseEntries fills a ScheduleEntryList, the body type for both the archive
                    // and the daily mode.
                    data.parseEntries(json);
                    result.body = data;
                    result.message = null;
                    result.code = ResponseStatus.OK;
                    listener.onResult(result);
                } catch (Exception e) {
                    result.message = e.getMessage();
                    result.code = ResponseStatus.UnHandlerError;
                    listener.onResult(result);
                }
            }
        }).execute();
    }

    /**
     * Posts a new vacation as form fields to AddVacation. mode decides which time values are sent,
     * and pageNo goes as its own field.
     */
    public static void addVacation(final String beginDate, final String endDate, final String beginTime, final String endTime, final String personnelNo
            , final String description, final int vacationType, final int mode, final String pageNo, final ResultListener listener) {
        new ApiTask(new ApiTask.Callback() {
            @Override
            public ApiResult load(Void... params) {
                List<NameValuePair> list = new ArrayList<NameValuePair>();
                // mode 1 sends placeholder times, mode 0 the given ones
                if (mode == 1) {
                    list.add(new BasicNameValuePair("BeginDate", beginDate));
                    list.add(new BasicNameValuePair("EndDate", endDate));
                    // In this branch the literal strings n and m are sent as the times, and the
                    // beginTime and endTime arguments are not used.
                    list.add(new BasicNameValuePair("BeginTime", "n"));
                    list.add(new BasicNameValuePair("EndTime", "m"));
                    list.add(new BasicNameValuePair("PersonnelNo", personnelNo));
                    list.add(new BasicNameValuePair("Description", description));
                    list.add(new BasicNameValuePair("VacationType", "" + vacationType));
                    list.add(new BasicNameValuePair("PageNo", pageNo));
                } else if (mode == 0) {
                    // Mode 0 sends the same eight fields in the same order, with the caller's
                    // times in place of the literal values.
                    list.add(new BasicNameValuePair("BeginDate", beginDate));
                    list.add(new BasicNameValuePair("EndDate", endDate));
                    list.add(new BasicNameValuePair("BeginTime", beginTime));
                    list.add(new BasicNameValuePair("EndTime", endTime));
                    list.add(new BasicNameValuePair("PersonnelNo", personnelNo));
                    list.add(new BasicNameValuePair("Description", description));
                    list.add(new BasicNameValuePair("VacationType", "" + vacationType));
                    list.add(new BasicNameValuePair("PageNo", pageNo));
                }

                // For a mode other than 0 or 1, no field is added and an empty form is posted.
                return HttpHelper.postForm(HttpHelper.authToken + "AddVacation", list);
            }

            @Override
            public void onResult(ApiResult result) {
                if (result.message != null) {
                    listener.onResult(result);
                    return;
                }
                try {
                    JSONObject json = new JSONObject(result.body.toString());
                    // The reply to adding a vacation is parsed as a StatusResponse.
                    StatusResponse data = new StatusResponse();
                    data.parseResponse(json);
                    result.body = data;
                    result.message = null;
                    result.code = ResponseStatus.OK;
                    listener.onResult(result);
                } catch (Exception e) {
                    result.message = e.getMessage();
                    result.code = ResponseStatus.UnHandlerError;
                    listener.onResult(result);
                }
            }
        }).execute();
    }

    /**
     * Reads the setting/CheckIsCommentRequired value and parses the reply as a BooleanResponse.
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
                    return;
                }
                try {
                    JSONObject json = new JSONObject(result.body.toString());
                    BooleanResponse data = new BooleanResponse();
                    data.parseResponse(json);
                    result.body = data;
                    result.message = null;
                    result.code = ResponseStatus.OK;
                    listener.onResult(result);
                } catch (JSONException e) {
                    result.message = e.getMessage();
                    result.code = ResponseStatus.UnHandlerError;
                    listener.onResult(result);
                }
            }
        }).execute();
    }

    /**
     * Calls vacation/DisableShowingMorLeft and parses the reply as a BooleanResponse. The path
     * starts with lowercase vacation, unlike the other vacation endpoints in this class.
     */
    public static void disableShowingMorLeft(final ResultListener listener) {
        new ApiTask(new ApiTask.Callback() {
            @Override
            public ApiResult load(Void... params) {
                return HttpHelper.get(HttpHelper.authToken + "vacation/DisableShowingMorLeft");

            }

            @Override
            public void onResult(ApiResult result) {
                if (result.message != null) {
                    listener.onResult(result);
                    return;
                }
                try {
                    JSONObject json = new JSONObject(result.body.toString());
                    BooleanResponse data = new BooleanResponse();
                    data.parseResponse(json);
                    result.body = data;
                    result.message = null;
                    result.code = ResponseStatus.OK;
                } catch (JSONException e) {
                    result.message = e.getMessage();
                    result.code = ResponseStatus.UnHandlerError;
                }
                // Called once after both branches. Only JSONException is caught, so an exception
                // of any other type skips this call.
                listener.onResult(result);
            }
        }).execute();
    }

}
