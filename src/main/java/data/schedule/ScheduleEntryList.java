/*
 * Turns a JSON response into ScheduleEntry records. After the inherited parse, each element of the
 * "Values" array fills the entry's string, int and boolean fields. Its type and city codes are
 * wrapped in new Category and CodeName objects before the entry is appended to items.
 */
package data.schedule;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import response.BaseResponse;

public class ScheduleEntryList extends BaseResponse<ScheduleEntry> {
	private ArrayList<ScheduleEntry> items;

	public void parseJson(JSONObject jsonObject) {
		try {
			parse(jsonObject);
			JSONObject jo;
			items = new ArrayList<>();
			JSONArray ja = jsonObject.getJSONArray("Values");
			for (int i = 0; i < ja.length(); i++) {
				jo = ja.getJSONObject(i);
				ScheduleEntry entry = new ScheduleEntry();
				entry.setBeginDate(jo.getString("BeginDate"));
				entry.setEndDate(jo.getString("EndDate"));
				entry.setBeginTime(jo.getString("BeginTime"));
				entry.setEndTime(jo.getString("EndTime"));
				// Read as a boolean, although "IsDaily" is read with getInt in CategoryList and
				// PageRecordList.
				entry.setDaily(jo.getBoolean("IsDaily"));
				entry.setPageNo(jo.getString("PageNo"));
				entry.setLocation(jo.getString("Location"));
				entry.setStatus(jo.getInt("Status"));
				entry.setUserDescription(jo.getString("UserDescription"));
				// Only the code is filled; to show a type name, the caller must match this code
				// against a separately loaded Category list.
				Category category = new Category();
				category.setCode(jo.getInt("Type"));
				entry.setType(category);
				CodeName codeName = new CodeName();
				codeName.setCode(jo.getInt("City"));
				// Stored as received, without the TextUtil.normalize that CodeNameList applies to
				// its names.
				codeName.setName(jo.getString("CityName"));
				entry.setCity(codeName);
				items.add(entry);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public ArrayList<ScheduleEntry> getItems() {
		return items;
	}
}
