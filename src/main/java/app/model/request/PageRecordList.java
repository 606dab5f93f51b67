/*
 * Collects PageRecord objects parsed from the "Values" array of JSON responses, copying thirteen
 * string and int fields from each object and marking every record unchecked.
 */
package app.model.request;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import response.BaseResponse;

public class PageRecordList extends BaseResponse<PageRecord> {

    private ArrayList<PageRecord> records;

    /**
     * The list is created once and never reset, so getItems never returns null and each
     * parseRecords call appends; parsing the same response twice doubles the list.
     */
    public PageRecordList() {
        records = new ArrayList<>();
    }

    public void parseRecords(JSONObject response) {
        try {
            parse(response);
            JSONArray jList = response.getJSONArray("Values");
            for (int i = 0; i < jList.length(); i++) {
                JSONObject jObj = jList.getJSONObject(i);

                PageRecord entity = new PageRecord();
                entity.setPageNo(jObj.getString("Pageno"));
                entity.setPerNo(jObj.getString("Perno"));
                entity.setPersonName(jObj.getString("PersonName"));
                entity.setSection(jObj.getString("Section"));
                entity.setYear(jObj.getString("Year"));
                entity.setBeginDate(jObj.getString("BeginDate"));
                entity.setEndDate(jObj.getString("EndDate"));
                entity.setBeginTime(jObj.getString("BeginTime"));
                entity.setEndTime(jObj.getString("EndTime"));
                entity.setName(jObj.getString("Name"));
                entity.setStatusType(jObj.getString("StatusType"));
                entity.setStatus(jObj.getInt("Status"));
                entity.setType(jObj.getInt("Type"));
                // Set explicitly because the Boolean field would otherwise stay null.
                entity.setChecked(false);

                records.add(entity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public ArrayList<PageRecord> getItems() {
        return records;
    }
}
