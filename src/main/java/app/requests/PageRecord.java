/*
 * Holds one page row: person, section, clock and request dates and times, io text, status and type
 * codes, and a page number, as PageRecordList fills it. Approved and rejectable are Boolean
 * objects that PageRecordList never sets, so they stay null unless a caller sets them. Type and
 * last change date have setters only.
 */
package app.requests;

public class PageRecord {
    private String perno;
    private String clockDate;
    private String clockTime;
    private String requestTime;
    private String requestDate;
    private String lastChangeDate;
    private String section;
    private String personName;
    /**
     * The io text and the integer ioType are separate values taken from separate keys, Io and
     * Io_Type.
     */
    private String io;
    private String statusType;
    private int type;
    private int status;
    private int ioType;
    /**
     * Read from each item's PageNo key, so rows from one response can carry different page
     * numbers.
     */
    private int pageNo;
    /**
     * Boxed types let these stay null, and getApproved and getRejectable hand that null back as
     * is.
     */
    private Boolean approved;
    private Boolean rejectable;

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setApproved(Boolean approved) {
        this.approved = approved;
    }

    public void setPerno(String perno) {
        this.perno = perno;
    }

    public String getPerno() {
        return perno;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setRejectable(Boolean rejectable) {
        this.rejectable = rejectable;
    }

    public void setClockDate(String clockDate) {
        this.clockDate = clockDate;
    }

    public String getClockDate() {
        return clockDate;
    }

    public void setClockTime(String clockTime) {
        this.clockTime = clockTime;
    }

    public String getClockTime() {
        return clockTime;
    }

    public void setRequestTime(String requestTime) {
        this.requestTime = requestTime;
    }

    public void setIoType(int ioType) {
        this.ioType = ioType;
    }

    public void setRequestDate(String requestDate) {
        this.requestDate = requestDate;
    }

    public String getRequestDate() {
        return requestDate;
    }

    public void setLastChangeDate(String lastChangeDate) {
        this.lastChangeDate = lastChangeDate;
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

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getIo() {
        return io;
    }

    public void setIo(String io) {
        this.io = io;
    }

    public String getStatusType() {
        return statusType;
    }

    public void setStatusType(String statusType) {
        this.statusType = statusType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIoType() {
        return ioType;
    }

    public Boolean getApproved() {
        return approved;
    }

    public Boolean getRejectable() {
        return rejectable;
    }
}
