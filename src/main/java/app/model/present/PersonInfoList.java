/*
 * Turns a JSON response into PersonInfo records. After the inherited parse runs on the whole
 * object, each element of the "Values" array becomes a PersonInfo with its number, a cleaned-up
 * display name and the raw "JustName", appended to items. getItems returns null until parseJson
 * has run.
 */
package app.model.present;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import response.BaseResponse;
import app.util.TextUtil;

public class PersonInfoList extends BaseResponse<PersonInfo> {
    private ArrayList<PersonInfo> items;

    public void parseJson(JSONObject response) {
        try {
            JSONObject info;
            // Replaced on each call, so items never mixes records from two responses.
            this.items = new ArrayList<>();
            parse(response);
            JSONArray values = response.getJSONArray("Values");
            for (int i = 0; i < values.length(); i++) {
                info = values.getJSONObject(i);
                PersonInfo person = new PersonInfo();
                person.setPerNo(info.getString("PerNo"));
                // Normalize runs first, then formatName on its result.
                person.setName(TextUtil.formatName(TextUtil.normalize(info.getString("PersonName"))));
                // Unlike PersonName, JustName is stored exactly as received, with no TextUtil
                // processing.
                person.setJustName(info.getString("JustName"));
                this.items.add(person);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public ArrayList<PersonInfo> getItems() {
        return this.items;
    }

}
