/*
 * Holds direct references to the views of one expandable header row, so a RecyclerView adapter can
 * bind data without repeated lookups. All seven lookups happen once, in the constructor.
 */
package app.holder;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eos.webkart.R;

public class HeaderViewHolder extends RecyclerView.ViewHolder {
    public ImageView logoImage;

    public TextView headerText;

    public ImageView expandImage;

    public LinearLayout childLayout;

    public LinearLayout rootLayout;

    public CardView cardView;

    public RelativeLayout countLayout;

    Context context;

    /**
     * Each findViewById returns null when the inflated layout lacks that id, so the itemView
     * passed in must contain all seven ids or later binding code will fail.
     */
    public HeaderViewHolder(View itemView, Context p_context) {
        super(itemView);
        context = p_context;
        logoImage = (ImageView) itemView.findViewById(R.id.logo_image);
        expandImage = (ImageView) itemView.findViewById(R.id.expand_image);
        headerText = (TextView) itemView.findViewById(R.id.header_text);
        childLayout = (LinearLayout) itemView.findViewById(R.id.child_layout_recycler);
        rootLayout = (LinearLayout) itemView.findViewById(R.id.relative_layout);
        cardView = (CardView) itemView.findViewById(R.id.card_view_child);
        countLayout = (RelativeLayout) itemView.findViewById(R.id.count_layout);
    }

}
