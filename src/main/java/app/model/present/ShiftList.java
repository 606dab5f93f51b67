/*
 * Turns a JSON response into Shift records. parseJson runs the inherited parse on the whole
 * object, then maps each element of the "Values" array into a new Shift and appends it to items,
 * which getItems returns.
 */
package app.model.present;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import response.BaseResponse;

public class ShiftList extends BaseResponse<Shift> {
    private ArrayList<Shift> items;

    public void parseJson(JSONObject response) {
        try {
            JSONObject shiftJson;
            // Recreated before parse, so a failed call still leaves a non-null list holding the
            // shifts read before the failure.
            this.items = new ArrayList<>();
            parse(response);
            JSONArray values = response.getJSONArray("Values");
            for (int i = 0; i < values.length(); i++) {
                shiftJson = values.getJSONObject(i);
                Shift shift = new Shift();
                shift.setBeginTime(shiftJson.getString("BeginTime"));
                shift.setBeginDate(shiftJson.getString("BeginDate"));
                shift.setEndTime(shiftJson.getString("EndTime"));
                shift.setEndDate(shiftJson.getString("EndDate"));
                shift.setEnterDayName(shiftJson.getString("EnterDayName"));
                shift.setDuration(shiftJson.getString("Duration"));
                shift.setDescription(shiftJson.getString("Description"));
                // The only numeric field; a non-numeric "Status" throws JSONException and stops
                // parsing at this element.
                shift.setStatus(shiftJson.getInt("Status"));
                this.items.add(shift);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public ArrayList<Shift> getItems() {
        return this.items;
    }

}
