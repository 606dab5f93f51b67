/*
 * Shows a list of hour slots for the mission archive screen in a dialog, or a no-data message when
 * no list was given. setData must be called first with the slots and the hosting activity, because
 * onCreateDialog turns off that activity's progress indicator and passes both to the adapter.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eos.webkart.R;

import adapter.MissionHourAdapter;

import data.schedule.PageSlot;

import eos.webkart.MissionArchiveActivity;

import java.util.List;

public class MissionHourDialog extends DialogFragment {
    ListView listView;
    MissionArchiveActivity activity;
    private List<PageSlot> hours;
    private MissionHourAdapter adapter;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.mission_hour_dialog, null);

        builder.setView(dialogView);

        TextView resultText = (TextView) dialogView.findViewById(R.id.result_text);
        listView = (ListView) dialogView.findViewById(R.id.list_view);

        // Progress on the host activity is hidden as soon as the dialog is built, in both branches
        // below.
        activity.showProgress(false);

        // Only null counts as no data; an empty list still gets an adapter and shows an empty list
        // rather than the message.
        if (hours != null) {
            adapter = new MissionHourAdapter(hours, activity, 0);

            listView.setAdapter(adapter);
        }
        else {
            listView.setVisibility(View.GONE);
            resultText.setVisibility(View.VISIBLE);
            resultText.setText(R.string.no_data_for_load);
        }

        return builder.create();
    }

    public void setData(List<PageSlot> hours, MissionArchiveActivity activity) {
        this.hours = hours;
        this.activity = activity;
    }
}
