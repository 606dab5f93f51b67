/*
 * Converts the "Values" array of a JSON response into ScheduleEvent objects, copying dates, times
 * and description as strings, the daily flag as a boolean and the type as an int.
 */
package app.model.archive;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import response.BaseResponse;

public class ScheduleEventList extends BaseResponse<ScheduleEvent> {

	private ArrayList<ScheduleEvent> events;
	
	public void parseEvents(JSONObject response) {
		try {
			parse(response);
			// Replaced on each call, so an absent "Values" array yields an empty list, not null.
			events = new ArrayList<>();
			JSONArray jItems = response.getJSONArray("Values");
			for(int i = 0; i<jItems.length(); i++) {
				JSONObject jItem = jItems.getJSONObject(i);
				ScheduleEvent event = new ScheduleEvent();
				event.setBeginDate(jItem.getString("BeginDate"));
				event.setEndDate(jItem.getString("EndDate"));
				event.setBeginTime(jItem.getString("BeginTime"));
				event.setEndTime(jItem.getString("EndTime"));
				// Read as a boolean here, while ScheduleEntryList and LookupCodeList read their
				// "IsDaily" keys with getInt.
				event.setDaily(jItem.getBoolean("IsDaily"));
				event.setType(jItem.getInt("Type"));
				event.setUserDescription(jItem.getString("UserDescription"));

				events.add(event);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public ArrayList<ScheduleEvent> getItems() {
		return events;
	}

}
