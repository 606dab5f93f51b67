/*
 * Holds one activity record as plain mutable fields, all strings except the int status. The
 * setters store values as given, with no parsing, check or copy, so whatever the sender supplied
 * is what the getters hand back.
 */
package app.model.present;

/**
 * One activity row from ActivityList. The times, dates and duration stay as received strings, and
 * status is an int.
 */
public class ActivityItem {
    /**
     * Times and dates keep the sender's format. A malformed value passes through unchanged.
     */
    private String beginTime;
    private String endTime;
    private String endDate;
    private String personName;
    private int status;
    /**
     * The personnel number stays a string, so leading zeros or non-digit text survive as received.
     */
    private String perNo;
    private String description;
    private String duration;

    public String getBeginTime() {
        return this.beginTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getEndDate() {
        return this.endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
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
