/*
 * Turns a JSON response into CodeName records. Each element of the "Values" array supplies a
 * normalized "Name" and an integer "Code", and the records are gathered in items for getItems.
 */
package data.schedule;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import response.BaseResponse;
import app.util.TextUtil;

public class CodeNameList extends BaseResponse<CodeName> {
	private ArrayList<CodeName> items;

	public void parseJson(JSONObject jsonObject) {
		try {
			parse(jsonObject);
			JSONObject jo;
			// Built after parse, so an exception thrown by parse leaves items at its previous
			// value.
			items = new ArrayList<>();
			JSONArray ja = jsonObject.getJSONArray("Values");
			for (int i = 0; i < ja.length(); i++) {
				jo = ja.getJSONObject(i);
				CodeName codeName = new CodeName();
				// Normalized on the way in, unlike the city name that ScheduleEntryList stores
				// without normalizing.
				codeName.setName(TextUtil.normalize(jo.getString("Name")));
				codeName.setCode(jo.getInt("Code"));
				items.add(codeName);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public ArrayList<CodeName> getItems() {
		return items;
	}
}
