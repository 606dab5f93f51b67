package app.model.present;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import response.BaseResponse;

public class ActivityList extends BaseResponse<Activity2> {
    private ArrayList<Activity2> items;

    public void parseJson(JSONObject response) {
        try {
            JSONObject activity;
            this.items = new ArrayList<>();
            parse(response);
            JSONArray values = response.getJSONArray("Values");
            for (int i = 0; i < values.length(); i++) {
                activity = values.getJSONObject(i);
                Activity2 activity2 = new Activity2();
                activity2.setBeginTime(activity.getString("BeginTime"));
                activity2.setEndTime(activity.getString("EndTime"));
                // Description and Duration are separate keys, and each is required. A missing one
                // throws, ends the loop, and keeps only the earlier rows.
                activity2.setDescription(activity.getString("Description"));
                activity2.setDuration(activity.getString("Duration"));
                activity2.setEndDate(activity.getString("EndDate"));
                activity2.setPersonName(activity.getString("PersonName"));
                // The key is spelled "Perno". org.json keys are case-sensitive, so "PerNo" here
                // would throw.
                activity2.setPerNo(activity.getString("Perno"));
                activity2.setStatus(activity.getInt("Status"));
                this.items.add(activity2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public ArrayList<Activity2> getItems() {
        return this.items;
    }

}
