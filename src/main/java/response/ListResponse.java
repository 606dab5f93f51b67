/*
 * Builds StatusItem entries from the Values array after the shared header is read. Each entry
 * holds a status string and a description string.
 */
package response;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListResponse extends BaseResponse<StatusItem> {
    private ArrayList<StatusItem> entries;

    public void parseResponse(JSONObject response) {
        try {
            parse(response);
            // Fetched before the list is created, so a missing Values array leaves entries
            // unchanged, which is null on first use.
            JSONArray valueObjects = response.getJSONArray("Values");
            entries = new ArrayList<>();
            for (int i = 0; i < valueObjects.length(); i++) {
                JSONObject entry = valueObjects.getJSONObject(i);
                StatusItem entryData = new StatusItem();
                entryData.setStatus(entry.getString("Status"));
                entryData.setDescription(entry.getString("Description"));
                entries.add(entryData);
                // Logs each description through Android Log at info level while parsing.
                Log.i("===========))))", "valueObjects.getString " + entry.getString("Description"));
            }
        } catch (JSONException e) {
            // A missing key ends the loop, and earlier entries are kept.
            e.printStackTrace();
        }
    }

    @Override
    public ArrayList<StatusItem> getItems() {
        return entries;
    }
}
