/*
 * Reads the Values array into AbsenceRecord objects, one per item, copying six strings and three
 * booleans for each, and returns them from getItems. The list is created before anything is
 * parsed.
 */
package app.requests;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import response.BaseResponse;

public class AbsenceRecordList extends BaseResponse<AbsenceRecord> {
    private ArrayList<AbsenceRecord> absenceRecords;

    public void parseAbsenceRecords(JSONObject jsonObject) {
        try {
            // Creating the list first means getItems returns an empty list, not null, even when
            // the parse step or Values fails.
            absenceRecords = new ArrayList<>();
            parse(jsonObject);
            JSONArray array = jsonObject.getJSONArray("Values");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    // If any item lacks a key or holds a wrong type, the loop stops there and
                    // keeps the records added before it.
                    JSONObject jItem = array.getJSONObject(i);
                    AbsenceRecord absenceRecord = new AbsenceRecord();
                    absenceRecord.setBeginDate(jItem.getString("BeginDate"));
                    absenceRecord.setEndDate(jItem.getString("EndDate"));
                    absenceRecord.setBeginTime(jItem.getString("BeginTime"));
                    absenceRecord.setEndTime(jItem.getString("EndTime"));
                    absenceRecord.setDuration(jItem.getString("Duration"));
                    absenceRecord.setEnterDayName(jItem.getString("EnterDayName"));
                    absenceRecord.setVacation(jItem.getBoolean("Vacation"));
                    absenceRecord.setMission(jItem.getBoolean("Mission"));
                    absenceRecord.setIo(jItem.getBoolean("Io"));
                    absenceRecords.add(absenceRecord);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public ArrayList<AbsenceRecord> getItems() {
        return absenceRecords;
    }
}
