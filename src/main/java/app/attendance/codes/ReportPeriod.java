/*
 * Two report periods, Monthly coded 1 and Periodic coded 2, read through getCode.
 */
package app.attendance.codes;

public enum ReportPeriod
{
    Monthly(1),
    Periodic(2);

    public int getCode() {
        return code;
    }

    private final int code;

    ReportPeriod(int code) {
        this.code = code;
    }
}
