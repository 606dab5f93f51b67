/*
 * Holds one approved clock entry with its request date and time, io type, approver, user text and
 * an integer id, as ApprovedRequestList fills it. Request date, request time, approver and id have
 * setters only.
 */
package app.requests;

public class ApprovedRequest {
    private String clockDate;
    private String clockTime;
    private String ioType;
    private String requestDate;
    private String requestTime;
    private String approvedBy;
    private String userDescription;
    /**
     * Read from the integer Id key; it is zero until setId runs.
     */
    private int id;

    public String getClockDate() {
        return clockDate;
    }

    public void setClockDate(String clockDate) {
        this.clockDate = clockDate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getClockTime() {
        return clockTime;
    }

    public void setClockTime(String clockTime) {
        this.clockTime = clockTime;
    }

    public String getIoType() {
        return ioType;
    }

    public void setIoType(String ioType) {
        this.ioType = ioType;
    }

    public String getUserDescription() {
        return userDescription;
    }

    public void setRequestDate(String requestDate) {
        this.requestDate = requestDate;
    }

    public void setRequestTime(String requestTime) {
        this.requestTime = requestTime;
    }

    public void setApprovedBy(String approvedBy) {
        this.approvedBy = approvedBy;
    }

    public void setUserDescription(String userDescription) {
        this.userDescription = userDescription;
    }
}
