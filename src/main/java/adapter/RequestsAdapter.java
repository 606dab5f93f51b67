/*
 * Binds PageRecord requests to rows that carry a check box, and keeps a list of checked positions
 * that it hands to RequestManagementActivity after every change. Checking a row marks its record
 * rejectable and adds the position. Unchecking clears that flag, removes the position and asks the
 * activity to reset its select-all state. The check box appears only for records whose approved
 * flag is true, and each bind restores its state from the record's rejectable flag.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.requests.PageRecord;

import com.eos.webkart.R;

import eos.webkart.RequestManagementActivity;

import java.util.ArrayList;
import java.util.List;

public class RequestsAdapter extends BaseListAdapter<PageRecord> {
    /**
     * Holds positions in the adapter list, not record ids; the same list object is passed to the
     * activity on each change.
     */
    private ArrayList<Integer> selectedPositions;
    RequestManagementActivity activity;

    public RequestsAdapter(RequestManagementActivity activity, List<PageRecord> items, Context context) {
        super(items, context);
        this.activity = activity;
        selectedPositions = new ArrayList<Integer>();
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final RequestViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_requests, null);
            holder = new RequestViewHolder(convertView);
        } else {
            holder = (RequestViewHolder) convertView.getTag();
        }
        final PageRecord item = getItem(position);

        holder.personName.setText(item.getPersonName());
        holder.beginDate.setText(item.getClockDate());
        holder.endDate.setVisibility(View.GONE);
        holder.beginTime.setText(item.getClockTime());
        holder.endTime.setVisibility(View.GONE);
        holder.requestName.setText(item.getIo().trim());
        holder.requestState.setText(item.getStatusType().trim());
        holder.requestDateLayout.setVisibility(View.VISIBLE);
        holder.requestDate.setText(item.getRequestDate());
        holder.perNo.setText(item.getPerno().trim());

        // A new listener is attached on every bind, before setChecked below. If setChecked changes
        // the state, this row's own record and position are updated, not those the recycled view
        // showed before.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.setRejectable(isChecked);

                if (!isChecked) {
                    // Removes every entry equal to the position; i steps back after each removal
                    // so the next element is not skipped.
                    for (int i = 0; i < selectedPositions.size(); i++) {
                        if (position == selectedPositions.get(i)) {
                            selectedPositions.remove(i);
                            i--;
                        }
                    }
                    activity.resetSelectAll();
                }

                // The contains test keeps each position once, e.g. rebinding a checked row leaves
                // a single entry.
                if (holder.checkBox.isChecked() && !selectedPositions.contains(position)) {
                    selectedPositions.add(position);
                }

                activity.setSelectedPositions(selectedPositions);
            }
        });

        // When approved is null the check box keeps the visibility the recycled row had.
        if (item.getApproved() != null) {
            holder.checkBox.setVisibility(item.getApproved() == true ? View.VISIBLE : View.GONE);
        }
        // Restores the box from the record; if this changes its state, the listener above updates
        // selectedPositions and the activity.
        holder.checkBox.setChecked(item.getRejectable());

        return convertView;
    }

    public class RequestViewHolder {
        LinearLayout requestLayout;
        TextView personName;
        TextView perNo;
        TextView beginDate;
        TextView endDate;
        TextView beginTime;
        TextView endTime;
        TextView requestName;
        TextView requestState;
        TextView requestDate;
        LinearLayout requestDateLayout;
        CheckBox checkBox;

        public RequestViewHolder(View layout) {
            personName = (TextView) layout.findViewById(R.id.person_name_text);
            beginDate = (TextView) layout.findViewById(R.id.begin_date_text);
            endDate = (TextView) layout.findViewById(R.id.end_date_text);
            beginTime = (TextView) layout.findViewById(R.id.begin_time_text);
            endTime = (TextView) layout.findViewById(R.id.end_time_text);
            requestName = (TextView) layout.findViewById(R.id.request_name);
            requestState = (TextView) layout.findViewById(R.id.request_state);
            requestLayout = (LinearLayout) layout.findViewById(R.id.request_layout);
            requestDate = (TextView) layout.findViewById(R.id.request_date);
            requestDateLayout = (LinearLayout) layout.findViewById(R.id.request_date_layout);
            checkBox = (CheckBox) layout.findViewById(R.id.checkBox);
            perNo = (TextView) layout.findViewById(R.id.per_no_text);
            layout.setTag(this);

        }

    }

}
