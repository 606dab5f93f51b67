/*
 * Reads the shared header, then the single object under Values into one StatusItem, which getItem
 * returns.
 */
package response;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusResponse extends BaseResponse<StatusItem> {

    private StatusItem item;

    public StatusItem getItem() {
        return item;
    }

    public void parseResponse(JSONObject response) {
        try {

            parse(response);
            // getJSONObject throws when Values is absent or is not an object. The failure lands in
            // the catch, and item stays null.
            JSONObject valueObject = response.getJSONObject("Values");
            if (valueObject != null) {
                this.item = new StatusItem();
                item.setStatus(valueObject.getString("Status"));
                item.setDescription(valueObject.getString("Description"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the base class list, which parseResponse does not fill. The parsed result is read
     * through getItem.
     */
    @Override
    public ArrayList<StatusItem> getItems() {
        return super.getItems();
    }
}
