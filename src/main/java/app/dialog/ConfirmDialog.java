/*
 * Shows a yes/no prompt in a dialog fragment and returns the answer through a single callback. The
 * caller must call setup with a message resource and a listener before the fragment is shown,
 * because onCreateDialog reads those fields to fill the inflated layout and wire the two text
 * buttons. Either button first dismisses the dialog and then reports true for confirm or false for
 * cancel.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.eos.webkart.R;

public class ConfirmDialog extends DialogFragment {
    private int titleRes;
    private int messageRes;
    ConfirmListener listener;
    TextView messageText;
    TextView confirmText;
    TextView cancelText;

    /**
     * Receives the single answer from the dialog: true from the confirm text, false from the
     * cancel text.
     */
    public interface ConfirmListener {
        void onConfirm(boolean confirmed);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(),
                R.style.CustomDialog));
        LayoutInflater inflater = getActivity().getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.control_confirm_dialog, null);

        builder.setView(dialogView);

        Dialog dialog = builder.create();

        // With a transparent window background and no title, the inflated layout draws its own
        // frame instead of the default dialog chrome.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        messageText = (TextView) dialogView.findViewById(R.id.message);
        confirmText = (TextView) dialogView.findViewById(R.id.confirm);

        cancelText = (TextView) dialogView.findViewById(R.id.cancel);

        // A fragment the system recreated, e.g. after a rotation, had no setup, so it has no
        // message or listener and closes at once.
        if (listener == null) {
            dismiss();
            return dialog;
        }

        messageText.setText(messageRes);

        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                listener.onConfirm(true);
            }
        });

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                listener.onConfirm(false);
            }
        });

        dialog.show();

        return dialog;
    }

    /**
     * Only stores its arguments, and it must run before the dialog is created, since
     * onCreateDialog reads messageRes and listener at that point.
     */
    public void setup(int titleResId, int messageResId, ConfirmListener listener) {
        this.titleRes = titleResId;
        this.messageRes = messageResId;
        this.listener = listener;
    }
}
