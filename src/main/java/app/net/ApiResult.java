/*
 * Holds one request's outcome: a status code, the response body and an optional message.
 */
package app.net;

import app.attendance.codes.ResponseStatus;

public class ApiResult {
    public ResponseStatus code;
    public Object body;
    public String message;

    public ApiResult(){}

    public ApiResult(Object body,String message){
        this.body=body;
        this.message=message;
    }
}
