/*
 * Holds one leave entry as eight plain strings set by LeaveListResponse. The begin and end dates,
 * the begin and end times and the description can be read back. duration, status and enterDayName
 * have setters only, so nothing in this class exposes them.
 */
package app.data;

public class LeaveRecord {

    /**
     * Filled from BeginDate and kept as the server's text.
     */
    private String beginDate;
    private String endDate;
    private String beginTime;
    private String endTime;
    private String description;
    /**
     * Filled from Duration. It is set here but cannot be read.
     */
    private String duration;
    private String status;
    /**
     * Filled from EnterDayName. It is set here but cannot be read.
     */
    private String enterDayName;

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEnterDayName(String enterDayName) {
        this.enterDayName = enterDayName;
    }
}
