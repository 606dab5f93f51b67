/*
 * Plain holder of one overtime row. It has nine string fields, each with a getter and a setter,
 * which OvertimeListResponse fills and which are read back unchanged.
 */
package app.data;

/**
 * One row of the overtime list, with all values as server strings. Keys map as EzafekariMojaz to
 * approvedOvertime, KasreKar to deficit, RozKarKard to workDay, SaatKarkard to workHours and
 * Mamoriat to mission.
 */
public class OvertimeRecord {

    /**
     * Filled from RozKarKard and stored as received. Any arithmetic on it needs the string parsed
     * first.
     */
    private String workDay;

    /**
     * Filled from SaatKarkard and stored as text, like the other fields.
     */
    private String workHours;
    private String approvedOvertime;
    private String deficit;
    /**
     * Filled from MorakhasiEstehghaghi.
     */
    private String estehghaghiLeave;
    /**
     * Filled from MorakhasiBedoneHoghogh.
     */
    private String bedoneHoghoghLeave;
    private String mission;
    /**
     * Filled from Description.
     */
    private String description;

    /**
     * Filled from Status, kept as text rather than a numeric code.
     */
    private String status;

    public String getWorkDay() {
        return workDay;
    }

    public void setWorkDay(String workDay) {
        this.workDay = workDay;
    }

    public String getWorkHours() {
        return workHours;
    }

    public void setWorkHours(String workHours) {
        this.workHours = workHours;
    }

    public String getApprovedOvertime() {
        return approvedOvertime;
    }

    public void setApprovedOvertime(String approvedOvertime) {
        this.approvedOvertime = approvedOvertime;
    }

    public String getDeficit() {
        return deficit;
    }

    public void setDeficit(String deficit) {
        this.deficit = deficit;
    }

    public String getEstehghaghiLeave() {
        return estehghaghiLeave;
    }

    public void setEstehghaghiLeave(String estehghaghiLeave) {
        this.estehghaghiLeave = estehghaghiLeave;
    }

    public String getBedoneHoghoghLeave() {
        return bedoneHoghoghLeave;
    }

    public void setBedoneHoghoghLeave(String bedoneHoghoghLeave) {
        this.bedoneHoghoghLeave = bedoneHoghoghLeave;
    }

    public String getMission() {
        return mission;
    }

    public void setMission(String mission) {
        this.mission = mission;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
