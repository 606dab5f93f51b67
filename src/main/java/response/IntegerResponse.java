/*
 * Reads the shared header, then the integer under Values, which getValue returns boxed. The value
 * stays 0 until a parse succeeds.
 */
package response;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegerResponse extends BaseResponse<Integer> {
    private int value = 0;

    public Integer getValue() {
        return value;
    }

    public void parseResponse(JSONObject response) {
        try {
            parse(response);
            this.value = response.getInt("Values");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
