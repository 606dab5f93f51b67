/*
 * Holds one day of a work report, as filled by WorkReportResponse. Dates, totals and day labels
 * keep the server's strings, while absence and holiday are integers. Every field has a setter, but
 * personnelNumber has no getter, so it is written during parsing and not read back here.
 */
package app.data;

public class DailyWorkRecord {
    /**
     * Filled from the key totalKasrKar.
     */
    private String shortage;
    /**
     * Filled from the key Morakhasi.
     */
    private String morakhasi;
    /**
     * Taken from DDATE as given, with no date parsing.
     */
    private String date;
    /**
     * Filled from EXTRAWORKTOTAL and kept as text.
     */
    private String extraWorkTotal;
    private String workTotal;
    private String status;
    private String mission;
    private String description;
    /**
     * Filled from PERNO. This class has a setter for it but no getter.
     */
    private String personnelNumber;
    private String dayName;
    /**
     * Integer from DAILYABSENCE. It stays 0 if it is never set.
     */
    private int dailyAbsence;
    /**
     * Integer from HOLIDAY. It stays 0 if it is never set.
     */
    private int holiday;

    public String getDate() {
        return date;
    }

    public void setDailyAbsence(int dailyAbsence) {
        this.dailyAbsence = dailyAbsence;
    }
    public void setDate(String date) {
        this.date = date;
    }

    public String getExtraWorkTotal() {
        return extraWorkTotal;
    }

    public void setHoliday(int holiday) {
        this.holiday = holiday;
    }

    public void setPersonnelNumber(String personnelNumber) {
        this.personnelNumber = personnelNumber;
    }
    public String getShortage() {
        return shortage;
    }

    public void setExtraWorkTotal(String extraWorkTotal) {
        this.extraWorkTotal = extraWorkTotal;
    }

    public String getWorkTotal() {
        return workTotal;
    }

    public void setShortage(String shortage) {
        this.shortage = shortage;
    }

    public String getMission() {
        return mission;
    }

    public void setWorkTotal(String workTotal) {
        this.workTotal = workTotal;
    }

    public String getMorakhasi() {
        return morakhasi;
    }

    public void setMission(String mission) {
        this.mission = mission;
    }

    public String getDayName() {
        return dayName;
    }

    public void setMorakhasi(String morakhasi) {
        this.morakhasi = morakhasi;
    }

    public String getStatus() {
        return status;
    }

    public void setDayName(String dayName) {
        this.dayName = dayName;
    }

    public String getDescription() {
        return description;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getDailyAbsence() {
        return dailyAbsence;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getHoliday() {
        return holiday;
    }
}
