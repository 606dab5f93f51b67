/*
 * Plain holder for one shift row filled by ShiftList. Dates, times and the duration are kept as
 * the raw strings from the response, and nothing here parses or checks them. Any code that
 * compares or adds them must convert them first.
 */
package app.model.present;

public class Shift {
    private String beginDate;
    private String beginTime;
    private String endDate;
    private String endTime;
    /**
     * Raw integer from the "Status" field; set through setStatus, with no getter in this class.
     */
    private int status;
    /**
     * Day name string taken unchanged from "EnterDayName"; not derived from beginDate.
     */
    private String enterDayName;
    /**
     * Kept as the server's string; it is not computed from the begin and end values.
     */
    private String duration;
    private String description;

    public String getBeginDate() {
        return this.beginDate;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getBeginTime() {
        return this.beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndDate() {
        return this.endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getEnterDayName() {
        return this.enterDayName;
    }

    public void setEnterDayName(String enterDayName) {
        this.enterDayName = enterDayName;
    }

    public String getDuration() {
        return this.duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
