/*
 * Turns the Values array of a reply into PeriodItem entries, one per element, after the shared
 * header is read. Each entry holds only the integer under MMonth.
 */
package app.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import response.BaseResponse;

public class MonthNumberResponse extends BaseResponse<PeriodItem> {

    private ArrayList<PeriodItem> months;

    public void parseResponse(JSONObject response) {
        try {
            parse(response);
            months = new ArrayList<>();
            JSONArray entryObjects = response.getJSONArray("Values");
            for (int i = 0; i < entryObjects.length(); i++) {
                JSONObject entryObject = entryObjects.getJSONObject(i);

                // The name is never set, so getName on these items returns null.
                PeriodItem d = new PeriodItem();
                d.setPeriod(entryObject.getInt("MMonth"));
                months.add(d);
            }
        } catch (JSONException e) {
            // A failed lookup leaves months holding the entries read before it.
            e.printStackTrace();
        }
    }

    @Override
    public ArrayList<PeriodItem> getItems() {
        return months;
    }
}
