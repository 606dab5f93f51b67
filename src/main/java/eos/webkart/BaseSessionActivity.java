/*
 * Enforces an inactivity timeout, shows a shared full-screen progress dialog, sends Unauthorized
 * API results to LoginActivity and switches resources to the "fa" locale. onCreate sets the locale
 * and opens the static session preferences, which dispatchTouchEvent reads on every touch, so
 * subclasses must call super.onCreate before touches arrive. Each touch is compared with the time
 * stored in those preferences, and a gap over the timeout restarts at LoginActivity in a fresh
 * task.
 */
package eos.webkart;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.eos.webkart.R;

import app.attendance.codes.ResponseStatus;

import app.net.ApiResult;

import app.profile.UserProfile;

import app.util.ToastUtils;

import java.util.Date;
import java.util.Locale;

public class BaseSessionActivity extends AppCompatActivity {

    private Dialog progressDialog;

    /**
     * 135000 ms is 2 minutes 15 seconds; the gap must exceed it, so a gap of exactly 135000 still
     * counts as active.
     */
    private long SESSION_TIMEOUT_MS = 135000L; // mSeconds
    public static long lastTouchTime;
    public static String LAST_TIME_KEY = "Time";
    public static String PREFERENCES_NAME = "SessionPreferences";
    /**
     * Static and assigned in onCreate; dispatchTouchEvent reads it without a null check, so it
     * must be set before any touch.
     */
    public static SharedPreferences sessionPreferences;
    private long storedTouchTime;

    public static UserProfile currentUser;

    /**
     * Only the Unauthorized code leads anywhere; any other non-OK code is ignored here.
     */
    public void handleUnauthorized(ApiResult result) {
        if (result.code == ResponseStatus.Unauthorized) {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    public void showProgress(boolean show) {
        // Built on first use and reused afterwards, so every show and hide in one activity acts on
        // the same dialog.
        if (progressDialog == null) {
            progressDialog = new Dialog(this, android.R.style.Theme_Black);
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.control_progress_dialog, null);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            progressDialog.setContentView(view);
        }

        if (show) {
            progressDialog.show();
        } else {
            progressDialog.cancel();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // Checked every touch on the screen
        lastTouchTime = new Date().getTime();

        // For DEBUG
        Log.i("------------)))", "lastTime " + lastTouchTime);

        // The time of the previous touch, stored in preferences
        storedTouchTime = sessionPreferences.getLong(LAST_TIME_KEY, 0L);

        // For DEBUG
        Log.i("------------)))", "current  " + storedTouchTime);
        Log.i("------------)))", "lastTime - current " + (lastTouchTime - storedTouchTime));

       // Zero means no time has been stored; then nothing is compared or written and the touch
       // passes through. Example: stored 1,000,000 and a touch at 1,136,000 give 136,000 >
       // 135,000, so the session ends; a touch at 1,100,000 instead stores the new time.
       if (storedTouchTime != 0L) {
            if (lastTouchTime - storedTouchTime > SESSION_TIMEOUT_MS) {

                Log.i("------------)))", "lastTime if " + lastTouchTime);
                Log.i("------------)))", "current if " + storedTouchTime);
                Log.i("------------)))", "lastTime - current if " + (lastTouchTime - storedTouchTime));

                Intent intent = new Intent(getBaseContext(), LoginActivity.class);
                // The flags start LoginActivity in a new task and clear the existing one, and
                // finish() closes this page; returning true consumes the touch so no view here
                // receives it. The stored time is left unchanged.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                ToastUtils.showWarning(getBaseContext(), getResources().getString(R.string.un_authorized));
                return true;
            } else {
                //Updating time
                sessionPreferences.edit().putLong(LAST_TIME_KEY, lastTouchTime).commit();

                //For DEBUG
                Log.i("------------)))",  "else  ");

            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * This method sets the Farsi locale as the default and on the application resources
     **/
    public void setFarsiLocale() {
        Locale locale = new Locale("fa");
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before a subclass calls setContentView after super.onCreate, so its layouts are
        // inflated with the "fa" resources.
        setFarsiLocale();

        sessionPreferences = getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE);
    }
}
