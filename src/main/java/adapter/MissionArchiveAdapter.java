/*
 * Fills a list of PageRecord requests, one adapter_archive row each, with name, dates, times,
 * request date and status. Rows are recycled: a new row is inflated and given an ArchiveViewHolder
 * only when convertView is null, and the holder is read back from the tag. While the holder is
 * built, the row's main layout is resized to a share of the screen height. getView then picks a
 * daily or hourly background for each record.
 */
package adapter;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eos.webkart.R;

import data.schedule.PageRecord;

import eos.webkart.MissionArchiveActivity;

import java.util.List;

public class MissionArchiveAdapter extends BaseListAdapter<PageRecord> {

    public MissionArchiveAdapter(List<PageRecord> list, MissionArchiveActivity context, android.support.v4.app.FragmentManager supportFragmentManager) {
        super(list, context);
    }

    /**
     * Returns the recycled or newly inflated row with the record at this position bound into it.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_archive, null);
            new ArchiveViewHolder(convertView);
        }
        ArchiveViewHolder holder = (ArchiveViewHolder) convertView.getTag();
        PageRecord requestSlot = getItem(position);

        // getName and getStatusType are trimmed, so both must return non-null strings; dates and
        // times are shown as given.
        holder.nameText.setText(requestSlot.getName().trim());
        holder.beginDateText.setText(requestSlot.getBeginDate());
        holder.endDateText.setText(requestSlot.getEndDate());
        holder.beginTimeText.setText(requestSlot.getBeginTime());
        holder.endTimeText.setText(requestSlot.getEndTime());
        // Shown as the year and issue date joined by a slash.
        holder.requestDateText.setText(requestSlot.getYear() + "/" + requestSlot.getIssueDate());
        holder.requestStatusText.setText(requestSlot.getStatusType().trim());

        // IsDaily 1 gets the daily background and the hour image, and any other value gets the hourly
        // background. Both branches set visibility, so a recycled row never keeps the previous
        // item's state.
        if (requestSlot.getIsDaily() == 1) {
            holder.mainLayout.setBackground(context.getResources().getDrawable(R.drawable.style_item_daily));
            holder.hourImage.setVisibility(View.VISIBLE);
        } else {
            holder.hourImage.setVisibility(View.GONE);
            holder.mainLayout.setBackground(context.getResources().getDrawable(R.drawable.style_item_hourly));
        }
        return convertView;
    }

    public class ArchiveViewHolder {


        TextView nameText, requestDateText, beginDateText, endDateText, beginTimeText, endTimeText, requestStatusText;
        ImageView hourImage;
        DisplayMetrics metrics;
        RelativeLayout mainLayout;

        /**
         * Reads the display metrics from the row's context to size the row, then caches its child
         * views and tags the view.
         */
        public ArchiveViewHolder(View v) {
            metrics = v.getContext().getResources().getDisplayMetrics();
            int virtualWidth = metrics.widthPixels;
            int virtualHeight = metrics.heightPixels;

            nameText = (TextView) v.findViewById(R.id.item_name);
            beginDateText = (TextView) v.findViewById(R.id.begin_date_text);
            endDateText = (TextView) v.findViewById(R.id.end_date_text);
            beginTimeText = (TextView) v.findViewById(R.id.begin_time_text);
            endTimeText = (TextView) v.findViewById(R.id.end_time_text);

            requestDateText = (TextView) v.findViewById(R.id.request_date);

            requestStatusText = (TextView) v.findViewById(R.id.request_status_text);
            hourImage = (ImageView) v.findViewById(R.id.hour_image);
            mainLayout = (RelativeLayout) v.findViewById(R.id.main_layout);

            // Each row takes 15% of the screen height
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, (int) (0.15 * virtualHeight));
            // The int cast truncates the height: a 1920-pixel screen gives 288 pixels, and 1281
            // pixels gives 192.15, stored as 192. The size is fixed when the holder is built, so a
            // recycled row keeps the height computed when it was inflated.
            mainLayout.setLayoutParams(params);

            v.setTag(this);
        }

    }
}
