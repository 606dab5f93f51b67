/*
 * Builds ScheduleEntry objects from the "Values" array of a JSON response, copying thirteen fields
 * per entry with typed getters, so a missing or mistyped field stops the loop.
 */
package app.model.archive;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import response.BaseResponse;

public class ScheduleEntryList extends BaseResponse<ScheduleEntry> {

    private ArrayList<ScheduleEntry> entries;

    public void parseEntries(JSONObject response) {
        try {
            parse(response);
            // A fresh list on each call; if "Values" is absent the result is this empty list.
            entries = new ArrayList<>();
            JSONArray jItems = response.getJSONArray("Values");
            for (int i = 0; i < jItems.length(); i++) {
                JSONObject jItem = jItems.getJSONObject(i);
                ScheduleEntry entry = new ScheduleEntry();
                entry.setBeginDate(jItem.getString("BeginDate"));
                entry.setBeginTime(jItem.getString("BeginTime"));
                entry.setEndDate(jItem.getString("EndDate"));
                entry.setEndTime(jItem.getString("EndTime"));
                // The key is "Pageno", not "PageNo"; JSON keys are case-sensitive.
                entry.setPageNo(jItem.getString("Pageno"));
                entry.setStatusType(jItem.getString("StatusType"));
                entry.setStatus(jItem.getInt("Status"));
                entry.setRecDate(jItem.getString("RecDate"));
                entry.setDbKind(jItem.getInt("DBKind"));
                // Unlike the lookup lists, Name is stored as received, without TextUtil.normalize.
                entry.setName(jItem.getString("Name"));
                entry.setYear(jItem.getInt("Year"));
                entry.setIsDaily(jItem.getInt("IsDaily"));
                entry.setAbleToDeleteRejectedPage(jItem.getBoolean("AbleToDeleteRejectedPage"));

                entries.add(entry);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public ArrayList<ScheduleEntry> getItems() {
        return entries;
    }

}
