/*
 * Reads the Values array into ApprovedRequest objects, copying seven strings and one integer id
 * from each item, after running the inherited parse step, and returns them from getItems.
 */
package app.requests;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import response.BaseResponse;

public class ApprovedRequestList extends BaseResponse<ApprovedRequest> {
    private ArrayList<ApprovedRequest> approvedRequests;

    public void parseApprovedRequests(JSONObject jsonObject) {
        try {
            parse(jsonObject);
            // Created after the parse step, so if that step fails getItems still returns null.
            approvedRequests = new ArrayList<>();
            JSONArray array = jsonObject.getJSONArray("Values");
            for (int i = 0; i < array.length(); i++) {
                JSONObject jItem = array.getJSONObject(i);
                ApprovedRequest approvedRequest = new ApprovedRequest();
                approvedRequest.setClockDate(jItem.getString("ClockDate"));
                approvedRequest.setClockTime(jItem.getString("ClockTime"));
                approvedRequest.setRequestDate(jItem.getString("RequestDate"));
                approvedRequest.setRequestTime(jItem.getString("RequestTime"));
                // Io_Type is kept as a string here, while PageRecordList and PageRequestList read
                // the same key as an int.
                approvedRequest.setIoType(jItem.getString("Io_Type"));
                approvedRequest.setId(jItem.getInt("Id"));
                approvedRequest.setApprovedBy(jItem.getString("ApprovedBy"));
                approvedRequest.setUserDescription(jItem.getString("UserDescription"));
                approvedRequests.add(approvedRequest);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public ArrayList<ApprovedRequest> getItems() {
        return approvedRequests;
    }
}
