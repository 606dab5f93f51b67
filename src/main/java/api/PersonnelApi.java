/*
 * Wraps personnel, section and IoInfo endpoints as static calls that report to a ResultListener,
 * in the same shape as the mission calls. Each method builds an ApiTask and calls execute(). Its
 * load issues a GET to HttpHelper.authToken plus a path and query. Its onResult forwards a result
 * that already has a message, or parses the body text as a JSON object into a model that replaces
 * body, with code set to OK. In every method any exception while parsing becomes an UnHandlerError
 * result with the exception's message, and every query value is concatenated as given, without
 * encoding.
 */
package api;

import android.util.Log;

import app.attendance.codes.ResponseStatus;
import app.lookup.LookupList;
import app.lookup.LookupResponse;
import app.model.present.ActivityList;
import app.model.present.AssignmentList;
import app.model.present.PersonInfoList;
import app.model.present.ShiftList;
import app.net.ApiResult;
import app.net.ApiTask;
import app.net.HttpHelper;
import app.ui.ResultListener;

import org.json.JSONObject;

public class PersonnelApi {

    /**
     * Lists the people a person may access under a permission number, delivered on success as a
     * PersonInfoList; permissionNumber is appended as decimal text.
     */
    public static void fetchAccessPersonList(final String persNo, final int permissionNumber, final ResultListener listener) {

        new ApiTask(new ApiTask.Callback() {
            @Override
            public ApiResult load(Void... params) {
                // persNo is concatenated as given, so characters that mean something in a query
                // string, such as & or a space, reach the URL unchanged.
                return HttpHelper.get(HttpHelper.authToken + "Personel/GetAccessPersonList?perno=" + persNo + "&permissionNumber=" + permissionNumber);
            }

            @Override
            public void onResult(ApiResult result) {
                if (result.message != null) {
                    listener.onResult(result);
                } else {
                    try {
                        JSONObject jb = new JSONObject(result.body.toString());
                        PersonInfoList items = new PersonInfoList();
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
     * Gets the sections tied to a person, delivered on success as a LookupList.
     */
    public static void fetchDedicatedSection(final String persNo, final ResultListener listener) {

        new ApiTask(new ApiTask.Callback() {
            @Override
            public ApiResult load(Void... params) {
                // The query key here is Perno with a capital P, while the other personnel calls
                // send perno.
                return HttpHelper.get(HttpHelper.authToken + "Sections/GetDedicatedSectionForPersentPessonel?Perno=" + persNo);
            }

            @Override
            public void onResult(ApiResult result) {
                if (result.message != null) {
                    listener.onResult(result);
                } else {
                    try {
                        JSONObject jb = new JSONObject(result.body.toString());
                        LookupList items = new LookupList();
                        // LookupList is filled with parseItems, not with parseJson as the other
                        // list models in this class are.
                        items.parseItems(jb);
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
     * Lists the personnel present in a section for the given admin, delivered on success as an
     * AssignmentList.
     */
    public static void fetchPresentPersonnel(final String sectionCode, final String adminPerno, final ResultListener listener){

        new ApiTask(new ApiTask.Callback() {
            @Override
            public ApiResult load(Void... params) {
                // sectionCode and adminPerno are sent under those exact keys; a null argument is
                // concatenated as the text null.
                return HttpHelper.get(HttpHelper.authToken + "Personel/GetPresentPersonel?sectionCode=" + sectionCode + "&adminPerno=" + adminPerno);
            }

            @Override
            public void onResult(ApiResult result) {
                if (result.message != null) {
                    listener.onResult(result);
                } else {
                    try {
                        JSONObject jb = new JSONObject(result.body.toString());
                        AssignmentList items = new AssignmentList();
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
     * Fetches a person's IoInfo records between two dates, delivered on success as a ShiftList.
     */
    public static void fetchPersonIoInfo(final String persNo, final String startDate, final String endDate, final ResultListener listener) {

        new ApiTask(new ApiTask.Callback() {
            @Override
            public ApiResult load(Void... params) {
                // startDate is sent under the key beginDate, and both dates go out in whatever
                // text form the caller passes.
                return HttpHelper.get(HttpHelper.authToken + "IoInfo/GetPersonIoInfo?perno=" + persNo + "&beginDate=" + startDate + "&endDate=" + endDate);
            }

            @Override
            public void onResult(ApiResult result) {
                if (result.message != null) {
                    listener.onResult(result);
                } else {
                    try {
                        JSONObject jb = new JSONObject(result.body.toString());
                        ShiftList items = new ShiftList();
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
     * Gets the sections a manager has on a date, delivered on success as a single LookupResponse.
     */
    public static void fetchSectionsForManager(final String persNo, final String date, final ResultListener listener) {

        new ApiTask(new ApiTask.Callback() {
            @Override
            public ApiResult load(Void... params) {
                return HttpHelper.get(HttpHelper.authToken + "Sections/GetSectionsForManager?perno=" + persNo + "&date=" + date);
            }

            @Override
            public void onResult(ApiResult result) {
                if (result.message != null) {
                    listener.onResult(result);
                } else {
                    try {
                        JSONObject jb = new JSONObject(result.body.toString());
                        LookupResponse items = new LookupResponse();
                        // This reply is read with parseItem into one response object rather than
                        // into a list.
                        items.parseItem(jb);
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
     * Fetches the IoInfo records of one section on one date for an admin, delivered on success as
     * an ActivityList.
     */
    public static void fetchIoInfoInDate(final String date, final String adminPerNo, final String sectionCode, final ResultListener listener) {

        new ApiTask(new ApiTask.Callback() {
            @Override
            public ApiResult load(Void... params) {
                // The log line leaves out authToken, so only the path and query are logged; the
                // date is sent under the key iDate.
                Log.i("-----====>", "url IoInfo/GetIoInfoInDate?iDate=" + date + "&sectionCode=" + sectionCode + "&adminPerno=" + adminPerNo);
                return HttpHelper.get(HttpHelper.authToken + "IoInfo/GetIoInfoInDate?iDate=" + date + "&sectionCode=" + sectionCode + "&adminPerno=" + adminPerNo);
            }

            @Override
            public void onResult(ApiResult result) {
                if (result.message != null) {
                    listener.onResult(result);
                } else {
                    try {
                        JSONObject jb = new JSONObject(result.body.toString());
                        ActivityList items = new ActivityList();
                        items.parseJson(jb);
                        result.body = items;
                        result.message = null;
                        result.code = ResponseStatus.OK;
                        listener.onResult(result);
                    } catch (Exception e) {
                        // A parse failure is reported as UnHandlerError, as in the other methods
                        // of this class.
                        result.message = e.getMessage();
                        result.code = ResponseStatus.UnHandlerError;
                        listener.onResult(result);
                    }
                }
            }
        }).execute();
    }
}
