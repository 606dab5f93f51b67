/*
 * Turns a JSON response into PageSlot records. After the inherited parse, each element of the
 * "Values" array gives six string fields for a new PageSlot, which is appended to items and
 * returned by getItems.
 */
package data.schedule;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import response.BaseResponse;

public class PageSlotList extends BaseResponse<PageSlot> {
	private ArrayList<PageSlot> items;

	public void parseJson(JSONObject jsonObject) {
		try {
			parse(jsonObject);
			JSONObject jo;
			// Built after parse and rebuilt on every call, so items holds only the latest
			// response's slots.
			items = new ArrayList<>();
			JSONArray ja = jsonObject.getJSONArray("Values");
			for (int i = 0; i < ja.length(); i++) {
				jo = ja.getJSONObject(i);
				PageSlot pageSlot = new PageSlot();
				pageSlot.setPageNo(jo.getString("PageNo"));
				pageSlot.setPerNo(jo.getString("PerNo"));
				pageSlot.setBeginTime(jo.getString("BeginTime"));
				pageSlot.setEndTime(jo.getString("EndTime"));
				pageSlot.setDayName(jo.getString("DayName"));
				pageSlot.setDayDate(jo.getString("DayDate"));
				items.add(pageSlot);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public ArrayList<PageSlot> getItems() {
		return items;
	}
}
