/*
 * Holds one section code and permission pair, built by UserProfileResponse from each row of the
 * admin permission table.
 */
package app.profile;

public class AdminPermission {
    private String sectionCode;
    private String adminPermission;

    public void setSectionCode(String sectionCode) {
        this.sectionCode = sectionCode;
    }

    public void setAdminPermission(String adminPermission) {
        this.adminPermission = adminPermission;
    }
}
