package eos.webkart;

/**
 * The logged-in user's personnel number, read from BaseSessionActivity.currentUser, under the
 * names the screens ask for it by.
 */
public class AppSession {

    public static String getPersonNo() {
        return BaseSessionActivity.currentUser.getPerno();
    }

    public static String getCurrentUser() {
        return getPersonNo();
    }

    public static String getUserId() {
        return getPersonNo();
    }
}
