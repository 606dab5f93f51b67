/*
 * Reads the Values array into PageRecord objects, one per item, copying ten strings and four
 * integers from each, and returns them from getItems. The list is created before the parse step
 * runs.
 */
package app.requests;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import response.BaseResponse;

public class PageRecordList extends BaseResponse<PageRecord> {
    private ArrayList<PageRecord> pageRecords;

    public void parsePageRecords(JSONObject jsonObject) {

        try {
            // Because the list is made first, getItems returns an empty list rather than null even
            // if the parse step or Values fails.
            pageRecords = new ArrayList<>();
            parse(jsonObject);
            JSONArray array = jsonObject.getJSONArray("Values");
            for (int i = 0; i < array.length(); i++) {
                JSONObject jItem = array.getJSONObject(i);
                PageRecord pageRecord = new PageRecord();
                pageRecord.setPageNo(jItem.getInt("PageNo"));
                pageRecord.setPerno(jItem.getString("Perno"));
                pageRecord.setPersonName(jItem.getString("PersonName"));
                pageRecord.setSection(jItem.getString("Section"));
                pageRecord.setClockDate(jItem.getString("ClockDate"));
                pageRecord.setRequestDate(jItem.getString("RequestDate"));
                pageRecord.setClockTime(jItem.getString("ClockTime"));
                pageRecord.setRequestTime(jItem.getString("RequestTime"));
                pageRecord.setIo(jItem.getString("Io"));
                pageRecord.setStatusType(jItem.getString("StatusType"));
                pageRecord.setStatus(jItem.getInt("Status"));
                pageRecord.setType(jItem.getInt("Type"));
                pageRecord.setLastChangeDate(jItem.getString("LastChangeDate"));
                // Io_Type is read as an int here, while Io above is read as a string into its own
                // field.
                pageRecord.setIoType(jItem.getInt("Io_Type"));
                pageRecords.add(pageRecord);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public ArrayList<PageRecord> getItems() {
        return pageRecords;
    }
}
