/*
 * Reads the Values array into PageRequest objects, copying eight strings, four integers and one
 * boolean from each item, after running the inherited parse step, and returns them from getItems.
 */
package app.requests;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import response.BaseResponse;

public class PageRequestList extends BaseResponse<PageRequest> {
    private ArrayList<PageRequest> pageRequests;

    public void parsePageRequests(JSONObject jsonObject) {
        try {
            parse(jsonObject);
            // Created after the parse step, so a failure there leaves getItems returning null.
            pageRequests = new ArrayList<>();
            JSONArray array = jsonObject.getJSONArray("Values");
            for (int i = 0; i < array.length(); i++) {
                JSONObject jItem = array.getJSONObject(i);
                PageRequest pageRequest = new PageRequest();
                pageRequest.setClockDate(jItem.getString("ClockDate"));
                pageRequest.setClockTime(jItem.getString("ClockTime"));
                pageRequest.setPerno(jItem.getString("Perno"));
                pageRequest.setRequestDate(jItem.getString("RequestDate"));
                pageRequest.setRequestTime(jItem.getString("RequestTime"));
                pageRequest.setClockName(jItem.getString("ClockName"));
                pageRequest.setStatusType(jItem.getString("StatusType"));
                pageRequest.setIo(jItem.getString("Io"));
                pageRequest.setIoType(jItem.getInt("Io_Type"));
                pageRequest.setStatus(jItem.getInt("Status"));
                pageRequest.setDbKind(jItem.getInt("DBKind"));
                pageRequest.setId(jItem.getInt("Id"));
                // getBoolean accepts a JSON boolean or the strings true and false in any case, and
                // throws on anything else.
                pageRequest.setAbleToDeleteRejectedPage(jItem.getBoolean("AbleToDeleteRejectedPage"));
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
