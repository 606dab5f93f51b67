/*
 * Turns a JSON response into Category records. Each element of the "Values" array gives a
 * normalized name, a code and the daily flag, and the result is collected in items for getItems.
 */
package data.schedule;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import response.BaseResponse;
import app.util.TextUtil;

public class CategoryList extends BaseResponse<Category> {
	private ArrayList<Category> items;

	public void parseJson(JSONObject jsonObject) {
		try {
			parse(jsonObject);
			JSONObject jo;
			// Created only after parse returns, so if parse throws, items keeps its previous
			// value, null on a new instance.
			items = new ArrayList<>();
			JSONArray ja = jsonObject.getJSONArray("Values");
			for (int i = 0; i < ja.length(); i++) {
				jo = ja.getJSONObject(i);
				Category category = new Category();
				// Names pass through TextUtil.normalize before storage, so getName returns the
				// normalized text.
				category.setName(TextUtil.normalize(jo.getString("Name")));
				category.setCode(jo.getInt("Code"));
				category.setDaily(jo.getInt("IsDaily"));
				items.add(category);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public ArrayList<Category> getItems() {
		return items;
	}
}
