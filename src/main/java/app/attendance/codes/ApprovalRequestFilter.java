/*
 * Filters for listing requests, each pairing a numeric code with a Persian display label, both
 * read through getCode and getLabel.
 */
package app.attendance.codes;

public enum ApprovalRequestFilter
{
    /**
     * No constant uses code 2, and AllRequest is coded 6 here but 5 in the other request filters,
     * so codes from these filters are not interchangeable.
     */
    NewRequest(1, "جدید و در حال پیگیری"),
    RefuseRequest(3, "پذیرفته نشده"),
    ReturnRequest(4, "برگشت خورده"),
    ConfirmRequest(5, "تایید شده"),
    AllRequest(6, "تمامی درخواست ها"),
    SuspendRequest(7, "در حالت تعلیق");

    public int getCode() {
        return code;
    }

    private final int code;
    private final String label;

    public String getLabel() {
        return label;
    }

    ApprovalRequestFilter(int code, String label)
    {
        this.code = code;
        this.label = label;
    }
}
