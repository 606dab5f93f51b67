package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.TypedValue;

import com.eos.webkart.R;

/**
 * Utility and helper methods for internet connection
 */

public class ConnectionUtils {

    /**
     * Returns true when wifi is connected, or when wifi is disconnected or unknown and mobile is
     * connected. Every other state combination returns false. A device with no mobile network
     * info counts as mobile unknown. Any exception while reading the states also returns false.
     */
    public static boolean hasNetworkAccess(Context context) {

        boolean connection = false;
        try {

            ConnectivityManager connectivityManager
                    = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo.State mobileNetwork = mobileInfo == null ? NetworkInfo.State.UNKNOWN : mobileInfo.getState();
            NetworkInfo.State wifiNetworkState = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();

            // if it is connected to wifi, check the signal strength
            if (wifiNetworkState == NetworkInfo.State.CONNECTED) {
                WifiManager wifiManager = (WifiManager) context.getSystemService(context.WIFI_SERVICE);
                int numberOfLevels = 5;
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                int level = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), numberOfLevels);
                // With 5 levels, calculateSignalLevel gives 0 to 4, so only levels 0 and 1 show
                // the weak-signal toast. The method still returns true for a weak connection.
                if (level < numberOfLevels - 3) {
                    //show weak signal
                    ToastUtils.showErrorMessage(context, R.string.wifi_is_so_week);
                }

                return true;
            }

            if ((wifiNetworkState == NetworkInfo.State.DISCONNECTED || wifiNetworkState == NetworkInfo.State.UNKNOWN)
                    && mobileNetwork == NetworkInfo.State.CONNECTED) {
                return true;
            }
        } catch (Exception ex) {

        }

        return connection;
    }


    public static int dpToPx(int dp, Context context) {
        Resources r = context.getResources();
        // Example: 16 dp at density 2.0 gives 32 px. The cast drops any fraction, so 1.5 px
        // becomes 1.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
        return px;
    }
}
