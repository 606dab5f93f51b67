/*
 * Reads a response whose Values object carries three integer tallies into a Counts, after running
 * the inherited parse step on the same object.
 */
package app.profile;

import org.json.JSONException;
import org.json.JSONObject;

import response.BaseResponse;

public class CountsResponse extends BaseResponse<Counts> {
    private Counts counts;

    public Counts getCounts() {
        return counts;
    }

    public void parseCounts(JSONObject object) {
        try {
            parse(object);
            // Counts is created before Values is looked up, so a missing Values object leaves an
            // all-zero Counts rather than null.
            counts = new Counts();
            JSONObject valuesObj = object.getJSONObject("Values");
            counts.setMissionNum(valuesObj.getInt("MissionNum"));
            counts.setVacationNum(valuesObj.getInt("VactionNum"));
            counts.setIoNum(valuesObj.getInt("IoNum"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
