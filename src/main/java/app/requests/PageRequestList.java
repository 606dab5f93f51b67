package app.requests;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import response.BaseResponse;

public class PageRequestList extends BaseResponse<PageRequest> {
    private ArrayList<PageRequest> pageRequests;

    /**
     * Each call replaces the list, so parsing twice does not add to the entries.
     */
    public void parsePageRequests(JSONObject jsonObject) {
        try {
            // The list is created only after parse returns. If parse throws, getItems keeps the
            // previous call's list, or null on first use.
            parse(jsonObject);
            pageRequests = new ArrayList<>();
            JSONArray array = jsonObject.getJSONArray("Values");
            // A missing key or a non-numeric Io_Type, Status, DBKind or Id ends the loop. Entries
            // added before it stay, and the rest are dropped.
            for (int i = 0; i < array.length(); i++) {
                JSONObject object1 = array.getJSONObject(i);
                PageRequest pageRequest = new PageRequest();
                pageRequest.setClockDate(object1.getString("ClockDate"));
                pageRequest.setClockTime(object1.getString("ClockTime"));
                pageRequest.setPerno(object1.getString("Perno"));
                pageRequest.setRequestDate(object1.getString("RequestDate"));
                pageRequest.setRequestTime(object1.getString("RequestTime"));
                pageRequest.setClockName(object1.getString("ClockName"));
                pageRequest.setStatusType(object1.getString("StatusType"));
                pageRequest.setIo(object1.getString("Io"));
                pageRequest.setIoType(object1.getInt("Io_Type"));
                pageRequest.setStatus(object1.getInt("Status"));
                pageRequest.setDbKind(object1.getInt("DBKind"));
                pageRequest.setId(object1.getInt("Id"));
                pageRequest.setAbleToDeleteRejectedPage(object1.getBoolean("AbleToDeleteRejectedPage"));
                pageRequests.add(pageRequest);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public ArrayList<PageRequest> getItems() {
        return pageRequests;
    }
}
