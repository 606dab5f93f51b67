/*
 * Turns a JSON response into Assignment records. parseJson first passes the whole object to the
 * inherited parse, then builds one Assignment per element of the "Values" array and appends it to
 * items. getItems hands out that list, which stays null until parseJson has been called.
 */
package app.model.present;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import response.BaseResponse;

public class AssignmentList extends BaseResponse<Assignment> {
    private ArrayList<Assignment> items;

    public void parseJson(JSONObject response) {
        try {
            JSONObject assignmentJson;
            // A fresh list on every call, so parsing a second response replaces the earlier
            // records rather than adding to them.
            this.items = new ArrayList<>();
            parse(response);
            JSONArray values = response.getJSONArray("Values");
            for (int i = 0; i < values.length(); i++) {
                assignmentJson = values.getJSONObject(i);
                Assignment assignment = new Assignment();
                assignment.setPerNo(assignmentJson.getString("PerNo"));
                assignment.setPersonName(assignmentJson.getString("PersonName"));
                assignment.setDescription(assignmentJson.getString("Description"));
                assignment.setDate(assignmentJson.getString("Date"));
                assignment.setSection(assignmentJson.getString("Section"));
                assignment.setMaxTime(assignmentJson.getString("MaxTime"));
                assignment.setWorkGroup(assignmentJson.getString("WorkGroup"));
                // org.json's getInt takes a number or a numeric string; any other value throws
                // JSONException, which ends the loop and keeps the rows parsed so far.
                assignment.setStatus(assignmentJson.getInt("Status"));
                this.items.add(assignment);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public ArrayList<Assignment> getItems() {
        return this.items;
    }

}
