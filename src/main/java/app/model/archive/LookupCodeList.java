/*
 * Builds LookupCodeItem objects from the "Values" array of a JSON response, normalizing names with
 * TextUtil and reading Code and IsDaily as ints.
 */
package app.model.archive;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import response.BaseResponse;
import app.util.TextUtil;

public class LookupCodeList extends BaseResponse<LookupCodeItem> {

    private ArrayList<LookupCodeItem> items;

    public void parseItems(JSONObject response) {
        try {
            parse(response);
            // Created before "Values" is read, so a response without that array yields an empty
            // list rather than null, unlike LookupList.
            items = new ArrayList<>();
            JSONArray jItems = response.getJSONArray("Values");
            for (int i = 0; i < jItems.length(); i++) {
                JSONObject jItem = jItems.getJSONObject(i);
                LookupCodeItem item = new LookupCodeItem();
                item.setName(TextUtil.normalize(jItem.getString("Name")));
                item.setCode(jItem.getInt("Code"));
                item.setIsDaily(jItem.getInt("IsDaily"));

                items.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public ArrayList<LookupCodeItem> getItems() {
        return items;
    }

}
