/*
 * Signs a user in through a chain of callbacks. A login tap first checks that a server address is
 * set, then asks the server whether this client may be used, then checks the two input fields and
 * sends the credentials. Each step turns the progress indicator on or off and reports problems as
 * toasts. On success the user name and an encrypted password are stored, the last-touch time is
 * saved to the session preferences, and the home screen replaces this one. The server address is
 * kept in shared preferences edited through ServerSettingDialog, which opens at start when no
 * address is saved.
 */
package eos.webkart;

import Controls.PersianEditorText;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import app.attendance.codes.ResponseStatus;
import app.attendance.codes.ResultCode;
import app.dialog.ServerSettingDialog;
import app.net.ApiResult;
import app.net.HttpHelper;
import app.profile.SimpleResponse;
import app.ui.ResultListener;
import app.util.PrefStore;
import app.util.TextUtil;
import app.util.ToastUtils;

import api.AccountApi;

import com.eos.webkart.R;

import response.BooleanResponse;

public class LoginActivity extends BaseSessionActivity {

    PersianEditorText usernameInput;
    PersianEditorText passwordInput;
    ImageView settingsButton;
    FloatingActionButton loginButton;
    private ServerSettingDialog settingsDialog;
    /**
     * Points to the preferences file named after ServerSettingDialog.serverAddressKey and is
     * assigned in onCreate; being static, it is shared by every instance of this class.
     */
    public static SharedPreferences sharedPreferences;

    /**
     * Reply of the last access check, read by the callback for its code, flag and message.
     */
    private BooleanResponse lockStatus;

    View.OnClickListener loginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(PrefStore.getServerUrl(getBaseContext()).equals("http://")) {
                ToastUtils.showWarning(getBaseContext(), R.string.setting_required);
                settingsDialog.show(getFragmentManager(), "");
            }
            else {
                // The stored server address is copied into HttpHelper.authToken before the first
                // request of the chain is sent.
                HttpHelper.authToken = PrefStore.getServerUrl(getBaseContext());
                showProgress(true);
                // Progress stays visible until the access-check callback turns it off; if access
                // is granted, validateAndLogin turns it on again before login.
                checkLockStatus();
            }
        }
    };


    /**
     * On a LoginSuccess code the credentials are saved and HomeActivity opens;
     * InvalidUserNameOrPassword shows the server's message, Fail shows a generic error, and any
     * other code shows nothing.
     */
    private void login(final String username, final String password) {
        // The normalized password is transformed two ways: the encoded form is sent to the server,
        // while the encrypted form is the one stored locally.
        String encodedPassword = TextUtil.encode(TextUtil.normalize(password));
        final String encryptedPassword = TextUtil.encrypt(TextUtil.normalize(password));

        AccountApi.login(username, encodedPassword, new ResultListener() {
            @Override
            public void onResult(ApiResult result) {
                showProgress(false);
                // Any non-OK transport status is reported as an unreachable server address,
                // whatever its cause.
                if (result.code != ResponseStatus.OK) {
                    ToastUtils.showErrorMessage(getBaseContext(), R.string.server_address_not_found);
                } else {
                    try {
                        SimpleResponse response = (SimpleResponse) result.body;
                        if (response.getResultCode() == ResultCode.LoginSuccess.getCode()) {
                            PrefStore.setUserName(username, getBaseContext());
                            PrefStore.setPassword(encryptedPassword, getBaseContext());
                            // finish() runs before the new activity starts, and CLEAR_TOP with
                            // CLEAR_TASK removes the rest of the task, so back does not return to
                            // the login screen.
                            finish();
                            Intent homeActivity = new Intent(LoginActivity.this, HomeActivity.class);
                            homeActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            // The user name is handed to HomeActivity as the person number.
                            homeActivity.putExtra(HomeActivity.personNoExtraKey, username);
                            startActivity(homeActivity);
                            Log.i("------------)))","currentTime login " + lastTouchTime);
                            // The session preferences are reopened and lastTouchTime is written
                            // with commit(), replacing the 0 stored by onCreate.
                            sessionPreferences = getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE);
                            sessionPreferences.edit().putLong(LAST_TIME_KEY, lastTouchTime).commit();

                        } else if (response.getResultCode() == ResultCode.InvalidUserNameOrPassword.getCode()) {
                            ToastUtils.handleServerError(getBaseContext(), response.getMessage());

                        } else if (response.getResultCode() == ResultCode.Fail.getCode()) {
                            ToastUtils.showErrorMessage(getBaseContext(), R.string.unhandled_error_from_server);
                        }
                    } catch (Exception ex) {
                        // Any exception while reading the body, such as a body of another type,
                        // ends in the generic server error.
                        ToastUtils.showErrorMessage(getBaseContext(), getResources().getString(R.string.unhandled_error_from_server));
                    }
                }
            }
        });
    }

    /**
     * Binds the views and their listeners; it must run after setContentView so findViewById can
     * find the inflated views.
     */
    private void bindViews() {
        loginButton = (FloatingActionButton) findViewById(R.id.login_fab_button);
        loginButton.setBackgroundTintList(getResources().getColorStateList(R.color.float_btn));
        loginButton.setOnClickListener(loginClickListener);

        usernameInput = (PersianEditorText) findViewById(R.id.username);
        passwordInput = (PersianEditorText) findViewById(R.id.password);

        settingsButton = (ImageView) findViewById(R.id.img_setting);
        settingsButton.setOnClickListener(settingsClickListener);

    }

    View.OnClickListener settingsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            settingsDialog.show(getFragmentManager(), "");
        }
    };

    private void restoreUsername() {
        String username = PrefStore.getUserName(getBaseContext());
        String password = PrefStore.getPassword(getBaseContext());
        // Only the user name is put back, and only when both a name and a stored password exist;
        // the password field is not filled.
        if (username != null && password != null) {
            usernameInput.setText(username);
        }
    }

    /**
     * The empty checks use the raw text, so input of only spaces passes; the user name is checked
     * first, and only one error is shown per tap.
     */
    private void validateAndLogin() {

        String username = usernameInput.getText().toString();
        String password = passwordInput.getText().toString();
        if (username.isEmpty()) {
            ToastUtils.showErrorMessage(getBaseContext(), R.string.username_required);
        } else if (password.isEmpty()) {
            ToastUtils.showErrorMessage(getBaseContext(), R.string.password_required);
        } else {
            showProgress(true);
            login(username, password);
        }

    }

    /**
     * Only an Ok code whose getPageNo() flag is true goes on to validateAndLogin; a false flag,
     * LockOfMobkartHaveError and Fail each show their own message.
     */
    private void checkLockStatus() {

        AccountApi.checkMobkartAccess(new ResultListener() {
            @Override
            public void onResult(ApiResult result) {
                showProgress(false);


                if (result.code != ResponseStatus.OK) {
                    ToastUtils.showErrorMessage(getBaseContext(), R.string.server_address_not_found);
                } else {
                    try {
                        lockStatus = (BooleanResponse) result.body;
                        if (lockStatus.getResultCode() == ResultCode.Ok.getCode()) {
                            if (lockStatus.getPageNo()) {
                                validateAndLogin();
                            } else {
                                ToastUtils.showErrorMessage(getBaseContext(), R.string.not_access_to_lock);
                            }
                        } else if (lockStatus.getResultCode() == ResultCode.LockOfMobkartHaveError.getCode()) {
                            ToastUtils.handleServerError(getBaseContext(), lockStatus.getMessage());

                        } else if (lockStatus.getResultCode() == ResultCode.Fail.getCode()) {
                            ToastUtils.showErrorMessage(getBaseContext(), R.string.unhandled_error_from_server);
                        }


                    } catch (Exception ex) {
                        ToastUtils.showErrorMessage(getBaseContext(), getResources().getString(R.string.unhandled_error_from_server));
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Resets the stored last-touch time to 0 each time this screen is created, before any
        // login can write a new value.
        sessionPreferences.edit().putLong(LAST_TIME_KEY, 0).commit();
        settingsDialog = new ServerSettingDialog();
        // The preferences file and the key read from it share one name, serverAddressKey.
        sharedPreferences = getSharedPreferences(ServerSettingDialog.serverAddressKey, MODE_PRIVATE);
        String savedServerURL = sharedPreferences.getString(ServerSettingDialog.serverAddressKey, null);
        // With no saved address the settings dialog opens at once over the login form, and a
        // warning asks for the settings first.
        if (savedServerURL == null) {
            settingsDialog.show(getFragmentManager(), "");
            ToastUtils.showWarning(getBaseContext(), R.string.insert_setting_first);
        }

        bindViews();
    }

    @Override
    protected void onResume() {
        // Fills in the user name again each time the screen returns to the foreground, before the
        // base class's onResume runs.
        restoreUsername();
        super.onResume();
    }
}
