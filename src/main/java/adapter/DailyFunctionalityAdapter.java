/*
 * Binds DailyWorkRecord items to daily attendance rows. Each row shows the day name, date, work
 * total, extra-work total and shortage. Leave and mission icons appear only when their time
 * differs from the all-zero value, and the background marks holidays and absences. Rows are
 * recycled through DailyViewHolder, stored in the view tag. When the last position is bound and a
 * Handler is set, the adapter sends that Handler an empty message with what 0.
 */
package adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.data.DailyWorkRecord;

import com.eos.webkart.R;

import java.util.List;

public class DailyFunctionalityAdapter extends BaseListAdapter<DailyWorkRecord> {

    /**
     * Set by the owner; while it is null nothing is sent. The message goes out each time the last
     * row is bound again, e.g. when the user scrolls back to it.
     */
    public Handler handler = null;

    public DailyFunctionalityAdapter(List<DailyWorkRecord> items, Context context) {
        super(items, context);
    }

    @Override

    public View getView(int position, View convertView, ViewGroup parent) {

        DailyViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_daily_functionality_item, null);
            holder = new DailyViewHolder(convertView);
        } else {
            holder = (DailyViewHolder) convertView.getTag();
        }

        DailyWorkRecord workRecord = getItem(position);

        holder.dayOfWeekText.setText(workRecord.getDayName().trim());

        holder.dateText.setText(workRecord.getDate());

        holder.attendanceText.setText(workRecord.getWorkTotal());

        holder.extraWorkText.setText(workRecord.getExtraWorkTotal());

        holder.deficitText.setText(workRecord.getShortage());

        // The test is an exact match on the all-zero text, so a value with other digits or extra
        // spacing shows the icon.
        holder.vacationImage.setVisibility(
                workRecord.getMorakhasi().equals("۰۰:۰۰") ? View.GONE : View.VISIBLE
        );

        holder.missionImage.setVisibility(
                workRecord.getMission().equals("۰۰:۰۰") ? View.GONE : View.VISIBLE
        );

        // A recycled row loses the background of the day it showed before.
        holder.profileLayout.setBackground(null);

        // Holiday codes 1 and 2 both use the holiday background. Absence is checked afterwards, so
        // an absent day that is also a holiday shows the absence background.
        if (workRecord.getHoliday() == 1 || workRecord.getHoliday() == 2)
            holder.profileLayout.setBackground
                    (context.getResources().getDrawable
                            (R.drawable.style_item_holiday));

        if (workRecord.getDailyAbsence() == 1)
            holder.profileLayout.setBackground
                    (context.getResources().getDrawable
                            (R.drawable.style_item_absence));

        // Signal that the last row has been bound
        if (position == items.size() - 1 && handler != null)
            handler.sendEmptyMessage(0);

        return convertView;
    }

    public class DailyViewHolder {
        TextView dateText;
        TextView dayOfWeekText;
        TextView attendanceText;
        TextView deficitText;
        TextView extraWorkText;
        ImageView vacationImage;
        ImageView missionImage;
        LinearLayout profileLayout;

        public DailyViewHolder(View layout) {
            dayOfWeekText = (TextView) layout.findViewById(R.id.day_of_week_text);
            dateText = (TextView) layout.findViewById(R.id.date_text);
            attendanceText = (TextView) layout.findViewById(R.id.attendance_text);
            deficitText = (TextView) layout.findViewById(R.id.deficit_text);
            extraWorkText = (TextView) layout.findViewById(R.id.extra_work_text);
            vacationImage = (ImageView) layout.findViewById(R.id.vacation_image);
            missionImage = (ImageView) layout.findViewById(R.id.mission_image);
            profileLayout = (LinearLayout) layout.findViewById(R.id.profile_layout);

            layout.setTag(this);

        }
    }
}
