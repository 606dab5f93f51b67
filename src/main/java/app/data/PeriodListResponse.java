/*
 * Reads the integer under PERIOD from each element of the Values array into a PeriodItem. This
 * happens after the shared header fields are parsed.
 */
package app.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import response.BaseResponse;

public class PeriodListResponse extends BaseResponse<PeriodItem> {

    private ArrayList<PeriodItem> periods;

    public void parseResponse(JSONObject response) {
        try {
            parse(response);
            // A new list is made on each call. getItems returns null before any parse.
            periods = new ArrayList<>();
            JSONArray entryObjects = response.getJSONArray("Values");
            for (int i = 0; i < entryObjects.length(); i++) {
                JSONObject entryObject = entryObjects.getJSONObject(i);

                PeriodItem entry = new PeriodItem();
                entry.setPeriod(entryObject.getInt("PERIOD"));

                periods.add(entry);
            }

        } catch (JSONException e) {
            // A bad element stops the loop and keeps the periods read so far.
            e.printStackTrace();
        }
    }

    @Override
    public ArrayList<PeriodItem> getItems() {
        return periods;
    }
}
