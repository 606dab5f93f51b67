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
            // The list is created before parse, so a throwing parse leaves an empty list rather
            // than null or the previous result.
            pageRecords = new ArrayList<>();
            parse(jsonObject);
            JSONArray array = jsonObject.getJSONArray("Values");
            // A missing key, or a non-numeric PageNo, Status, Type or Io_Type, ends the loop and
            // keeps only earlier rows. Approved and Rejectable are not read.
            for (int i = 0; i < array.length(); i++) {
                JSONObject object1 = array.getJSONObject(i);
                PageRecord pageRecord = new PageRecord();
                pageRecord.setPageNo(object1.getInt("PageNo"));
                pageRecord.setPerno(object1.getString("Perno"));
                pageRecord.setPersonName(object1.getString("PersonName"));
                pageRecord.setSection(object1.getString("Section"));
                pageRecord.setClockDate(object1.getString("ClockDate"));
                pageRecord.setRequestDate(object1.getString("RequestDate"));
                pageRecord.setClockTime(object1.getString("ClockTime"));
                pageRecord.setRequestTime(object1.getString("RequestTime"));
                pageRecord.setIo(object1.getString("Io"));
                pageRecord.setStatusType(object1.getString("StatusType"));
                pageRecord.setStatus(object1.getInt("Status"));
                pageRecord.setType(object1.getInt("Type"));
                pageRecord.setLastChangeDate(object1.getString("LastChangeDate"));
                pageRecord.setIoType(object1.getInt("Io_Type"));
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
