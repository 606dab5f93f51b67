/*
 * Binds PageRequest items to archive rows for a ListView. Each row shows the item's io text, clock
 * date and time, its status, and a request date that is hidden when it is null or eight spaces.
 * The end date and end time views are always hidden, and the row background is picked from the io
 * type. Rows are reused through ArchiveViewHolder, which the adapter keeps in each view's tag.
 */
package adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.requests.PageRequest;

import com.eos.webkart.R;

import java.util.List;

public class ArchiveAdapter extends BaseListAdapter<PageRequest> {

    public ArchiveAdapter(List<PageRequest> items, Context context) {
        super(items,context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ArchiveViewHolder holder;

        // A new row is inflated only when the list has no view to recycle; otherwise the holder
        // saved in the tag is reused.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_archive, null);
            holder = new ArchiveViewHolder(convertView);
        } else {
            holder = (ArchiveViewHolder) convertView.getTag();
        }

        PageRequest item = getItem(position);

        holder.itemName.setText(item.getIo());

        holder.beginDate.setText(item.getClockDate());

        holder.beginTime.setText(item.getClockTime());

        // Only the status is trimmed; the io text, the clock date and the clock time are shown as
        // given.
        holder.statusText.setText(item.getStatusType().trim());

        // A request date of eight spaces counts as empty and hides both the label and the value.
        // Both branches set visibility, so a recycled row never keeps the previous item's state.
        if (item.getRequestDate() == null ||
                item.getRequestDate()=="        " |
                item.getRequestDate().equals("        "))
        {
            holder.requestDateLabel.setVisibility(View.GONE);
            holder.requestDate.setVisibility(View.GONE);
        }
        else
        {
            holder.requestDate.setText(item.getRequestDate());
            holder.requestDateLabel.setVisibility(View.VISIBLE);
            holder.requestDate.setVisibility(View.VISIBLE);
        }

        holder.endDate.setVisibility(View.GONE);
        holder.endTime.setVisibility(View.GONE);


        // Io type 1 gets the input background, and any other value gets the hourly one.
        if (item.getIoType() == 1) {
            holder.mainLayout.setBackground
                    (context.getResources().getDrawable
                            (R.drawable.style_item_input));
        } else {
            holder.mainLayout.setBackground
                    (context.getResources().getDrawable
                            (R.drawable.style_item_hourly));
        }


        return convertView;
    }

    public class ArchiveViewHolder {
        TextView itemName;
        RelativeLayout mainLayout;
        TextView beginDate;
        TextView endDate;
        TextView beginTime;
        TextView endTime;
        DisplayMetrics metrics;
        TextView requestDate;
        TextView requestDateLabel;
        TextView statusText;


        /**
         * Each row gets a fixed height of 15% of the screen height, e.g. a 1920-pixel screen gives
         * (int)(1920 * 0.15) = 288.
         */
        public ArchiveViewHolder(View layout) {
            metrics = layout.getContext().getResources().getDisplayMetrics();
            int width = metrics.widthPixels;
            int height = metrics.heightPixels;

            itemName = (TextView) layout.findViewById(R.id.item_name);
            beginDate = (TextView) layout.findViewById(R.id.begin_date_text);
            endDate = (TextView) layout.findViewById(R.id.end_date_text);
            requestDate = (TextView) layout.findViewById(R.id.request_date);
            beginTime = (TextView) layout.findViewById(R.id.begin_time_text);
            endTime = (TextView) layout.findViewById(R.id.end_time_text);
            requestDateLabel = (TextView) layout.findViewById(R.id.request_date_label);
            statusText = (TextView) layout.findViewById(R.id.request_status_text);

            mainLayout = (RelativeLayout) layout.findViewById(R.id.main_layout);
            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams
                            (ViewGroup.LayoutParams.MATCH_PARENT,
                                    (int)(height*0.15)
                                    );
            mainLayout.setLayoutParams(params);
            // The tag lets getView fetch this holder when the row is recycled.
            layout.setTag(this);
        }

    }
}
