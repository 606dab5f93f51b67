/*
 * Turns a server reply into a list of CodeItem entries. parse first reads the shared header fields
 * and catches its own errors, so a broken header does not stop the items from being read. Each
 * object in the Values array then gives a normalized name and an integer code.
 */
package app.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import response.BaseResponse;
import app.util.TextUtil;

public class CodeListResponse extends BaseResponse<CodeItem> {
    private ArrayList<CodeItem> codes;

    public void parseResponse(JSONObject response) {
        try {
            parse(response);
            // A new list is made on every call, so getItems reflects only the latest reply. It is
            // null until parseResponse has run.
            codes = new ArrayList<>();
            JSONArray entryObjects = response.getJSONArray("Values");
            for (int i = 0; i < entryObjects.length(); i++) {
                JSONObject entryObject = entryObjects.getJSONObject(i);

                CodeItem entry = new CodeItem();
                entry.setName(TextUtil.normalize(entryObject.getString("Name")));
                entry.setCode(entryObject.getInt("Code"));

                codes.add(entry);
            }

        } catch (JSONException e) {
            // A missing key or a wrong type ends the loop. Entries added before it remain in the
            // list and the rest are dropped.
            e.printStackTrace();
        }
    }

    @Override
    public ArrayList<CodeItem> getItems() {
        return codes;
    }
}
