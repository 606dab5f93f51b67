/*
 * Lets the user edit the server address and port, saves them, and builds the server URL that other
 * classes read. When the dialog is created it is filled from PrefStore. The save button checks the
 * two fields and stores the normalized values, then copies the URL that PrefStore builds into
 * HttpHelper.authToken, the static serverAddress and the login activity's shared preferences. The
 * about icon opens AboutActivity with the address saved under serverAddressKey.
 */
package app.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eos.webkart.R;

import app.net.HttpHelper;

import app.util.ConnectionUtils;
import app.util.PrefStore;
import app.util.TextUtil;
import app.util.ToastUtils;

import eos.webkart.AboutActivity;
import eos.webkart.LoginActivity;

public class ServerSettingDialog extends DialogFragment {
    Context context;

    /**
     * The full server URL is written to LoginActivity.sharedPreferences under this key and is also
     * passed under it as an intent extra to AboutActivity.
     */
    static public String serverAddressKey = "ServerAddress";
    static public String serverAddress = null;
    private String address;
    private String port;

    EditText serverAddressText;
    EditText portNumText;
    TextView showResultText;
    ImageView aboutImage;

    FloatingActionButton saveFab;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Kept for the about listener, which builds its intent from this context's application
        // context.
        context = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_setting, null);

        builder.setView(dialogView);

        showResultText = (TextView) dialogView.findViewById(R.id.show_result_text);

        serverAddressText = (EditText) dialogView.findViewById(R.id.server_address_text);
        serverAddressText.setText(PrefStore.getServerAddress(getActivity()));

        portNumText = (EditText) dialogView.findViewById(R.id.port_num_text);
        portNumText.setText(PrefStore.getPortNumber(getActivity()));

        aboutImage = (ImageView) dialogView.findViewById(R.id.about_image);
        aboutImage.setOnClickListener(aboutClickListener);

        saveFab = (FloatingActionButton) dialogView.findViewById(R.id.save_setting_fab);
        saveFab.setOnClickListener(saveClickListener);

        return builder.create();
    }

    View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (serverAddressText.getText().toString().equals("http://")) {
                ToastUtils.showErrorMessage(getActivity(), R.string.enter_server_address);
            }
            else if (portNumText.getText().toString().equals("")) {
                ToastUtils.showErrorMessage(getActivity(), R.string.enter_port_number);
            }
            else {
                showResultText.setVisibility(View.VISIBLE);
                // Shows a status message while the settings are saved and checked.
                showResultText.setText("در حال برقراری ارتباط ... ");

                address = TextUtil.normalizeInput(serverAddressText.getText().toString());
                port = TextUtil.normalizeInput(portNumText.getText().toString());

                PrefStore.setServerAddress(address, getActivity());
                PrefStore.setPortNumber(port, getActivity());

                // The URL is read from PrefStore after both values are stored, so it reflects the
                // address and port just entered.
                HttpHelper.authToken = PrefStore.getServerUrl(getActivity());

                serverAddress = HttpHelper.authToken;
                // commit writes synchronously, so the value is persisted before the checks below
                // run.
                LoginActivity.sharedPreferences.edit().putString(serverAddressKey, HttpHelper.authToken).commit();

                // The dialog stays open when the built URL is empty or no network is available,
                // and it is dismissed only when both checks pass.
                if (HttpHelper.authToken.compareTo("") == 0) {
                    ToastUtils.handleServerError(getActivity(), "null");
                }
                else if (!ConnectionUtils.hasNetworkAccess(getActivity())) {
                    ToastUtils.showErrorMessage(getActivity(), R.string.wifi_or_gprs_is_off);
                }
                else
                    dismiss();
            }
        }
    };

    View.OnClickListener aboutClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // If nothing was saved under the key this is null, and that null is passed as the
            // extra.
            String serverAddress = LoginActivity.sharedPreferences.getString(serverAddressKey, null);

            Intent intent = new Intent(context.getApplicationContext(), AboutActivity.class);

            intent.putExtra(serverAddressKey, serverAddress);

            startActivity(intent);
        }
    };
}
