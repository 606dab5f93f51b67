/*
 * Reads the Values array into TypedPeriod objects, copying three strings from each item, after
 * running the inherited parse step, and returns them from getItems.
 */
package app.requests;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import response.BaseResponse;

public class TypedPeriodList extends BaseResponse<TypedPeriod> {
    private ArrayList<TypedPeriod> typedPeriods;

    public void parseTypedPeriods(JSONObject jsonObject) {
        try {
            parse(jsonObject);
            // Created only after the parse step, so getItems returns null if that step fails.
            typedPeriods = new ArrayList<>();
            JSONArray array = jsonObject.getJSONArray("Values");
            for (int i = 0; i < array.length(); i++) {
                JSONObject jItem = array.getJSONObject(i);
                TypedPeriod typedPeriod = new TypedPeriod();
                typedPeriod.setBeginDate(jItem.getString("BeginDate"));
                typedPeriod.setEndDate(jItem.getString("EndDate"));
                typedPeriod.setType(jItem.getString("Type"));
                typedPeriods.add(typedPeriod);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public ArrayList<TypedPeriod> getItems() {
        return typedPeriods;
    }
}
