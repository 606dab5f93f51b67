/*
 * Parses a single lookup entry from a JSON response whose "Values" field is one object rather than
 * an array, and keeps it for getItem.
 */
package app.lookup;

import org.json.JSONException;
import org.json.JSONObject;

import response.BaseResponse;
import app.util.TextUtil;

public class LookupResponse extends BaseResponse<LookupItem> {
	
	private LookupItem item;
	
	public LookupItem getItem() {
		return item;
	}

	public void parseItem(JSONObject response) {
		// parse runs outside the try, so nothing it throws is caught here.
		parse(response);
		try {
			JSONObject jItem = response.getJSONObject("Values");
			// The item is assigned before its fields are read, so a missing Name leaves an item
			// with null name and code.
			item = new LookupItem();
			item.setName(TextUtil.normalize(jItem.getString("Name")));
			item.setCode(jItem.getString("Code"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
