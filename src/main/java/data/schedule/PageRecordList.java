/*
 * Turns a JSON response into PageRecord records. After the inherited parse, each element of the
 * "Values" array fills a new PageRecord, with string, int and boolean fields read by key, and the
 * record is appended to items. getItems returns that list, which is null until parseJson has run.
 */
package data.schedule;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import response.BaseResponse;

public class PageRecordList extends BaseResponse<PageRecord> {
	private ArrayList<PageRecord> items;

	public void parseJson(JSONObject jsonObject) {
		try {
			parse(jsonObject);
			JSONObject jo;
			// Created after parse, so a failure inside parse leaves items at its prior value.
			items = new ArrayList<>();
			JSONArray ja = jsonObject.getJSONArray("Values");
			for (int i = 0; i < ja.length(); i++) {
				jo = ja.getJSONObject(i);
				PageRecord pageRecord = new PageRecord();
				pageRecord.setBeginDate(jo.getString("BeginDate"));
				pageRecord.setEndDate(jo.getString("EndDate"));
				pageRecord.setBeginTime(jo.getString("BeginTime"));
				pageRecord.setEndTime(jo.getString("EndTime"));
				pageRecord.setStatusType(jo.getString("StatusType"));
				pageRecord.setStatus(jo.getInt("Status"));
				pageRecord.setDbKind(jo.getInt("DBKind"));
				pageRecord.setYear(jo.getInt("Year"));
				// The response key here is "Pageno", while PageSlotList and ScheduleEntryList read
				// "PageNo".
				pageRecord.setPageNo(jo.getString("Pageno"));
				pageRecord.setIssueDate(jo.getString("IssueDate"));
				pageRecord.setType(jo.getInt("Type"));
				pageRecord.setName(jo.getString("Name"));
				pageRecord.setIsDaily(jo.getInt("IsDaily"));
				// org.json's getBoolean accepts a JSON boolean or the strings "true"/"false" in
				// any case; anything else throws and ends the loop.
				pageRecord.setAbleToDeleteRejectedPage(jo.getBoolean("AbleToDeleteRejectedPage"));
				items.add(pageRecord);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public ArrayList<PageRecord> getItems() {
		return items;
	}
}
