/*
 * Wraps account and profile endpoints as static calls. Each call builds one ApiTask around an
 * anonymous ApiTask.Callback and starts it with execute. In each call, load forms a URL from
 * HttpHelper.authToken plus a path and query, or from a caller-supplied base for the customer
 * name. It then issues a GET, or a form POST for login, through HttpHelper. onResult passes any
 * result that already carries a message straight to the listener. Otherwise it parses the body
 * text as JSON into a typed response object, stores that object back into result.body, clears the
 * message and sets the code to OK; a caught parse failure records the exception text and an error
 * code instead.
 */
package api;

import android.util.Log;

import app.attendance.codes.ResponseStatus;
import app.net.ApiResult;
import app.net.ApiTask;
import app.net.HttpHelper;
import app.profile.CountsResponse;
import app.profile.IntegerList;
import app.profile.SimpleResponse;
import app.profile.UserProfileResponse;
import app.ui.ResultListener;
import app.util.TextUtil;
import response.BooleanResponse;
import response.StringResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountApi {

    /**
     * Asks the server whether access is granted and delivers a BooleanResponse in result.body on
     * success; nothing is sent beyond the fixed path.
     */
    public static void checkMobkartAccess(final ResultListener listener) {

        ApiTask api = new ApiTask(new ApiTask.Callback() {
            @Override
            public ApiResult load(Void... params) {

                return HttpHelper.get(HttpHelper.authToken
                        + "lock/CheckHaveAccessToMobkart");
            }

            @Override
            public void onResult(ApiResult result) {
                // A non-null message marks a result that failed before parsing, so it is forwarded
                // untouched and the body is never read.
                if (result.message != null) {
                    listener.onResult(result);
                    return;
                }
                try {
                    // The body is read through toString, so whatever object HttpHelper placed
                    // there is reparsed as JSON text.
                    JSONObject json = new JSONObject(result.body.toString());
                    BooleanResponse resp = new BooleanResponse();
                    resp.parseResponse(json);
                    // Replacing body with the parsed object means the listener must cast body to
                    // BooleanResponse when the code is OK; on a forwarded failure body keeps
                    // whatever HttpHelper left.
                    result.body = resp;
                    result.message = null;
                    result.code   = ResponseStatus.OK;
                    listener.onResult(result);
                } catch (JSONException e) {
                    result.message = e.getMessage();
                    result.code   = ResponseStatus.UnHandlerError;
                    listener.onResult(result);
                }
            }
        });

        api.execute();
    }

    /**
     * Fetches a personnel record by perno, encoded with TextUtil.encode before it is appended to
     * the query, and delivers a UserProfileResponse.
     */
    public static void loadEosPersonelDetail(final String perno,final ResultListener listener) {


        ApiTask api = new ApiTask(new ApiTask.Callback() {
            @Override
            public ApiResult load(Void... params) {
                return HttpHelper.get(HttpHelper.authToken
                        + "GetEosPersonelDetail?perno=" + TextUtil.encode(perno));
            }

            @Override
            public void onResult(ApiResult result) {
                if (result.message != null) {
                    listener.onResult(result);
                    return;
                }
                try {
                    JSONObject json = new JSONObject(result.body.toString());
                    UserProfileResponse resp = new UserProfileResponse();
                    resp.parseProfile(json);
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
     * Posts the credentials as form fields to NewLoginPersonel and delivers a SimpleResponse
     * holding the parsed reply.
     */
    public static void login(final String userName, final String password,final ResultListener listener) {

        ApiTask api = new ApiTask(new ApiTask.Callback() {
            @Override
            public ApiResult load(Void... params) {

                List<NameValuePair> paramList = new ArrayList<NameValuePair>();

                // Only the user name goes through TextUtil.encode; the password is added to the
                // form exactly as given.
                final String  uName = TextUtil.encode(userName);
                paramList.add(new BasicNameValuePair("UserName", uName));
                paramList.add(new BasicNameValuePair("Password", password));

                return HttpHelper.postForm(HttpHelper.authToken + "NewLoginPersonel" , paramList);


            }

            @Override
            public void onResult(ApiResult result) {
                if (result.message != null) {
                    listener.onResult(result);
                    return;
                }
                try {
                    JSONObject json = new JSONObject(result.body.toString());
                    // The raw body is logged before parse is called, so a reply that
                    // SimpleResponse fails to parse still shows up in the log.
                    Log.i("==----------==" , result.body.toString());
                    SimpleResponse resp = new SimpleResponse();
                    resp.parse(json);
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
     * Requests the permission list for perno and delivers an IntegerList. The value is encoded
     * first and then passed through TextUtil.formatPerno, so formatting applies to the already
     * encoded text.
     */
    public static void loadPermissionList(final String perno, final ResultListener listener) {


        ApiTask api = new ApiTask(new ApiTask.Callback() {
            @Override
            public ApiResult load(Void... params) {
                return HttpHelper.get(HttpHelper.authToken
                        + "GetPermissionList?perno=" + TextUtil.formatPerno(TextUtil.encode(perno)));
            }

            @Override
            public void onResult(ApiResult result) {
                if (result.message != null) {
                    listener.onResult(result);
                    return;
                }
                try {
                    JSONObject json = new JSONObject(result.body.toString());
                    IntegerList resp = new IntegerList();
                    resp.parseIntegers(json);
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
     * Loads counts for the admin main menu for the encoded perno and delivers a CountsResponse;
     * any parse failure maps to UnHandlerError.
     */
    public static void loadAllStateForAdmin(final String perno, final ResultListener listener) {


        ApiTask api = new ApiTask(new ApiTask.Callback() {
            @Override
            public ApiResult load(Void... params) {
                return HttpHelper.get(HttpHelper.authToken
                        + "mainmenu/GetAllStateForAdmin?perno="
                        + TextUtil.encode(perno));
            }

            @Override
            public void onResult(ApiResult result) {
                if (result.message != null) {
                    listener.onResult(result);
                    return;
                }
                try {
                    JSONObject json = new JSONObject(result.body.toString());
                    CountsResponse resp = new CountsResponse();
                    resp.parseCounts(json);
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
     * The URL prefix here is the baseUrl argument rather than HttpHelper.authToken, so this call
     * can target an address other than the one HttpHelper holds. Delivers a StringResponse.
     */
    public static void loadCustomerName(final String baseUrl,final ResultListener listener) {


        ApiTask api = new ApiTask(new ApiTask.Callback() {
            @Override
            public ApiResult load(Void... params) {
                Log.i("-----======)" , "url " + HttpHelper.authToken
                        + "lock/GetCustomerName");
                // requested against the given base address
                return HttpHelper.get(baseUrl
                        + "lock/GetCustomerName");
            }

            @Override
            public void onResult(ApiResult result) {
                if (result.message != null) {
                    listener.onResult(result);
                    return;
                }
                try {
                    JSONObject json = new JSONObject(result.body.toString());
                    Log.i("-----======)" , "jsonObject " +json);
                    StringResponse resp = new StringResponse();
                    Log.i("-----======)" , "stringResponse " +resp);
                    resp.parseResponse(json);
                    result.body = resp;
                    Log.i("-----======)" , "item.Result " +result.body);
                    result.message = null;
                    result.code   = ResponseStatus.OK;
                } catch (Exception e) {
                    result.message = e.getMessage();
                    result.code   = ResponseStatus.UnHandlerError;
                }
                // The listener call sits after the try-catch, so it runs exactly once whether
                // parsing succeeded or set the UnHandlerError code.
                listener.onResult(result);

            }
        });

        api.execute();
    }

    /**
     * Appends perno to the query with no encoding or formatting, so the caller must pass text that
     * is already valid in a URL. Delivers a BooleanResponse.
     */
    public static void checkEmploymentDate(final String perno,final ResultListener listener) {


        ApiTask api = new ApiTask(new ApiTask.Callback() {
            @Override
            public ApiResult load(Void... params) {
                Log.i("-----======)" , "url " + HttpHelper.authToken
                        + "Personel/CheckEmployementDate?perno="
                        + perno);
                return HttpHelper.get(HttpHelper.authToken
                        + "Personel/CheckEmployementDate?perno="
                        + perno);
            }

            @Override
            public void onResult(ApiResult result) {
                if (result.message != null) {
                    listener.onResult(result);
                    return;
                }
                try {
                    JSONObject json = new JSONObject(result.body.toString());

                    BooleanResponse resp = new BooleanResponse();

                    resp.parseResponse(json);
                    result.body = resp;

                    result.message = null;
                    result.code   = ResponseStatus.OK;
                    listener.onResult(result);
                } catch (JSONException e) {
                    result.message = e.getMessage();
                    result.code   = ResponseStatus.UnHandlerError;
                    listener.onResult(result);
                }
            }
        });

        api.execute();
    }
}
