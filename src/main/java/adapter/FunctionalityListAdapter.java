/*
 * Binds schedule entries into rows of the functionality list, using the same pattern of inflating
 * once and caching the holder in the tag. Only entries whose daily flag is 0 show the begin and
 * end time section. Every entry shows its status, begin and end dates, and a year/recDate request
 * date.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eos.webkart.R;

import app.model.archive.ScheduleEntry;

import java.util.List;

public class FunctionalityListAdapter extends BaseListAdapter<ScheduleEntry> {

    public FunctionalityListAdapter(List<ScheduleEntry> list, Context context) {
        super(list, context);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FunctionalityHolder holder;
        // A new row is inflated only when nothing is recycled. Otherwise the holder stored in the
        // tag by the FunctionalityHolder constructor is reused.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_mission_vacation_functionality, null);
            holder = new FunctionalityHolder(convertView);
        } else
            holder = (FunctionalityHolder) convertView.getTag();


        ScheduleEntry item = getItem(position);
        holder.name.setText(item.getName().trim());
        // Hiding first and showing only for 0 resets recycled rows. Without this, a row last used
        // for an hourly entry would keep its old times visible for a daily one. The time texts are
        // written only in the 0 case, so hidden rows may still hold stale times.
        holder.timeLayout.setVisibility(View.GONE);
        if (item.getIsDaily() == 0) {
            holder.timeLayout.setVisibility(View.VISIBLE);
            holder.beginTime.setText(item.getBeginTime());
            holder.endTime.setText(item.getEndTime());
        }
        // Unlike the name, status is written untrimmed.
        holder.status.setText(item.getStatusType());
        holder.beginDate.setText(item.getBeginDate());
        holder.endDate.setText(item.getEndDate());
        // The request date is year and recDate joined with a slash, as in the archive list.
        holder.requestDate.setText(item.getYear() + "/" + item.getRecDate());


        return convertView;
    }

    public class FunctionalityHolder {

        TextView       name;
        TextView       beginTime;
        TextView       endTime;
        TextView       status;
        TextView       beginDate;
        TextView       endDate;
        TextView       requestDate;
        LinearLayout   timeLayout;

        public FunctionalityHolder(View v) {

            name = (TextView) v.findViewById(R.id.name);
            status = (TextView) v.findViewById(R.id.status);
            beginTime = (TextView) v.findViewById(R.id.begin_time_text);
            endTime = (TextView) v.findViewById(R.id.end_time_text);
            beginDate = (TextView) v.findViewById(R.id.begin_date_text);
            endDate = (TextView) v.findViewById(R.id.end_date_text);
            requestDate = (TextView) v.findViewById(R.id.request_date);
            timeLayout = (LinearLayout) v.findViewById(R.id.time_layout);

            // Tags the row with this holder so getView can reuse it on recycling.
            v.setTag(this);

        }
    }


}
