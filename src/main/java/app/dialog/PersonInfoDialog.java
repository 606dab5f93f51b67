/*
 * Shows a read-only card with a person's section, work group, name and id, which closes only
 * through its close text. setData stores the values before the fragment is shown, and
 * onCreateDialog writes them into the inflated layout when the dialog is built.
 */
package app.dialog;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.eos.webkart.R;

import app.util.TextUtil;

public class PersonInfoDialog extends DialogFragment {
    TextView sectionText;
    TextView workGroupText;
    TextView personNameText;
    TextView personIdText;
    TextView closeText;

    private String section;
    private String personName;
    private String personId;
    private String workGroup;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialog_person_info, null);

        builder.setView(dialogView);

        Dialog dialog = builder.create();

        // A transparent window background and no title let the layout draw its own frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        sectionText = (TextView) dialogView.findViewById(R.id.section_text);
        workGroupText = (TextView) dialogView.findViewById(R.id.work_group_text);
        personNameText = (TextView) dialogView.findViewById(R.id.person_name);
        personIdText = (TextView) dialogView.findViewById(R.id.person_id);

        // Section, work group and name are shaped by TextUtil.format before they are displayed.
        sectionText.setText(TextUtil.format(section));
        workGroupText.setText(TextUtil.format(workGroup));
        personNameText.setText(TextUtil.format(personName));
        // The id is shown as given, while the other three fields go through TextUtil.format.
        personIdText.setText(personId);

        closeText = (TextView) dialogView.findViewById(R.id.close_text);

        closeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Back presses and outside touches no longer close the dialog, so the close text is the
        // only way out.
        setCancelable(false);
        dialog.show();

        return dialog;
    }

    /**
     * Copies section, work group, id and name into the fields that onCreateDialog reads, so it
     * must run before the dialog is created.
     */
    public void setData(String section, String workGroup, String name, String id, String cardNumber) {
        this.section = section;
        this.workGroup = workGroup;
        this.personId = id;
        this.personName = name;
    }
}
