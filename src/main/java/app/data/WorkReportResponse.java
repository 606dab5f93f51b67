/*
 * Parses a work report reply whose Values is an object, not an array. Its
 * WebPersonDayWorks.WebWorkDayList array becomes DailyWorkRecord entries, and its
 * TotallPersonDayWork object becomes a WorkSummary. Both are attached to a WorkDayReport, which
 * getReport returns. The header is read first, then the days, then the summary, and a failure at
 * any step leaves the later steps undone.
 */
package app.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import response.BaseResponse;

public class WorkReportResponse extends BaseResponse<WorkDayReport> {
    private List<DailyWorkRecord> records;
    private WorkSummary summary;
    private WorkDayReport report;

    public WorkDayReport getReport() {
        return report;
    }

    public void parseResponse(JSONObject response) {
        try {
            parse(response);
            // Created before any lookups, so even a failed parse leaves a non-null report.
            report = new WorkDayReport();
            JSONObject entryContainer = response.getJSONObject("Values");
            JSONArray entryObjects = entryContainer.getJSONObject("WebPersonDayWorks")
                    .getJSONArray("WebWorkDayList");
            // The days list is filled completely before setDays is called. If an element fails,
            // setDays is skipped and the report keeps its default empty list.
            records = new ArrayList<DailyWorkRecord>();
            for (int i = 0; i < entryObjects.length(); i++) {
                JSONObject record = entryObjects.getJSONObject(i);
                DailyWorkRecord recordData = new DailyWorkRecord();
                recordData.setShortage(record.getString("totalKasrKar"));
                recordData.setDayName(record.getString("DayName"));
                recordData.setExtraWorkTotal(record.getString("EXTRAWORKTOTAL"));
                recordData.setWorkTotal(record.getString("WORKTOTAL"));
                recordData.setMission(record.getString("MISSION"));
                recordData.setMorakhasi(record.getString("Morakhasi"));
                recordData.setStatus(record.getString("Status"));
                recordData.setDescription(record.getString("Description"));
                recordData.setDate(record.getString("DDATE"));
                recordData.setPersonnelNumber(record.getString("PERNO"));
                // getInt accepts a number or a numeric string. A value like "abc" throws and
                // abandons the rest of the parse, including the summary.
                recordData.setDailyAbsence(record.getInt("DAILYABSENCE"));
                recordData.setHoliday(record.getInt("HOLIDAY"));
                records.add(recordData);
            }
            report.setDays(records);

            // Read after the days, so a failure here leaves the days set but the summary null.
            JSONObject summary = entryContainer.getJSONObject("TotallPersonDayWork");
            // Kept in a field as well as in the report, and both refer to the same object.
            this.summary = new WorkSummary();
            this.summary.setDescription(summary.getString("Description"));
            this.summary.setSelectedDay(summary.getString("SelectedDay"));
            this.summary.setStatus(summary.getString("Status"));
            this.summary.setTotalKasrKar(summary.getString("TotalKasrKar"));
            this.summary.setTotalEzafeKar(summary.getString("TotalEzafeKar"));
            this.summary.setTotalWork(summary.getString("TotalWork"));
            this.summary.setTotalMission(summary.getString("TotalMission"));
            this.summary.setTotalMorakhasi(summary.getString("TotalMorakhasi"));
            report.setSummary(this.summary);


        } catch (JSONException ex) {
            // Errors are only printed. Whatever was set on report before the failure stays there.
            ex.printStackTrace();
        }
    }
}
