/*
 * Holds one page record of a request listing: text fields for page, person, section, dates, times,
 * name, year and status text, int type and status codes, and three nullable Boolean flags.
 * PageRecordList fills the text and int fields and sets checked to false. locked and rejected are
 * not set there, so they stay null until setLocked or setRejected runs.
 */
package app.model.request;

public class PageRecord {

    /**
     * pageNo and perNo come from the JSON keys "Pageno" and "Perno".
     */
    private String pageNo;
    private String perNo;
    private String beginDate;
    private String endDate;
    private String beginTime;
    private String endTime;
    private String section;
    private String personName;
    private String name;
    /**
     * Kept as a String and read with getString, while ScheduleEntry stores its year as an int.
     */
    private String year;
    private String statusType;
    /**
     * type and status are int codes copied from the JSON keys "Type" and "Status"; this class does
     * not define their meaning.
     */
    private int type;
    private int status;
    /**
     * Boxed Booleans default to null, not false, so unboxing getLocked or getRejected into a
     * boolean while they are unset throws NullPointerException.
     */
    private Boolean checked;
    private Boolean locked;
    private Boolean rejected;

    public String getPageNo() {
        return pageNo;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }

    public void setPageNo(String pageno) {
        this.pageNo = pageno;
    }

    public String getPerNo() {
        return perNo;
    }

    public void setLocked(Boolean value) {
        this.locked = value;
    }

    public void setPerNo(String perno) {
        this.perNo = perno;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setRejected(Boolean rejected) {
        this.rejected = rejected;
    }

    public void setBeginDate(String begindate) {
        this.beginDate = begindate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String enddate) {
        this.endDate = enddate;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String begintime) {
        this.beginTime = begintime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endtime) {
        this.endTime = endtime;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personname) {
        this.personName = personname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getStatusType() {
        return statusType;
    }

    public void setStatusType(String statustype) {
        this.statusType = statustype;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    /**
     * May return null; see the note on the flag fields.
     */
    public Boolean getLocked() {
        return locked;
    }

    public Boolean getRejected() {
        return rejected;
    }
}
