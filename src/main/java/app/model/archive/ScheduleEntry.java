/*
 * Carries one schedule entry as ScheduleEntryList reads it from JSON, mixing text fields for page,
 * dates, times and status with int codes for status, database kind, year and the daily flag. It
 * supports Java object serialization, and every field is a String, int or boolean, all of which
 * serialize by default.
 */
package app.model.archive;

import java.io.Serializable;

public class ScheduleEntry implements Serializable {

    /**
     * Filled from the JSON key "Pageno", with a lowercase n.
     */
    private String pageNo;
    /**
     * Dates and times are kept as the raw strings from the response; nothing here parses or checks
     * their format.
     */
    private String beginDate;
    private String endDate;
    private String beginTime;
    private String endTime;
    private String recDate;
    private String statusType;
    private String name;
    /**
     * Filled from the JSON key "DBKind"; this class does not interpret the number.
     */
    private int dbKind;
    /**
     * status holds the numeric code and statusType the text; both are copied independently from
     * the response, so nothing here keeps them in step.
     */
    private int status;
    private int year;
    /**
     * An int here, while ScheduleEvent stores its daily flag as a boolean.
     */
    private int isDaily;
    /**
     * Read with getBoolean, so a missing key aborts parsing of this entry and all later ones.
     */
    private boolean ableToDeleteRejectedPage;

    public String getPageNo() {
        return pageNo;
    }

    public void setDbKind(int dbkind) {
        this.dbKind = dbkind;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public void setAbleToDeleteRejectedPage(boolean ableToDeleteRejectedPage) {
        this.ableToDeleteRejectedPage = ableToDeleteRejectedPage;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setIsDaily(int isdaily) {
        this.isDaily = isdaily;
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

    public String getRecDate() {
        return recDate;
    }

    public void setRecDate(String recDate) {
        this.recDate = recDate;
    }

    public String getStatusType() {
        return statusType;
    }

    public void setStatusType(String statusType) {
        this.statusType = statusType;
    }

    public int getDbKind() {
        return dbKind;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public int getYear() {
        return year;
    }

    public int getIsDaily() {
        return isDaily;
    }

    public String getName() {
        return name;
    }

    public boolean isAbleToDeleteRejectedPage() {
        return ableToDeleteRejectedPage;
    }
}
