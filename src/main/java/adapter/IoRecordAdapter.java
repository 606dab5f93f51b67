/*
 * Binds each AbsenceRecord to a row of the adapter_io_item layout, the same layout the Shift
 * history list uses, filling in dates, times, day name and attendance duration. A row is inflated
 * only when no recycled view is supplied, and IoRecordViewHolder attaches itself to it as the tag
 * so getView can fetch the child views on every later bind. Unlike the Shift list, this one
 * switches three icons on or off for each record from its vacation, mission and record flags.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.requests.AbsenceRecord;

import com.eos.webkart.R;

import java.util.List;

public class IoRecordAdapter extends BaseListAdapter<AbsenceRecord> {

    public IoRecordAdapter(List<AbsenceRecord> list, Context context) {
        super(list, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_io_item, null);
            new IoRecordViewHolder(convertView);
        }
        // The cast relies on the holder constructor having stored itself with setTag before this
        // line.
        IoRecordViewHolder holder = (IoRecordViewHolder) convertView.getTag();
        AbsenceRecord ioRecord = getItem(position);

        holder.inputDateText.setText(ioRecord.getBeginDate());
        holder.outputDateText.setText(ioRecord.getEndDate());
        holder.firstIoText.setText(ioRecord.getBeginTime());
        holder.lastIoText.setText(ioRecord.getEndTime());
        // A null begin or end time leaves that text's color unchanged.
        if (ioRecord.getBeginTime() != null) {
            holder.firstIoText.setTextColor(context.getResources().getColor(R.color.green_flag));
        }
        if (ioRecord.getEndTime() != null) {
            holder.lastIoText.setTextColor(context.getResources().getColor(R.color.red_flag));
        }

        // Each icon gets an explicit VISIBLE or GONE on every bind, so a recycled row shows only
        // the current record's flags.
        holder.vacationImage.setVisibility(ioRecord.isVacation() ? View.VISIBLE : View.GONE);
        holder.missionImage.setVisibility(ioRecord.isMission() ? View.VISIBLE : View.GONE);
        holder.ioRecordImage.setVisibility(ioRecord.isIo() ? View.VISIBLE : View.GONE);

        holder.dayOfWeekText.setText(ioRecord.getEnterDayName());

        // Drop a leading Persian zero digit from the attendance time
        holder.attendanceText.setText(ioRecord.getDuration().startsWith("۰") ? ioRecord.getDuration().substring(1) : ioRecord.getDuration());
        // getDuration() must not be null. The red check compares the raw value, before the
        // leading digit is dropped from the shown text.
        if (ioRecord.getDuration().equals("۰۰:۰۰")) {
            // Only the exact raw value ۰۰:۰۰ turns the duration red; its shown text is then ۰:۰۰.
            holder.attendanceText.setTextColor(context.getResources().getColor(R.color.red_flag));
        } else if (!holder.attendanceText.getText().toString().equals("۰۰:۰۰")) {
            holder.attendanceText.setTextColor(context.getResources().getColor(R.color.text_color));
        }
        return convertView;
    }

    /**
     * Caches the row's child views. One instance is created per inflated row and reused through
     * the view's tag.
     */
    public class IoRecordViewHolder {


        TextView inputDateText, outputDateText, firstIoText, lastIoText, dayOfWeekText,
                attendanceText;
        ImageView vacationImage, missionImage, ioRecordImage;
        LinearLayout ioDayLayout;

        public IoRecordViewHolder(View v) {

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
