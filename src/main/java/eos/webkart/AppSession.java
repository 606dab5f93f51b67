package eos.webkart;

/**
 * The logged-in user's personnel number, read from BaseSessionActivity.currentUser.
 */
public class AppSession {

    public static String getPersonNo() {
        return BaseSessionActivity.currentUser.getPerno();
    }
}
