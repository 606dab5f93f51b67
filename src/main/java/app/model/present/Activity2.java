package app.model.present;

/**
 * One activity row from ActivityList. The times, dates and duration stay as received strings, and
 * status is an int.
 */
public class Activity2 {
    private String beginTime;
    private String endTime;
    private String endDate;
    private String personName;
    private int status;
    private String perNo;
    private String description;
    private String duration;

    public String getBeginTime() {
        return this.beginTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The parameter is named beginDate, but the value lands in beginTime from the BeginTime key.
     */
    public void setBeginTime(String beginDate) {
        this.beginTime = beginDate;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public void setEndTime(String endDate) {
        this.endTime = endDate;
    }

    public String getEndDate() {
        return this.endDate;
    }

    /**
     * The parameter is named endTime, but the value lands in endDate from the EndDate key.
     */
    public void setEndDate(String endTime) {
        this.endDate = endTime;
    }

    public String getPersonName() {
        return this.personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getPerNo() {
        return this.perNo;
    }

    public void setPerNo(String perNo) {
        this.perNo = perNo;
    }

    public String getDescription() {
        return this.duration;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

}
