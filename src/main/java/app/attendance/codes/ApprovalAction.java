/*
 * Integer codes for the actions that can be taken on an approval; Approve is 3, so a code never
 * equals its ordinal here.
 */
package app.attendance.codes;

public enum ApprovalAction
{
    Return(0),
    Reject(1),
    Approve(3),
    Delete(4);

    private final int code;

    ApprovalAction(int code) {
        this.code = code;
    }
}
