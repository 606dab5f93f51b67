/*
 * Binds PageRecords into request rows that each carry a selection checkbox. A checkbox change
 * writes the item's rejected flag and updates the list of checked positions. The adapter then
 * passes that list to the owning RequestManagementActivity, and unchecking also calls
 * resetSelectAll there. The item's locked flag decides whether the checkbox is shown.
 */
package adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eos.webkart.R;

import app.model.request.PageRecord;
import app.util.TextTruncator;

import eos.webkart.RequestManagementActivity;

import java.util.ArrayList;
import java.util.List;

public class RequestListAdapter extends BaseListAdapter<PageRecord> {

    /**
     * List positions whose checkbox is checked, kept free of duplicates by the contains check
     * before adding. The same list instance is handed to the activity after every change.
     */
    private ArrayList<Integer> checkedPositions;
    RequestManagementActivity  activity;

    public RequestListAdapter(RequestManagementActivity activity, List<PageRecord> list, Context context) {
        super(list, context);
        this.activity = activity;
        checkedPositions = new ArrayList<>();
    }

    @Override public View getView(final int position, View convertView, ViewGroup parent) {

        final RequestHolder holder;

        if (convertView == null) {

            convertView = View.inflate(context, R.layout.adapter_requests, null);
            holder = new RequestHolder(convertView);
        } else {
            holder = (RequestHolder) convertView.getTag();
        }

        final PageRecord item = getItem(position);

        Log.i("----==-----", "item " + item);

        holder.personName.setText(item.getPersonName());
        holder.beginDate.setText(item.getBeginDate());
        holder.endDate.setText(item.getEndDate());
        holder.beginTime.setText(item.getBeginTime());
        holder.endTime.setText(item.getEndTime());
        holder.perNo.setText(item.getPerNo().trim());

        // Names longer than 30 characters after trimming go through TextTruncator.truncate with
        // 26. For example, a 35-character name is truncated, while a 30-character one is shown
        // whole.
        if (item.getName().trim().length() > 30)
            holder.requestName.setText(TextTruncator.truncate(item.getName().trim(), 26));
        else
            holder.requestName.setText(item.getName().trim());

        holder.requestState.setText(item.getStatusType().trim());
        // The new listener is installed before setChecked further down. As a result, a recycled
        // checkbox whose state changes fires the listener for this row's item and position, not
        // the previous row's.
        holder.selectBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.setRejected(isChecked);
                if (!isChecked) {
                    // remove(j) takes an int index, so it removes by position, not by value.
                    // Decrementing j afterwards keeps the element that shifted into slot j from
                    // being skipped.
                    for (int j = 0; j < checkedPositions.size(); j++) {
                        if (position == checkedPositions.get(j)) {
                            checkedPositions.remove(j);
                            j--;
                        }
                    }
                    activity.resetSelectAll();
                }
                // During the callback the box's isChecked() equals isChecked, so a checked row is
                // added once and an unchecked row was just removed above.
                if (holder.selectBox.isChecked() && !checkedPositions.contains(position))
                    checkedPositions.add(position);

                activity.setSelectedPositions(checkedPositions);
            }
        });

        // With a null locked flag the checkbox keeps whatever visibility the recycled row or
        // layout had. True shows it and false hides it.
        if (item.getLocked() != null) {
            holder.selectBox.setVisibility(item.getLocked() ? View.VISIBLE : View.GONE);
        }

        // Restores the stored selection. If this changes the box's state, the listener above fires
        // and rewrites the rejected flag and the checked positions.
        holder.selectBox.setChecked(item.getRejected());

        return convertView;
    }

    public class RequestHolder {

        TextView          personName;
        TextView          beginDate;
        TextView          endDate;
        TextView          beginTime;
        TextView          endTime;
        TextView          requestDate;
        TextView          requestName;
        TextView          requestState;
        TextView          perNo;
        CheckBox          selectBox;
        DisplayMetrics    metrics;
        LinearLayout      requestLayout;

        /**
         * Finds the row's views once and caches them, so recycled rows skip the lookups.
         */
        public RequestHolder(View v) {

            metrics = v.getContext().getResources().getDisplayMetrics();

            int width = metrics.widthPixels;
            int height = metrics.heightPixels;

            personName = (TextView) v.findViewById(R.id.person_name_text);

            beginDate = (TextView) v.findViewById(R.id.begin_date_text);

            endDate = (TextView) v.findViewById(R.id.end_date_text);

            beginTime = (TextView) v.findViewById(R.id.begin_time_text);

            endTime = (TextView) v.findViewById(R.id.end_time_text);

            requestName = (TextView) v.findViewById(R.id.request_name);

            requestState = (TextView) v.findViewById(R.id.request_state);

            requestLayout = (LinearLayout) v.findViewById(R.id.request_layout);

            requestDate = (TextView) v.findViewById(R.id.request_date);

            perNo = (TextView) v.findViewById(R.id.per_no_text);

            selectBox = (CheckBox) v.findViewById(R.id.checkBox);

            // Lets getView fetch this holder from a recycled row.
            v.setTag(this);

        }
    }

}
