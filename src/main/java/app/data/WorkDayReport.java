/*
 * Groups the per-day records and the summary that WorkReportResponse produces.
 */
package app.data;

import java.util.ArrayList;
import java.util.List;

public class WorkDayReport {

    public List<DailyWorkRecord> getDays() {
        return days;
    }

    private WorkSummary summary;

    public void setDays(List<DailyWorkRecord> days) {
        this.days = days;
    }

    public void setSummary(WorkSummary summary) {
        this.summary = summary;
    }

    /**
     * Public, and starts as an empty list, so getDays returns a non-null list until setDays is
     * called.
     */
    public List<DailyWorkRecord> days = new ArrayList<>();

    public WorkSummary getSummary() {
        return summary;
    }

}
