/*
 * Reads a user profile from the Values object: it first runs the inherited parse step, then copies
 * eight string fields, then appends one AdminPermission for each row of the nested
 * AdminPermission.Table array. A failure on any key is only printed, so the profile may be partly
 * filled.
 */
package app.profile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import response.BaseResponse;

public class UserProfileResponse extends BaseResponse<UserProfile> {
    private UserProfile profile;

    public UserProfile getProfile() {
        return profile;
    }

    public void parseProfile(JSONObject jsonObject) {
        try {
            parse(jsonObject);
            // The profile exists before any key is read, so after a failure getProfile still
            // returns it with just the earlier fields set.
            profile = new UserProfile();
            JSONObject valuesObj = jsonObject.getJSONObject("Values");
            profile.setPerno(valuesObj.getString("Perno"));
            profile.setPersonName(valuesObj.getString("PersonName"));
            profile.setPersonImage(valuesObj.getString("PersonImage"));
            profile.setPermission(valuesObj.getString("Permission"));
            profile.setSectionName(valuesObj.getString("SectionName"));
            profile.setWorkGroup(valuesObj.getString("WorkGroup"));
            profile.setSex(valuesObj.getString("Sex"));
            profile.setSection(valuesObj.getString("Section"));
            JSONObject adminPermissionObj = valuesObj.getJSONObject("AdminPermission");
            // Permissions sit two levels down, under Values.AdminPermission.Table, and each row
            // must carry both sectionCode and adminPermission strings.
            JSONArray tableArray = adminPermissionObj.getJSONArray("Table");
            for (int i = 0; i < tableArray.length(); i++) {
                AdminPermission adminPermission = new AdminPermission();
                JSONObject object = tableArray.getJSONObject(i);
                adminPermission.setSectionCode(object.getString("sectionCode"));
                adminPermission.setAdminPermission(object.getString("adminPermission"));
                profile.adminPermissions.add(adminPermission);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
