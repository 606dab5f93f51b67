/*
 * Turns a JSON response into ActivityItem records. parseJson first hands the whole object to the
 * inherited parse, then copies each element of the "Values" array field by field into a new
 * ActivityItem and appends it to items. getItems returns that list, so it stays null until
 * parseJson has run once.
 */
package app.model.present;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import response.BaseResponse;

public class ActivityList extends BaseResponse<ActivityItem> {
    private ArrayList<ActivityItem> items;

    public void parseJson(JSONObject response) {
        try {
            JSONObject activityJson;
            // The list is created before parse, so after any call that returns items is non-null,
            // though it may be empty.
            this.items = new ArrayList<>();
            parse(response);
            JSONArray values = response.getJSONArray("Values");
            for (int i = 0; i < values.length(); i++) {
                activityJson = values.getJSONObject(i);
                ActivityItem activity = new ActivityItem();
                activity.setBeginTime(activityJson.getString("BeginTime"));
                activity.setEndTime(activityJson.getString("EndTime"));
                activity.setDescription(activityJson.getString("Description"));
                activity.setDuration(activityJson.getString("Duration"));
                activity.setEndDate(activityJson.getString("EndDate"));
                activity.setPersonName(activityJson.getString("PersonName"));
                // Reads the key spelled "Perno", unlike the "PerNo" key used by the other list
                // parsers.
                activity.setPerNo(activityJson.getString("Perno"));
                activity.setStatus(activityJson.getInt("Status"));
                this.items.add(activity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public ArrayList<ActivityItem> getItems() {
        return this.items;
    }

}
