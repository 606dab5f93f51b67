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
            JSONObject shift;
            // items is reset before parse, so a parse failure leaves an empty list rather than the
            // previous rows.
            this.items = new ArrayList<>();
            parse(response);
            JSONArray values = response.getJSONArray("Values");
            // A missing key or a non-int Status in any row ends the loop. Rows already added stay,
            // and the error is only printed.
            for (int i = 0; i < values.length(); i++) {
                shift = values.getJSONObject(i);
                Shift shift2 = new Shift();
                shift2.setBeginTime(shift.getString("BeginTime"));
                shift2.setBeginDate(shift.getString("BeginDate"));
                shift2.setEndTime(shift.getString("EndTime"));
                shift2.setEndDate(shift.getString("EndDate"));
                shift2.setEnterDayName(shift.getString("EnterDayName"));
                shift2.setDuration(shift.getString("Duration"));
                shift2.setDescription(shift.getString("Description"));
                shift2.setStatus(shift.getInt("Status"));
                this.items.add(shift2);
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
