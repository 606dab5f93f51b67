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
            // Runs the shared parse first. If it throws, the list is not recreated, and getItems
            // returns the previous list, or null before any run.
            parse(jsonObject);
            approvedRequests = new ArrayList<>();
            JSONArray array = jsonObject.getJSONArray("Values");
            // Every key is required. The first missing one stops the loop, keeping only the
            // records already added.
            for (int i = 0; i < array.length(); i++) {
                JSONObject object1 = array.getJSONObject(i);
                ApprovedRequest approvedRequest = new ApprovedRequest();
                approvedRequest.setClockDate(object1.getString("ClockDate"));
                approvedRequest.setClockTime(object1.getString("ClockTime"));
                approvedRequest.setRequestDate(object1.getString("RequestDate"));
                approvedRequest.setRequestTime(object1.getString("RequestTime"));
                approvedRequest.setIoType(object1.getString("Io_Type"));
                approvedRequest.setId(object1.getInt("Id"));
                approvedRequest.setApprovedBy(object1.getString("ApprovedBy"));
                approvedRequest.setUserDescription(object1.getString("UserDescription"));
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
