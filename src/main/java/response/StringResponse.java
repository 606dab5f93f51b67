/*
 * Reads the shared header, then the string under Values for getValue. The value stays null until a
 * parse succeeds.
 */
package response;

import org.json.JSONException;
import org.json.JSONObject;

public class StringResponse extends BaseResponse<String> {
    private String value;

    public String getValue() {
        return value;
    }

    public void parseResponse(JSONObject response) {
        try {
            parse(response);
            this.value = response.getString("Values");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
