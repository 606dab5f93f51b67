/*
 * Binds each Shift from the list to one row of the adapter_io_item layout, showing its begin and
 * end dates and times, day name and attendance duration. getView inflates a row only when no
 * recycled view is given. The IoHistoryViewHolder constructor then finds the row's views once and
 * stores itself as the view's tag, which every later call reads back. Begin and end times are
 * colored green and red, and the duration is shown in red when it is all zeros.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.model.present.Shift;

import com.eos.webkart.R;

import java.util.List;

public class IoHistoryAdapter extends BaseListAdapter<Shift> {

    public IoHistoryAdapter(List<Shift> ioItems, Context context) {
        super(ioItems, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_io_item, null);
            new IoHistoryViewHolder(convertView);
        }
        // This cast works for both new and recycled rows because the holder constructor above has
        // already called setTag on the view.
        IoHistoryViewHolder holder = (IoHistoryViewHolder) convertView.getTag();
        Shift ioHistoryItem = getItem(position);

        holder.inputDateText.setText(ioHistoryItem.getBeginDate());
        holder.outputDateText.setText(ioHistoryItem.getEndDate());
        holder.firstIoText.setText(ioHistoryItem.getBeginTime());
        holder.lastIoText.setText(ioHistoryItem.getEndTime());

        // Colors are set only for non-null times; a null time leaves the text color as it was.
        if (ioHistoryItem.getBeginTime() != null) {
            holder.firstIoText.setTextColor(context.getResources().getColor(R.color.green_flag));
        }
        if (ioHistoryItem.getEndTime() != null) {
            holder.lastIoText.setTextColor(context.getResources().getColor(R.color.red_flag));
        }

        // Shift rows never show the vacation, mission or record icons, so all three are hidden on
        // every bind.
        holder.vacationImage.setVisibility(View.GONE);
        holder.missionImage.setVisibility(View.GONE);
        holder.ioRecordImage.setVisibility(View.GONE);

        holder.dayOfWeekText.setText(ioHistoryItem.getEnterDayName());

        // Drop a leading Persian zero digit from the attendance time
        holder.attendanceText.setText(ioHistoryItem.getDuration().startsWith("۰") ? ioHistoryItem.getDuration().substring(1) : ioHistoryItem.getDuration());
        // getDuration() must not be null. The red check compares the raw value, before the
        // leading digit is dropped from the shown text.
        if (ioHistoryItem.getDuration().equals("۰۰:۰۰")) {
            holder.attendanceText.setTextColor(context.getResources().getColor(R.color.red_flag));
        } else if (!holder.attendanceText.getText().toString().equals("۰۰:۰۰")) {
            // For a raw value such as ۰۸:۳۰ the shown text is ۸:۳۰, which differs from ۰۰:۰۰, so
            // the normal text color is restored.
            holder.attendanceText.setTextColor(context.getResources().getColor(R.color.text_color));
        }
        return convertView;
    }

    /**
     * Holds the row's child views so getView looks them up once per inflated row rather than on
     * every bind.
     */
    public class IoHistoryViewHolder {


        TextView inputDateText, outputDateText, firstIoText, lastIoText, dayOfWeekText,
                attendanceText;
        ImageView vacationImage, missionImage, ioRecordImage;
        LinearLayout ioDayLayout;

        public IoHistoryViewHolder(View v) {

            ioDayLayout = (LinearLayout) v.findViewById(R.id.io_day_layout);

            inputDateText = (TextView) v.findViewById(R.id.input_date_text);
            outputDateText = (TextView) v.findViewById(R.id.output_date_text);

            dayOfWeekText = (TextView) v.findViewById(R.id.day_of_week_text);

            attendanceText = (TextView) v.findViewById(R.id.attendance_text);

            firstIoText = (TextView) v.findViewById(R.id.first_io_text);
            lastIoText = (TextView) v.findViewById(R.id.last_io_text);

            ioRecordImage = (ImageView) v.findViewById(R.id.io_record_image);
            vacationImage = (ImageView) v.findViewById(R.id.vacation_image);
            missionImage = (ImageView) v.findViewById(R.id.mission_image);

            v.setTag(this);
        }

    }
}
