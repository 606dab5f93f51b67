/*
 * Reads and writes login credentials and server connection settings in a private SharedPreferences
 * file, and joins the server address and port into a base URL. Each getter turns a missing or
 * empty value into a default instead of null. Each setter writes synchronously with commit(), so a
 * saved value is visible to the next read.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefStore {

    public static String
            userNameKey = "userName",
            passwordKey = "password";
    /**
     * Every value lives in the preferences file with this name, and renaming it makes previously
     * saved settings unreachable.
     */
    private static String prefsFileName = "setting";
    static String portNumberKey = "PortNumber";
    static String serverAddressKey = "ServerAddress";

    static String apiPathKey = "/etsmobile/";

    /**
     * Returns "" rather than null when nothing is saved, so callers can use the result without a
     * null check.
     */
    public static String getUserName(Context context) {
        SharedPreferences prefs = getPrefs(context);
        String userName = prefs.getString(userNameKey, null);
        if (userName == null || userName.isEmpty()) {
            return "";
        }

        return userName;
    }

    public static void setUserName(String userName, Context context) {
        // commit() blocks the calling thread until the write to storage finishes.
        getPrefs(context).edit().putString(userNameKey, userName).commit();
    }

    public static String getPassword(Context context) {
        SharedPreferences prefs = getPrefs(context);
        String password = prefs.getString(passwordKey, null);
        if (password == null || password.isEmpty()) {
            return "";
        }

        return password;
    }

    public static void setPassword(String password, Context context) {
        getPrefs(context).edit().putString(passwordKey, password).commit();
    }

    public static String getPortNumber(Context context) {
        SharedPreferences prefs = getPrefs(context);
        String port = prefs.getString(portNumberKey, null);
        if (port == null || port.isEmpty()) {
            return "";
        }

        port = prefs.getString(portNumberKey, null);
        return port;
    }

    public static void setPortNumber(String portNumber, Context context) {
        getPrefs(context).edit().putString(portNumberKey, portNumber).commit();
    }

    /**
     * Falls back to the bare scheme prefix when no address is saved, so getServerUrl still returns
     * a string that starts with a scheme.
     */
    public static String getServerAddress(Context context) {
        SharedPreferences prefs = getPrefs(context);
        String server = prefs.getString(serverAddressKey, null);
        if (server == null || server.isEmpty()) {
            return "http://";
        }

        server = prefs.getString(serverAddressKey, null);
        return server;
    }

    public static void setServerAddress(String serverAddress, Context context) {
        getPrefs(context).edit().putString(serverAddressKey, serverAddress).commit();
    }

    public static String getServerUrl(Context context) {
        String serverUrl = PrefStore.getServerAddress(context);

        String port = PrefStore.getPortNumber(context);

        if (port != null && port.compareTo("") != 0) {
            serverUrl += ":" + port + "/";
        }

        return serverUrl;
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(prefsFileName,
                Context.MODE_PRIVATE);
    }
}
