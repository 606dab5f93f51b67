/*
 * Binds archived schedule entries into list rows. getView inflates a row only when there is no
 * recycled view. An ArchiveHolder finds the row's views once and stores itself in the view's tag,
 * so later binds only look it up. Each bind writes the entry's name, dates, times, request date
 * and status. It then picks one of two background drawables from the entry's daily flag.
 */
package adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eos.webkart.R;

import app.model.archive.ScheduleEntry;

import java.util.List;

public class ArchiveListAdapter extends BaseListAdapter<ScheduleEntry> {

    public ArchiveListAdapter(List<ScheduleEntry> list, Context context) {
        super(list, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ArchiveHolder holder;
        // A null convertView means there is no recycled row to reuse. The holder constructor puts
        // itself in the tag, so the cast in the else branch only holds for rows created here.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_archive, null);
            holder = new ArchiveHolder(convertView);
        } else
            holder = (ArchiveHolder) convertView.getTag();

        ScheduleEntry item = getItem(position);
        // Name and status are trimmed, so each getter must return a non-null string or this bind
        // throws.
        holder.itemName.setText(item.getName().trim());
        holder.beginDate.setText(item.getBeginDate());
        holder.endDate.setText(item.getEndDate());
        holder.beginTime.setText(item.getBeginTime());
        holder.endTime.setText(item.getEndTime());
        // The request date is built as year, slash, recDate; for example 1398 and "05/12" show as
        // "1398/05/12".
        holder.requestDate.setText(item.getYear() + "/" + item.getRecDate());
        holder.statusText.setText(item.getStatusType().trim());

        // Only a value of exactly 1 gets the daily style; 0 or any other value falls through to
        // the hourly style.
        if (item.getIsDaily() == 1)
            holder.mainLayout.setBackground(context.getResources().getDrawable(R.drawable.style_item_daily));
        else
            holder.mainLayout.setBackground(context.getResources().getDrawable(R.drawable.style_item_hourly));


        return convertView;
    }

    public class ArchiveHolder {

        TextView          itemName;
        TextView          beginDate;
        TextView          endDate;
        TextView          beginTime;
        TextView          endTime;
        TextView          requestDate;
        TextView          statusText;
        DisplayMetrics    metrics;
        RelativeLayout    mainLayout;

        public ArchiveHolder(View v) {

            metrics = v.getContext().getResources().getDisplayMetrics();

            int width = metrics.widthPixels;
            int height = metrics.heightPixels;

            itemName = (TextView) v.findViewById(R.id.item_name);

            beginDate = (TextView) v.findViewById(R.id.begin_date_text);

            endDate = (TextView) v.findViewById(R.id.end_date_text);

            beginTime = (TextView) v.findViewById(R.id.begin_time_text);

            endTime = (TextView) v.findViewById(R.id.end_time_text);

            requestDate = (TextView) v.findViewById(R.id.request_date);

            statusText = (TextView) v.findViewById(R.id.request_status_text);

            mainLayout = (RelativeLayout) v.findViewById(R.id.main_layout);

            // The row height is 15% of the screen height, truncated to int; for example, a 1920 px
            // tall screen gives (int)(1920 * .15) = 288 px.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,(int)(height*.15));

            mainLayout.setLayoutParams(layoutParams);


            // Stores the holder in the tag so getView can fetch it when this row is recycled.
            v.setTag(this);

        }
    }

}
