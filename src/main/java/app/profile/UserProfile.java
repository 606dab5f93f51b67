/*
 * Holds one user's profile as UserProfileResponse fills it from the Values object, including a
 * list of admin permission rows. The list is created in the constructor, so callers can add to it
 * straight away. Permission and section have setters only, and perno is handed back through
 * TextUtil.format instead of as stored.
 */
package app.profile;

import java.util.ArrayList;
import java.util.List;

import app.util.TextUtil;

public class UserProfile {
    private String personName;
    private String perno;
    /**
     * Public so the parser can append rows directly; it starts empty, never null, and gains one
     * entry per permission table row.
     */
    public List<AdminPermission> adminPermissions;
    private String personImage;
    private String permission;
    private String sectionName;
    private String workGroup;
    private String sex;
    private String section;

    public UserProfile() {
        this.adminPermissions = new ArrayList<>();
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getPerno() {
        // Returns the value passed through TextUtil.format, so it can differ from what setPerno
        // stored.
        return TextUtil.format(perno);
    }

    public void setPerno(String perno) {
        this.perno = perno;
    }

    public String getPersonImage() {
        return personImage;
    }

    public void setPersonImage(String personImage) {
        this.personImage = personImage;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public String getWorkGroup() {
        return workGroup;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getSex() {
        return sex;
    }

    public void setWorkGroup(String workGroup) {
        this.workGroup = workGroup;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSection(String section) {
        this.section = section;
    }
}
