/*
 * Binds Assignment records into rows of the present report list, showing person name, personnel
 * number, section and work group. A row is inflated only when nothing is recycled, and its
 * PresentHolder is cached in the view's tag for reuse.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eos.webkart.R;

import app.model.present.Assignment;

import java.util.List;

public class PresentListAdapter extends BaseListAdapter<Assignment> {

    public PresentListAdapter(List<Assignment> list, Context context) {
        super(list, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PresentHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_report_present, null);
            holder = new PresentHolder(convertView);
        } else
            holder = (PresentHolder) convertView.getTag();

        Assignment item = getItem(position);
        // All four values are trimmed, so each getter must return non-null text or the bind throws
        // NullPointerException.
        holder.personName.setText(item.getPersonName().trim());
        holder.perNo.setText(item.getPerNo().trim());
        holder.sectionName.setText(item.getSection().trim());
        holder.workGroup.setText(item.getWorkGroup().trim());

        return convertView;
    }

    public class PresentHolder {
        TextView     personName;
        TextView     perNo;
        TextView     sectionName;
        TextView     workGroup;

        /**
         * Looks up the four text views once per inflated row; getView reuses them through the tag.
         */
        public PresentHolder(View v) {

            personName = (TextView) v.findViewById(R.id.person_name_text);
            perNo = (TextView) v.findViewById(R.id.per_no_text);
            sectionName = (TextView) v.findViewById(R.id.section_name_text);
            workGroup = (TextView) v.findViewById(R.id.work_group_text);
            // Lets getView find this holder when the row is recycled.
            v.setTag(this);

        }
    }

}
