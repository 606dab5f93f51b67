/*
 * Three request kinds with the even codes 6, 8 and 10, read through getCode.
 */
package app.attendance.codes;

public enum RequestKind
{
    Vacation(6),
    Mission(8),
    InOut(10);

    public int getCode() {
        return code;
    }
    private final int code;

    RequestKind(int code)
    {
        this.code = code;
    }


}
