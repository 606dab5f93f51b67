/*
 * Wraps the admin-side endpoints for employee requests of three kinds (vacation, mission, in/out)
 * behind static methods. Each method starts one ApiTask. Its load step builds a URL from
 * HttpHelper.authToken plus a path and query, or a JSON array body, and calls HttpHelper. Its
 * onResult step forwards a result that already carries a message, and otherwise parses the body
 * text as a JSONObject into a typed response object. That object is stored back in result.body and
 * result.code is set before the listener is called. Each task keeps its own state on its anonymous
 * callback, so concurrent calls do not share the chosen path.
 */
package api;

import android.util.Log;

import app.net.ApiResult;
import app.net.ApiTask;
import app.net.HttpHelper;
import app.attendance.codes.RequestKind;
import app.attendance.codes.ResponseStatus;
import app.ui.ResultListener;

import eos.webkart.RequestManagementActivity;

import response.ListResponse;
import response.StringResponse;
import app.requests.PageRecordList;
import app.lookup.LookupList;
import app.model.request.RequestOperation;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Admin operations over employee requests.
 */
public class AdminRequestApi {

    /**
     * Fetches the section lookup list for an admin. accessTo contributes its getCode() value to
     * the query, and adminPerNo is appended without encoding.
     */
    public static void getSectionsList(final String adminPerNo, final RequestKind accessTo, final ResultListener listener)

    {
        new ApiTask(new ApiTask.Callback() {
            @Override
            public ApiResult load(Void... params) {

                return HttpHelper.get(HttpHelper.authToken + "GetSectionsList?adminPerno="
                        + adminPerNo + "&accessTo=" + accessTo.getCode());
            }

            @Override
            public void onResult(ApiResult result) {
                // A non-null message marks a request that already failed. The result is forwarded
                // unchanged and parsing is skipped.
                if (result.message != null) {
                    listener.onResult(result);
                    return;
                }
                try {
                    // The body is turned into text with toString. A null body therefore throws
                    // here, and the catch below reports it with UnHandlerError.
                    JSONObject json = new JSONObject(result.body.toString());
                    LookupList data = new LookupList();
                    data.parseItems(json);
                    // On OK, result.body holds the parsed LookupList instead of the raw text.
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
     * Asks the per-kind GetApproveDegree endpoint for one person's request and parses the answer
     * as a StringResponse.
     */
    public static void getApproveDegree(final String requestType, final String perno, final String section, final int pageType, final int status, final String adminPerNo, final ResultListener listener)

    {
        new ApiTask(new ApiTask.Callback() {
            // Set in load from requestType. It lives on this callback instance, so each call has
            // its own value.
            private String pathPrefix = null;

            @Override
            public ApiResult load(Void... params) {
                // requestType is compared with == against the activity constants, so only those
                // same String instances select a prefix. Any other value leaves pathPrefix null.
                if (requestType == RequestManagementActivity.VACATION) {
                    pathPrefix = "Vacation";
                } else if (requestType == RequestManagementActivity.MISSION) {
                    pathPrefix = "Mission";
                } else if (requestType == RequestManagementActivity.IO) {
                    pathPrefix = "IoInfo";
                }

                Log.i("=======***", "url request 00 " + HttpHelper.authToken + pathPrefix + "/GetApproveDegree?perno=" + perno +
                        "&section=" + section + "&pageType=" + pageType + "&status=" + status + "&adminPerNo=" + adminPerNo);
                // The URL is authToken + prefix + "/GetApproveDegree" + query. For example, prefix
                // Mission, perno 12, section 3, pageType 1 and status 0 give
                // .../Mission/GetApproveDegree?perno=12&section=3&pageType=1&status=0&adminPerNo=...
                // with no encoding of any value.
                return HttpHelper.get(HttpHelper.authToken + pathPrefix + "/GetApproveDegree?perno=" + perno +
                        "&section=" + section + "&pageType=" + pageType + "&status=" + status + "&adminPerNo=" + adminPerNo);
            }

            @Override
            public void onResult(ApiResult result) {
                if (result.message != null) {
                    listener.onResult(result);
                    return;
                }
                try {
                    // Same parse path as getSectionsList, except the body becomes a
                    // StringResponse.
                    JSONObject json = new JSONObject(result.body.toString());
                    StringResponse data = new StringResponse();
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
     * Loads the admin request list for one kind in a date range. The kind chooses both the
     * endpoint path and, in onResult, the parser.
     */
    public static void getAdminRequestList(final String requestType, final String adminPerno, final String beginDate, final String endDate, final int searchKind,
                                           final String section, final Boolean onlyCanApprove, final Boolean editedByMe,
                                           final ResultListener listener) {

        new ApiTask(new ApiTask.Callback() {
            private String path = null;

            @Override
            public ApiResult load(Void... params) {
                // Uses the same reference comparison as getApproveDegree, but here the whole path
                // is chosen. The in/out endpoint is named GetIoListForAdmin, while the other two
                // end in ForAdmins.
                if (requestType == RequestManagementActivity.VACATION) {
                    path = "Vacation/GetVacationListForAdmins";
                } else if (requestType == RequestManagementActivity.MISSION) {
                    path = "Mission/GetMissionListForAdmins";
                } else if (requestType == RequestManagementActivity.IO) {
                    path = "IoInfo/GetIoListForAdmin";
                }

                Log.i("=======***", "url request " + HttpHelper.authToken + path + "?adminPerno=" + adminPerno + "&beginDate=" + beginDate +
                        "&endDate=" + endDate + "&searchKind=" + searchKind + "&section=" + section + "&editedByMe=" + String.valueOf(editedByMe) +
                        "&onlyCanApprove=" + String.valueOf(onlyCanApprove));
                // The Boolean flags go through String.valueOf, so they are sent as true or false,
                // and a null flag is sent as the text null. Dates and section are appended as
                // given.
                return HttpHelper.get(HttpHelper.authToken + path + "?adminPerno=" + adminPerno + "&beginDate=" + beginDate +
                        "&endDate=" + endDate + "&searchKind=" + searchKind + "&section=" + section + "&editedByMe=" + String.valueOf(editedByMe) +
                        "&onlyCanApprove=" + String.valueOf(onlyCanApprove));
            }

            @Override
            public void onResult(ApiResult result) {
                if (result.message != null) {
                    listener.onResult(result);
                    return;
                }
                try {
                    JSONObject json = new JSONObject(result.body.toString());
                    // In/out records are parsed by app.requests.PageRecordList.parsePageRecords.
                    // Vacation and mission share app.model.request.PageRecordList.parseRecords.
                    // These are two distinct classes with the same simple name, so listeners get a
                    // different body type per kind.
                    if (requestType == RequestManagementActivity.IO) {
                        PageRecordList data = new PageRecordList();
                        data.parsePageRecords(json);
                        result.body = data;
                    } else {
                        app.model.request.PageRecordList data = new app.model.request.PageRecordList();
                        data.parseRecords(json);
                        result.body = data;
                    }
                    result.message = null;
                    result.code = ResponseStatus.OK;
                    listener.onResult(result);
                } catch (JSONException e) {

                    // Only JSONException is caught, and it is reported as InternalServerError
                    // rather than the UnHandlerError used elsewhere in this class. Any other
                    // exception from parsing leaves onResult without calling the listener.
                    result.message = e.getMessage();
                    result.code = ResponseStatus.InternalServerError;
                    listener.onResult(result);
                }

            }
        }).execute();
    }

    /**
     * Posts a batch of admin decisions as one JSON array, one RequestOperation each.
     */
    public static void operateOnRequests(final List<RequestOperation> requests, final ResultListener listener) {

        new ApiTask(new ApiTask.Callback() {
            @Override
            public ApiResult load(Void... params) {

                // Every operation goes into one array that is posted in a single request.
                JSONArray jsonArray = new JSONArray();
                String prefix = null;
                try {
                    for (RequestOperation r : requests) {
                        JSONObject json = new JSONObject();

                        // Each item carries page number, year, admin personnel number, reason,
                        // status and request state, read from the RequestOperation getters.
                        json.put("PageNo", r.getPageNo());
                        json.put("Year", r.getYear());
                        json.put("AdminPerno", r.getAdminPerno());
                        // The admin reason is a fixed text here, whereas archiveRequests sends
                        // each item's reasonOfAdmin.
                        json.put("ReasonOfAdmin", "ثبت از موبایل");
                        json.put("Status", r.getStatus());
                        json.put("RequestState", r.getRequestState());

                        // the endpoint follows the kind of the last matching request
                        if (r.getRequestType().equals("Vacation")) {
                            prefix = "OprationOnRequest";
                        } else if (r.getRequestType().equals("Mission")) {
                            prefix = "OprationOnMissionRequest";
                        } else if (r.getRequestType().equals("IO")) {
                            prefix = "OprationOnInOutRequest";
                        }
                        jsonArray.put(json);
                    }
                } catch (Exception e) {
                    // A JSON error, or a null request type throwing on equals, stops the build. An
                    // ApiResult made from the exception message is returned instead of posting
                    // anything.
                    return new ApiResult(null, e.getMessage());
                }
                // For an empty list no item sets prefix, so it is still null when the URL is built
                // and an empty array is posted. The same holds when every item has a kind other
                // than the three names.
                return HttpHelper.postJson(HttpHelper.authToken + prefix, jsonArray);
            }

            @Override
            public void onResult(ApiResult result) {
                if (result.message != null) {
                    listener.onResult(result);
                    return;
                }

                try {
                    JSONObject json = new JSONObject(result.body.toString());
                    // The reply to a batch operation is parsed as a ListResponse.
                    ListResponse data = new ListResponse();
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
     * Uses the same item format as operateOnRequests but posts to the archive endpoints. The admin
     * reason comes from each item's reasonOfAdmin.
     */
    public static void archiveRequests(final List<RequestOperation> requests, final ResultListener listener) {

        new ApiTask(new ApiTask.Callback() {
            @Override
            public ApiResult load(Void... params) {

                JSONArray jsonArray = new JSONArray();
                String prefix = null;
                try {
                    for (RequestOperation r : requests) {
                        JSONObject json = new JSONObject();

                        json.put("PageNo", r.getPageNo());
                        json.put("Year", r.getYear());
                        json.put("AdminPerno", r.getAdminPerno());
                        json.put("ReasonOfAdmin", r.getReasonOfAdmin());
                        json.put("Status", r.getStatus());
                        json.put("RequestState", r.getRequestState());

                        if (r.getRequestType().equals("Vacation")) {
                            // The archive endpoints mirror the operation ones under Archive names.
                            // As in operateOnRequests, the last item whose kind matches decides
                            // where the whole array is posted.
                            prefix = "OprationOnArchive";
                        } else if (r.getRequestType().equals("Mission")) {
                            prefix = "OprationOnMissionArchive";
                        } else if (r.getRequestType().equals("IO")) {
                            prefix = "OprationOnInOutArchive";
                        }
                        // Items of unknown kind are still added to the array even though they do
                        // not change prefix.
                        jsonArray.put(json);
                    }
                } catch (Exception e) {
                    return new ApiResult(null, e.getMessage());
                }
                // Posting uses postJson with the array as the body, the same as operateOnRequests.
                return HttpHelper.postJson(HttpHelper.authToken + prefix, jsonArray);
            }

            @Override
            public void onResult(ApiResult result) {
                if (result.message != null) {
                    listener.onResult(result);
                    return;
                }

                try {
                    JSONObject json = new JSONObject(result.body.toString());
                    ListResponse data = new ListResponse();
                    data.parseResponse(json);
                    result.body = data;
                    result.message = null;
                    result.code = ResponseStatus.OK;
                } catch (Exception e) {
                    result.message = e.getMessage();
                    result.code = ResponseStatus.UnHandlerError;
                }
                // Called once after either branch, so success and failure reach the listener
                // through the same call. The effect is identical to the per-branch calls in the
                // other methods.
                listener.onResult(result);
            }
        }).execute();
    }
}
