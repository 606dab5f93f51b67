/*
 * Builds a list of LeaveRecord rows from a reply. parse reads the shared header first. Then every
 * object in the Values array supplies eight string fields, which are copied without conversion.
 */
package app.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import response.BaseResponse;

public class LeaveListResponse extends BaseResponse<LeaveRecord> {
    private ArrayList<LeaveRecord> leaves;

    public void parseResponse(JSONObject response) {
        try {
            parse(response);
            // A fresh list is made on each call. getItems returns null before the first call.
            leaves = new ArrayList<>();
            JSONArray entryObjects = response.getJSONArray("Values");
            for (int i = 0; i < entryObjects.length(); i++) {
                JSONObject entryObject = entryObjects.getJSONObject(i);
                LeaveRecord entry = new LeaveRecord();
                // getString throws when a key is absent, which ends the loop and keeps only the
                // rows already added.
                entry.setBeginDate(entryObject.getString("BeginDate"));
                entry.setEndDate(entryObject.getString("EndDate"));
                entry.setBeginTime(entryObject.getString("BeginTime"));
                entry.setEndTime(entryObject.getString("EndTime"));
                entry.setDescription(entryObject.getString("Description"));
                entry.setDuration(entryObject.getString("Duration"));
                entry.setStatus(entryObject.getString("Status"));
                entry.setEnterDayName(entryObject.getString("EnterDayName"));
                leaves.add(entry);
            }

        } catch (JSONException e) {
            // Errors are only printed. The caller gets a list that may be partial, and nothing it
            // returns shows that parsing stopped.
            e.printStackTrace();
        }
    }

    @Override
    public ArrayList<LeaveRecord> getItems() {
        return leaves;
    }
}
