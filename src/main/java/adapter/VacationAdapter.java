/*
 * Binds PageRecord requests to adapter_mission_vacation_functionality rows showing name, status,
 * begin and end dates and request date. Hourly requests also reveal a time row with their begin
 * and end times. Rows are recycled through the VacationViewHolder stored as the view's tag.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eos.webkart.R;

import data.schedule.PageRecord;

import java.util.List;

public class VacationAdapter extends BaseListAdapter<PageRecord> {

    public VacationAdapter(List<PageRecord> list, Context context) {
        super(list, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_mission_vacation_functionality, null);
            new VacationViewHolder(convertView);
        }
        VacationViewHolder holder = (VacationViewHolder) convertView.getTag();
        PageRecord item = getItem(position);
        // Hiding the time row first means a recycled row that last showed an hourly request hides
        // it again for a daily one; only IsDaily 0 turns it back on.
        holder.timeLayout.setVisibility(View.GONE);

        // The name is trimmed, so getName must not return null; the status, unlike in the archive
        // list, is shown untrimmed.
        holder.nameText.setText(item.getName().trim());
        // Hourly requests also show their begin and end times
        if (item.getIsDaily() == 0) {
            holder.timeLayout.setVisibility(View.VISIBLE);
            holder.beginTimeText.setText(item.getBeginTime());
            holder.endTimeText.setText(item.getEndTime());
        }
        holder.statusText.setText(item.getStatusType());
        holder.beginDateText.setText(item.getBeginDate());
        holder.endDateText.setText(item.getEndDate());

        // Year and issue date joined by a slash.
        holder.requestDateText.setText(item.getYear() + "/" + item.getIssueDate());

        return convertView;
    }

    /**
     * Caches the row's views, including the time layout that getView toggles, and attaches itself
     * to the row with setTag.
     */
    public class VacationViewHolder {

        TextView nameText, beginTimeText, endTimeText, statusText, beginDateText, endDateText, requestDateText;
        LinearLayout timeLayout;

        public VacationViewHolder(View v) {

            nameText = (TextView) v.findViewById(R.id.name);
            beginTimeText = (TextView) v.findViewById(R.id.begin_time_text);
            endTimeText = (TextView) v.findViewById(R.id.end_time_text);

            statusText = (TextView) v.findViewById(R.id.status);

            beginDateText = (TextView) v.findViewById(R.id.begin_date_text);
            endDateText = (TextView) v.findViewById(R.id.end_date_text);

            requestDateText = (TextView) v.findViewById(R.id.request_date);

            timeLayout = (LinearLayout) v.findViewById(R.id.time_layout);

            v.setTag(this);
        }

    }
}
