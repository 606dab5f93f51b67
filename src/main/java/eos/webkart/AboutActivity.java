/*
 * Shows an about screen that, when a server address comes in the launching intent, fetches the
 * customer name from that server and displays it. onCreate hides the customer-name row first, then
 * readIntentExtras decides whether to call loadAbout. The row becomes visible only when the server
 * answers OK with a non-null name. Failures show a toast or leave the row hidden, and each
 * completed branch turns the progress indicator off.
 */
package eos.webkart;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.attendance.codes.ResponseStatus;
import app.attendance.codes.ResultCode;
import app.dialog.ServerSettingDialog;
import app.net.ApiResult;
import app.ui.ResultListener;
import app.util.ToastUtils;
import api.AccountApi;
import response.StringResponse;

import com.eos.webkart.R;

public class AboutActivity extends BaseSessionActivity {

    TextView customerNameText;
    LinearLayout customerNameLayout;
    private String serverAddress;

    /**
     * When the intent carries no extras at all, nothing runs here, and the row stays hidden
     * because onCreate already set it to GONE.
     */
    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Reads the address under the key ServerSettingDialog defines, so the launching code
            // must store it under that same key.
            if (extras.getString(ServerSettingDialog.serverAddressKey) != null) {
                serverAddress = extras.getString(ServerSettingDialog.serverAddressKey);
                loadAbout();
            } else {
                customerNameLayout.setVisibility(View.GONE);
            }
        }
    }

    private void loadAbout() {
        showProgress(true);

        // showProgress(true) above stays on until one branch of this listener turns it off.
        AccountApi.loadCustomerName(serverAddress, new ResultListener() {
            @Override
            public void onResult(ApiResult result) {
                // A non-OK transport status goes to handleUnauthorized, and the name row is hidden
                // whatever that call does.
                if (result.code != ResponseStatus.OK) {
                    handleUnauthorized(result);
                    customerNameLayout.setVisibility(View.GONE);
                    showProgress(false);

                } else {
                    try {
                        // The cast expects an OK body to be a StringResponse. Any other type
                        // throws ClassCastException, which the catch below reports as an unhandled
                        // server error.
                        StringResponse resultResponse = (StringResponse) result.body;
                        int status = resultResponse.getResultType();

                        if (status == ResultCode.Ok.getCode()) {
                            String customerName = resultResponse.getValue();
                            if(customerName!=null) {
                                customerNameText.setText(customerName.trim());
                                customerNameLayout.setVisibility(View.VISIBLE);
                            }else{
                                customerNameLayout.setVisibility(View.GONE);
                            }


                        } else if (status == ResultCode.Fail.getCode()) {
                            ToastUtils.showErrorMessage(
                                    getBaseContext(),
                                    R.string.unhandled_error_from_server);
                        } else if (status == ResultCode.NotExistAnyData.getCode()) {
                            ToastUtils.showInfo(
                                    getBaseContext(), ResultCode.NotExistAnyData.getMessage());
                        } else if (status == ResultCode.CanNotLoad.getCode()) {
                            ToastUtils.handleServerError(
                                    getBaseContext(),
                                    resultResponse.getMessage());
                        }
                    } catch (Exception e) {
                        ToastUtils.showErrorMessage(
                                getBaseContext(),
                                getResources().getString(R.string.unhandled_error_from_server));
                    }

                    // Placed after the try/catch, so progress stops whether parsing succeeded or
                    // threw.
                    showProgress(false);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        customerNameText = (TextView) findViewById(R.id.customer_name_text);
        customerNameLayout=(LinearLayout)findViewById(R.id.customer_name_layout);
        // Hidden up front, so the row appears only after a successful load.
        customerNameLayout.setVisibility(View.GONE);
        // Must come after the findViewById calls, because readIntentExtras and loadAbout both
        // change customerNameLayout.
        readIntentExtras();
    }
}
