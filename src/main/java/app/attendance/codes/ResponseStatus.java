/*
 * Response outcomes using the HTTP status numbers 200, 401 and 500, plus UnHandlerError coded 0.
 */
package app.attendance.codes;

public enum ResponseStatus {
    UnHandlerError(0),
    OK(200),
    Unauthorized(401),
    InternalServerError(500);

    private final int code;

    ResponseStatus(int code) {
        this.code = code;
    }
}
