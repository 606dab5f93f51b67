/*
 * Binds LeaveRecord items to rows showing the begin and end date and time. Rows are reused through
 * IoViewHolder, which is kept in the view tag. Every bind sets the begin time to the green flag
 * colour and the end time to the red flag colour.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.data.LeaveRecord;

import com.eos.webkart.R;

import java.util.List;

public class IoFunctionalityAdapter extends BaseListAdapter<LeaveRecord> {


    public IoFunctionalityAdapter(List<LeaveRecord> items, Context context) {
        super(items,context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IoViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_io_functionality, null);
            holder = new IoViewHolder(convertView);
        } else {
            holder = (IoViewHolder) convertView.getTag();
        }

        LeaveRecord ioRecord = getItem(position);

        holder.beginTime.setText(ioRecord.getBeginTime());
        holder.endTime.setText(ioRecord.getEndTime());
        // Only the begin date is trimmed; the other three values are shown as given.
        holder.beginDate.setText(ioRecord.getBeginDate().trim());
        holder.endDate.setText(ioRecord.getEndDate());


        // The colours are set on every bind, so a recycled row keeps the same scheme.
        holder.beginTime.setTextColor(context.getResources().getColor(R.color.green_flag));
        holder.endTime.setTextColor(context.getResources().getColor(R.color.red_flag));

        return convertView;
    }

    public class IoViewHolder {
        TextView beginDate;
        TextView endDate;
        TextView beginTime;
        TextView endTime;


        public IoViewHolder(View layout) {
            beginDate = (TextView) layout.findViewById(R.id.begin_date_text);
            beginTime = (TextView) layout.findViewById(R.id.begin_time_text);
            endDate = (TextView) layout.findViewById(R.id.end_date_text);
            endTime = (TextView) layout.findViewById(R.id.end_time_text);
            // The tag lets getView reach a recycled row's text views without looking them up
            // again.
            layout.setTag(this);
        }

    }
}
