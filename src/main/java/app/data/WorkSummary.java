/*
 * Holds the period totals of a work report as server strings, filled by WorkReportResponse from
 * TotallPersonDayWork. Every field has a setter. description has no getter, so it is stored but
 * not read back here.
 */
package app.data;

public class WorkSummary {

    /**
     * Filled from TotalEzafeKar.
     */
    private String totalEzafeKar;

    private String totalWork;
    /**
     * Filled from TotalKasrKar.
     */
    private String totalKasrKar;
    /**
     * Filled from TotalMorakhasi.
     */
    private String totalMorakhasi;
    private String description;
    private String totalMission;
    private String status;

    /**
     * Filled from SelectedDay and kept as text.
     */
    private String selectedDay;

    public String getTotalEzafeKar() {
        return totalEzafeKar;
    }

    public void setTotalEzafeKar(String totalEzafeKar) {
        this.totalEzafeKar = totalEzafeKar;
    }

    public String getTotalKasrKar() {
        return totalKasrKar;
    }

    public void setTotalKasrKar(String totalKasrKar) {
        this.totalKasrKar = totalKasrKar;
    }

    public String getTotalWork() {
        return totalWork;
    }

    public void setTotalWork(String totalWork) {
        this.totalWork = totalWork;
    }

    public String getTotalMission() {
        return totalMission;
    }

    public void setTotalMission(String totalMission) {
        this.totalMission = totalMission;
    }

    public String getTotalMorakhasi() {
        return totalMorakhasi;
    }

    public void setTotalMorakhasi(String totalMorakhasi) {
        this.totalMorakhasi = totalMorakhasi;
    }

    public String getSelectedDay() {
        return selectedDay;
    }

    public void setSelectedDay(String selectedDay) {
        this.selectedDay = selectedDay;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
