/*
 * Reads a Values array of integers into a list, after running the inherited parse step, and
 * returns that list from getItems.
 */
package app.profile;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import response.BaseResponse;

public class IntegerList extends BaseResponse<Integer> {
    private ArrayList<Integer> integers;

    public void parseIntegers(JSONObject jsonObject) {
        try {
            parse(jsonObject);
            integers = new ArrayList<>();
            JSONArray array = jsonObject.getJSONArray("Values");
            for (int i = 0; i < array.length(); i++) {
                // optInt turns an entry that is not a number into 0 instead of failing, so [5,
                // "x"] becomes [5, 0].
                integers.add(array.optInt(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public ArrayList<Integer> getItems() {
        // This is null until parseIntegers has run past creating the list.
        return integers;
    }
}
