/*
 * Turns the "Values" array of a JSON response into LookupItem objects, normalizing each name with
 * TextUtil and keeping codes as strings. getItems returns null until parseItems has built a list.
 */
package app.lookup;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import response.BaseResponse;
import app.util.TextUtil;

public class LookupList extends BaseResponse<LookupItem> {

	private ArrayList<LookupItem> items;

	public void parseItems(JSONObject response) {
		try {
			parse(response);
			JSONArray jItems = response.getJSONArray("Values");
			// The list is created only after "Values" is found, so a response without that array
			// leaves the previous list, or null, in place.
			items = new ArrayList<LookupItem>();
			for (int i = 0; i < jItems.length(); i++) {
				JSONObject jItem = jItems.getJSONObject(i);
				LookupItem item = new LookupItem();
				item.setName(TextUtil.normalize(jItem.getString("Name")));
				item.setCode(jItem.getString("Code"));
				
				items.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public ArrayList<LookupItem> getItems() {
		return items;
	}

}
