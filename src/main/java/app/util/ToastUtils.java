/*
 * Shows app messages as custom toasts and confirmation dialogs. Every public toast method ends in
 * showToast, which inflates control_toast, sets its background color and icon by message type, and
 * shows it near the top of the screen. The int overloads first resolve a string resource.
 * handleServerError turns raw server error text into a friendlier message, shows it as a long
 * error and then vibrates.
 */
package app.util;

import android.content.Context;
import android.os.Vibrator;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.dialog.ConfirmDialog;

import com.eos.webkart.R;

/**
 * Utility and helper methods for showing different type of toasts
 */
public class ToastUtils {



    public static void showConfirmDialog(int messageId, int titleId, FragmentManager manager, ConfirmDialog.ConfirmListener listener) {
        ConfirmDialog fragment = new ConfirmDialog();
        fragment.setup(messageId, titleId, listener);
        // setup runs before show, so the message, title and listener are in place when the dialog
        // is created.
        fragment.show(manager, "");
    }


    /**
     * Vibrator.vibrate needs the VIBRATE permission in the app manifest.
     */
    private static void vibrate(Context context) {
        Vibrator v = (Vibrator) context
                .getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrate for 300 milliseconds
        v.vibrate(300);
    }

    public static void showErrorMessage(Context context, int message) {
        showErrorMessage(context, context.getString(message));
    }

    /**
     * Info is shown with the long duration, while showShortInfo uses the short one.
     */
    public static void showInfo(Context context, String message) {
        showToast(context, message, Toast.LENGTH_LONG, 0);
    }

    // messageType: 0 = info, 1 = success, 2 = warning, 3 = error
    private static void showToast(Context context, String message, int duration, int messageType) {

        LayoutInflater layoutInflaterAndroid = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        View toastView = layoutInflaterAndroid.inflate(R.layout.control_toast, null);

        ImageView icon = (ImageView) toastView.findViewById(R.id.icon_image);
        TextView text = (TextView) toastView.findViewById(R.id.toast_text);
        // Both stay 0 for a messageType outside 0 to 3, and getColor(0) below then throws
        // Resources.NotFoundException.
        int iconRes = 0;
        int colorRes = 0;

        text.setText(message);
        if (text != null) text.setGravity(Gravity.CENTER);


        RelativeLayout layout = (RelativeLayout) toastView.findViewById(R.id.toast_layout);


        switch (messageType) {
            case 0:
                colorRes = R.color.infoColor;
                iconRes = R.mipmap.info;
                break;
            case 1:
                colorRes = R.color.successColor;
                iconRes = R.mipmap.success;
                break;
            case 2:
                colorRes = R.color.warningColor;
                iconRes = R.mipmap.warning;
                break;
            case 3:
                colorRes = R.color.errorColor;
                iconRes = R.mipmap.error;
                break;
        }
        layout.setBackgroundColor(context.getResources().getColor(colorRes));
        icon.setImageResource(iconRes);
        Toast toast = new Toast(context);
        // Anchored to the top with a vertical offset of 130 pixels.
        toast.setGravity(Gravity.TOP, 0, 130);
        toast.setDuration(duration);
        toast.setView(toastView);
        toast.show();
    }

    /**
     * Short error from a resource id. The String overload further down does the same with plain
     * text.
     */
    public static void showShortError(Context context, int message) {
        showToast(context, context.getString(message), Toast.LENGTH_SHORT, 3);
    }


    public static void handleServerError(Context context, String message) {

        // Checks run in order and the first match wins: null or empty, exact "Fail", then
        // not-found phrases, then the null-reference message. Any other text is shown after
        // removing the two-character sequences backslash-n, backslash-t and backslash-r, because
        // each regex matches a literal backslash. Real line breaks stay.
        if (message == null || message.compareTo("") == 0)
            showErrorMessage(context,R.string.unhandled_error);
        else if (message.compareTo("Fail") == 0)
            showErrorMessage(context,R.string.fail_save);
        else if (message.compareTo("Not Found") == 0 || message.contains("refused")
                || message.contains("Host name may not be null")
                || message.trim().contains("No HTTP resource was found that matches the request URI"))

            showErrorMessage(context, R.string.server_not_found);
        else if (message.trim().contains("Object reference not set to an instance of an object."))
            showErrorMessage(context, R.string.unhandled_error_from_server);
        else
            showErrorMessage(context, message.replaceAll("\\\\n", "").replaceAll("\\\\t", "").replaceAll("\\\\r", "").trim());

        // Runs after whichever message was shown, so every server error also vibrates.
        vibrate(context);
    }

    private static void logAndShowToast(Context context, String message, int duration, int messageType) {
        // Logs only the duration, not the message text.
        Log.i("-----000-", "length " + duration);
        showToast(context, message, duration, messageType);
    }

    public static void showShortInfo(Context context, int message) {
        showToast(context, context.getString(message), Toast.LENGTH_SHORT, 0);
    }

    public static void showWarning(Context context, String message) {
        showToast(context, message, Toast.LENGTH_SHORT, 2);
    }

    /**
     * Always returns true after showing the toast.
     */
    public static Boolean notifySuccess(Context context, String message) {

        logAndShowToast(context, message, Toast.LENGTH_SHORT, 1);
        return true;
    }

    public static Boolean notifySuccessLong(Context context, String message) {
        logAndShowToast(context, message, Toast.LENGTH_LONG, 1);
        return true;
    }

    /**
     * Long error toast. Both showErrorMessage(int) and handleServerError end here.
     */
    public static void showErrorMessage(Context context, String message) {
        showToast(context, message, Toast.LENGTH_LONG, 3);
    }

    public static void showShortError(Context context, String message) {
        showToast(context, message, Toast.LENGTH_SHORT, 3);
    }

    public static void showWarning(Context context, int message) {
        showWarning(context, context.getString(message));
    }


}
