/*
 * Holds one page request: clock date, time and name, person number, request date and time, status
 * text and code, io text and type, a db kind, an id and a flag for deleting a rejected page.
 * PageRequestList sets all of them from a single JSON item. Clock name, person number, request
 * time and db kind have setters only, and the int fields are zero until set.
 */
package app.requests;

public class PageRequest {
    private String clockDate;
    private String clockTime;
    private String perno;
    private String requestDate;
    private String requestTime;
    private String clockName;
    private String statusType;
    private String io;

    private int ioType;
    private int status;

    /**
     * Taken from the DBKind key; it has no getter here.
     */
    private int dbKind;
    private int id;
    /**
     * Copied from AbleToDeleteRejectedPage; false until set.
     */
    private boolean ableToDeleteRejectedPage;

    public String getClockDate() {
        return clockDate;
    }

    public void setIoType(int ioType) {
        this.ioType = ioType;
    }

    public void setClockDate(String clockDate) {
        this.clockDate = clockDate;
    }

    public void setAbleToDeleteRejectedPage(boolean ableToDeleteRejectedPage) {
        this.ableToDeleteRejectedPage = ableToDeleteRejectedPage;
    }

    public String getClockTime() {
        return clockTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setClockTime(String clockTime) {
        this.clockTime = clockTime;
    }

    public String getRequestDate() {
        return requestDate;
    }

    public void setDbKind(int dbKind) {
        this.dbKind = dbKind;
    }

    public void setPerno(String perno) {
        this.perno = perno;
    }

    public String getStatusType() {
        return statusType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRequestDate(String requestDate) {
        this.requestDate = requestDate;
    }

    public String getIo() {
        return io;
    }

    public void setRequestTime(String requestTime) {
        this.requestTime = requestTime;
    }

    public int getIoType() {
        return ioType;
    }

    public void setClockName(String clockName) {
        this.clockName = clockName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatusType(String statusType) {
        this.statusType = statusType;
    }

    public int getId() {
        return id;
    }

    public void setIo(String io) {
        this.io = io;
    }

    public boolean isAbleToDeleteRejectedPage() {
        return ableToDeleteRejectedPage;
    }
}
