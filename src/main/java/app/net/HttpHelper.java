/*
 * Static helpers that make blocking HTTP calls with the Apache client and wrap each outcome in an
 * ApiResult instead of throwing. get reads a 200 body and maps 401 and 500 to their own status
 * codes. The two POST helpers send form or JSON content with user id, IP and MAC headers taken
 * from shared static fields. They mark any completed response as OK whatever its HTTP status. Each
 * call builds a new client and blocks until the response is read.
 */
package app.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;

import app.attendance.codes.ResponseStatus;

public class HttpHelper {
    /**
     * Header names used by addHeaders; the values come from userId, ipAddress and macAddress.
     */
    static String userIdHeader = "UserId";
    static String ipHeader = "UserIpAddress";
    static String macHeader = "UserMacAddress";
    public static String authToken;
    /**
     * Left null, the UserId header is skipped.
     */
    public static Long userId;

    /**
     * Empty by default, so the IP and MAC headers go out with empty values until set; null skips
     * them.
     */
    public static String macAddress = "";
    public static String ipAddress = "";

    /**
     * Unlike the POST helpers, sends none of the user headers.
     */
    public static ApiResult get(String url) {
        ApiResult result = new ApiResult();
        StringBuilder builder = new StringBuilder();
        HttpClient client = new DefaultHttpClient();
        try {
            HttpResponse response = client.execute(new HttpGet(url));
            StatusLine statusLine = response.getStatusLine();
            int statusCode = statusLine.getStatusCode();
            if (statusCode == 200) {
                InputStream content = response.getEntity().getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(content));
                String line;
                // readLine drops line breaks, so a multi-line body comes back joined into one
                // line.
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                result.message = null;
                result.code = ResponseStatus.OK;
            } else if (statusCode == 401) {
                result.code = ResponseStatus.Unauthorized;
                result.message = "401";
            } else {
                // For example, a 404 maps to UnHandlerError with its reason phrase as the message.
                result.code = statusCode == 500 ? ResponseStatus.InternalServerError : ResponseStatus.UnHandlerError;
                result.message = statusLine.getReasonPhrase();
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            result.code = ResponseStatus.UnHandlerError;
            result.message = e.getMessage();
        } catch (IOException e) {
            e.printStackTrace();
            result.code = ResponseStatus.UnHandlerError;
            result.message = e.getMessage();
        } catch (Exception e) {
            e.printStackTrace();
            result.code = ResponseStatus.UnHandlerError;
            result.message = e.getMessage();
        }
        // On a non-200 status or an exception the builder stays empty, so body becomes an empty
        // string rather than null.
        if (builder != null) {
            result.body = builder.toString();
        }
        return result;
    }

    /**
     * Any HTTP status, error codes included, yields OK with the raw response text as body; only
     * exceptions give UnHandlerError.
     */
    public static ApiResult postForm(String uri, List<NameValuePair> nameValuePairs) {
        ApiResult result = new ApiResult();
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(uri);
        try {
            addHeaders(httppost);
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
            HttpResponse response = httpclient.execute(httppost);
            result.body = EntityUtils.toString(response.getEntity());
            result.code = ResponseStatus.OK;
        } catch (Exception e) {
            result.code = ResponseStatus.UnHandlerError;
            result.message = e.getMessage();
        }
        return result;
    }

    public static ApiResult postJson(String uri, JSONArray values) {
        ApiResult result = new ApiResult();
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(uri);

        try {
            addHeaders(httpPost);
            // A null values array throws here inside the try and is reported as UnHandlerError
            // with the exception's message.
            StringEntity stringEntity = new StringEntity(values.toString(), "UTF-8");
            httpPost.setEntity(stringEntity);
            httpPost.setHeader("Accept", "application/json");
            httpPost.setHeader("Content-type", "application/json");
            HttpResponse httpResponse = httpClient.execute(httpPost);
            result.body = EntityUtils.toString(httpResponse.getEntity());
            result.code = ResponseStatus.OK;
        } catch (Exception e) {
            result.code = ResponseStatus.UnHandlerError;
            result.message = e.getMessage();
        }
        return result;
    }

    /**
     * Adds each header only when its value is non-null, so an empty ipAddress or macAddress is
     * still sent as an empty header.
     */
    private static void addHeaders(HttpRequestBase httpRequest) {
        if (userId != null) {
            httpRequest.addHeader(userIdHeader, userId.toString());
        }
        if (ipAddress != null) {
            httpRequest.addHeader(ipHeader, ipAddress);
        }
        if (macAddress != null) {
            httpRequest.addHeader(macHeader, macAddress);
        }
    }
}
