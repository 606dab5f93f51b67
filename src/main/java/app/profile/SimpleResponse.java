/*
 * Exposes only the inherited parse step, for responses read without any Values payload.
 */
package app.profile;

import org.json.JSONObject;

import response.BaseResponse;

public class SimpleResponse extends BaseResponse {
    public void parseResponse(JSONObject jsonObject) {
        parse(jsonObject);
    }
}
