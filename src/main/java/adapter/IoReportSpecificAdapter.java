/*
 * Binds ActivityItem records to per-person report rows. Each row shows the trimmed name and
 * personnel number, the end date, and the begin and end times. It also shows the description, with
 * one leading zero digit removed. The description is red when it equals the all-zero time and the
 * normal text colour otherwise, so a recycled row does not keep the red. Rows are reused through
 * IoReportViewHolder, which is kept in the view tag.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.model.present.ActivityItem;

import com.eos.webkart.R;

import java.util.List;

public class IoReportSpecificAdapter extends BaseListAdapter<ActivityItem> {

    public IoReportSpecificAdapter(List<ActivityItem> items, Context context) {
        super(items,context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        IoReportViewHolder holder;

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_io_report_specific, null);
            holder = new IoReportViewHolder(convertView);
        } else {
            holder = (IoReportViewHolder) convertView.getTag();
        }

        ActivityItem item = getItem(position);

        // Name and personnel number are trimmed; the dates and times are shown as given.
        holder.personName.setText(item.getPersonName().trim());

        holder.perNo.setText(item.getPerNo().trim());
        holder.outDate.setText(item.getEndDate());
        holder.beginTime.setText(item.getBeginTime());

        holder.endTime.setText(item.getEndTime());
        // The statement after this one replaces this text with the stripped form.
        holder.attendanceText.setText(item.getDescription());

        // Drop a single leading zero digit
        // Only the first character is removed, so text with two leading zero digits keeps one. A
        // null description throws.
        holder.attendanceText.setText(item.getDescription().startsWith("۰")?item.getDescription().substring(1):item.getDescription());

        // This compares the full description before stripping, so the all-zero time is shown in
        // red; other rows get the normal colour back.
        if (item.getDescription().equals("۰۰:۰۰")) {
            holder.attendanceText.setTextColor(context.getResources().getColor(R.color.red_flag));
        } else {
            holder.attendanceText.setTextColor(context.getResources().getColor(R.color.text_color));
        }

        return convertView;
    }

    public class IoReportViewHolder {
        TextView personName;
        TextView perNo;
        TextView outDate;
        TextView beginTime;
        TextView endTime;
        TextView attendanceText;


        public IoReportViewHolder(View layout) {
            personName = (TextView) layout.findViewById(R.id.person_name_text);

            perNo = (TextView) layout.findViewById(R.id.per_no_text);

            outDate = (TextView) layout.findViewById(R.id.out_date_text);

            beginTime = (TextView) layout.findViewById(R.id.begin_time);

            endTime = (TextView) layout.findViewById(R.id.end_time);

            attendanceText = (TextView) layout.findViewById(R.id.attendance_text);

            layout.setTag(this);

        }

    }
}
