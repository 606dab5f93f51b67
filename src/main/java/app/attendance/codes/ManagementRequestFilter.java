/*
 * Management-request filters with the same code set as LeaveRequestFilter; only the AllRequest
 * label differs.
 */
package app.attendance.codes;

public enum ManagementRequestFilter {
    NewRequest(1, "جدید و در حال پیگیری"),
    RefuseRequest(3, "پذیرفته نشده"),
    ReturnRequest(4, "برگشت خورده"),
    /**
     * The constants are declared out of code order, so iteration order does not follow the numeric
     * codes.
     */
    ConfirmRequest(2, "تایید شده"),
    AllRequest(5, "تمامی ماموریت ها"),
    SuspendRequest(7, "در حالت تعلیق");

    private final int code;
    private final String label;

    public int getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }

    ManagementRequestFilter(int code, String label) {
        this.code = code;
        this.label = label;
    }


}
