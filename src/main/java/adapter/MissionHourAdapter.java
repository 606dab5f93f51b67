/*
 * Shows each PageSlot as an adapter_item_mission_hour row with its day name, date, and begin and
 * end times, inflating a row and its HourViewHolder only when no recycled view is given.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eos.webkart.R;

import data.schedule.PageSlot;

import eos.webkart.MissionHourActivity;

import java.util.List;

public class MissionHourAdapter extends BaseListAdapter<PageSlot> {

    /**
     * Set only by the constructor taking a MissionHourActivity; the plain Context constructor
     * leaves it null.
     */
    MissionHourActivity activity;

    public MissionHourAdapter(List<PageSlot> slotList, Context context, int i) {
        super(slotList, context);
    }

    /**
     * Java picks this overload over the Context one whenever the argument's static type is
     * MissionHourActivity.
     */
    public MissionHourAdapter(List<PageSlot> list, MissionHourActivity context, int i) {
        super(list, context);
        this.activity = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_item_mission_hour, null);
            new HourViewHolder(convertView);
        }
        HourViewHolder holder = (HourViewHolder) convertView.getTag();
        PageSlot pageSlot = getItem(position);

        // Only text is set here, so no color or visibility state carries over from a recycled row.
        holder.dayNameText.setText(pageSlot.getDayName());
        holder.dateText.setText(pageSlot.getDayDate());
        holder.beginTimeText.setText(pageSlot.getBeginTime());
        holder.endTimeText.setText(pageSlot.getEndTime());

        return convertView;
    }

    public class HourViewHolder {

        TextView dayNameText, dateText, beginTimeText, endTimeText;
        RelativeLayout mainLayout;

        /**
         * Finds the four text views and the main layout once, then tags the row with this holder
         * for getView.
         */
        public HourViewHolder(View v) {

            dayNameText = (TextView) v.findViewById(R.id.day_name_text);
            dateText = (TextView) v.findViewById(R.id.date_text);
            beginTimeText = (TextView) v.findViewById(R.id.begin_time_text);
            endTimeText = (TextView) v.findViewById(R.id.end_time_text);
            mainLayout = (RelativeLayout) v.findViewById(R.id.main_layout);

            v.setTag(this);
        }

    }
}
