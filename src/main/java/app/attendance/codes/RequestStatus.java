/*
 * Request lifecycle states, each with a numeric code and a Persian label; only the code is
 * exposed, through getCode.
 */
package app.attendance.codes;

public enum RequestStatus
{
    New(0, "درخواست جدید"),
    Final(10, "تایید نهایی"),
    /**
     * InProgress2 to InProgress5 count down from 9 to 6 and share one label, so only their codes
     * tell them apart.
     */
    InProgress2(9, "در حال پیگیری"),
    InProgress3(8, "در حال پیگیری"),
    InProgress4(7, "در حال پیگیری"),
    InProgress5(6, "در حال پیگیری"),
    /**
     * No constant is coded 3 or 5, and the declaration order does not follow the codes.
     */
    Return(2, "برگشت خورده"),
    Refused(1, "رد شده"),
    Resend(4, "ارسال مجدد");

    public int getCode() {
        return code;
    }

    private final int code;

    RequestStatus(int code, String label)
    {
        this.code = code;
        this.label = label;
    }

    private final String label;
}
