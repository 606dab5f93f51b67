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
            counts = new Counts();
            // Here "Values" is a single object, not an array.
            JSONObject object1 = object.getJSONObject("Values");
            counts.setMissionNum(object1.getInt("MissionNum"));
            // The key is "VactionNum". getInt throws unless the payload uses exactly that
            // spelling, leaving vacationNum and ioNum at 0.
            counts.setVacationNum(object1.getInt("VactionNum"));
            counts.setIoNum(object1.getInt("IoNum"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
