/*
 * Reads the shared header, then the boolean under Values. getPageNo returns that boolean, which is
 * false until a parse succeeds.
 */
package response;

import org.json.JSONException;
import org.json.JSONObject;

public class BooleanResponse extends BaseResponse<Boolean> {
    private boolean value;

    public Boolean getPageNo() {
        return value;
    }

    public void parseResponse(JSONObject object) {
        try {
            parse(object);
            this.value = object.getBoolean("Values");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
