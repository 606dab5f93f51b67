/*
 * General request-status filters with codes and Persian labels, using the same codes as
 * LeaveRequestFilter.
 */
package app.attendance.codes;

public enum RequestStatusFilter
{
    NewRequest(1, "جدید و در حال پیگیری"),
    RefuseRequest(3, "پذیرفته نشده"),
    ReturnRequest(4, "برگشت خورده"),
    /**
     * ConfirmRequest is coded 2 and AllRequest 5, which differs from ApprovalRequestFilter's 5 and
     * 6.
     */
    ConfirmRequest(2, "تایید شده"),
    AllRequest(5, "تمامی درخواست ها"),
    SuspendRequest(7, "در حالت تعلیق");

    public int getCode() {
        return code;
    }

    private final int code;
    private final String label;

    public String getLabel() {
        return label;
    }

    RequestStatusFilter(int code, String label)
    {
        this.code = code;
        this.label = label;
    }
}
