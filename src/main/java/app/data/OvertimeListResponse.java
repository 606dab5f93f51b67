/*
 * Fills a list of OvertimeRecord rows from a reply. After the shared header, each object in Values
 * is read key by key into nine string fields. The key-to-field mapping is the one the
 * OvertimeRecord comment lists.
 */
package app.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import response.BaseResponse;

public class OvertimeListResponse extends BaseResponse<OvertimeRecord> {

    private ArrayList<OvertimeRecord> records;

    public void parseResponse(JSONObject response) {
        try {
            parse(response);
            // A new list is made on each call. It is null until parseResponse runs.
            records = new ArrayList<>();
            JSONArray entryObjects = response.getJSONArray("Values");
            for (int i = 0; i < entryObjects.length(); i++) {
                JSONObject entryObject = entryObjects.getJSONObject(i);
                OvertimeRecord entry = new OvertimeRecord();

                entry.setApprovedOvertime(entryObject.getString("EzafekariMojaz"));
                entry.setDeficit(entryObject.getString("KasreKar"));
                entry.setWorkDay(entryObject.getString("RozKarKard"));
                entry.setWorkHours(entryObject.getString("SaatKarkard"));
                entry.setMission(entryObject.getString("Mamoriat"));
                // These two leave keys keep their server spelling in the setter names.
                entry.setBedoneHoghoghLeave(entryObject.getString("MorakhasiBedoneHoghogh"));
                entry.setEstehghaghiLeave(entryObject.getString("MorakhasiEstehghaghi"));
                entry.setDescription(entryObject.getString("Description"));
                entry.setStatus(entryObject.getString("Status"));
                records.add(entry);
            }
        } catch (JSONException e) {
            // Any missing key stops the loop. Earlier rows stay and later ones are lost.
            e.printStackTrace();
        }
    }

    @Override
    public ArrayList<OvertimeRecord> getItems() {
        return records;
    }
}
