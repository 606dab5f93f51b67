/*
 * Leave-request filters, each pairing a numeric code with a Persian label exposed through getCode
 * and getLabel.
 */
package app.attendance.codes;

public enum LeaveRequestFilter
{
    NewRequest(1, "جدید و در حال پیگیری"),
    RefuseRequest(3, "پذیرفته نشده"),
    ReturnRequest(4, "برگشت خورده"),
    /**
     * ConfirmRequest is coded 2 here but 5 in ApprovalRequestFilter, so map a code back to a
     * constant within this enum only.
     */
    ConfirmRequest(2, "تایید شده"),
    AllRequest(5, "تمامی مرخصی ها"),
    SuspendRequest(7, "در حالت تعلیق");

    public int getCode() {
        return code;
    }

    private final int code;

    public String getLabel() {
        return label;
    }

    private final String label;

    LeaveRequestFilter(int code, String label)
    {
        this.code = code;
        this.label = label;
    }
}
