/*
 * Caches the views of one child row of a RecyclerView, sizes its divider relative to the screen,
 * and forwards clicks on the row's main layout to an ItemClickListener. The constructor binds the
 * views and registers this holder as the click handler of layoutMain. onClick then passes the
 * tapped layout to clickListener, which has to be assigned before the first click.
 */
package app.holder;

import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eos.webkart.R;

public class ItemViewHolder extends RecyclerView.ViewHolder implements View
        .OnClickListener {
    public TextView itemText;
    public ImageView logoImage;

    public TextView requestCountText;

    public ImageView expandImage;

    public RelativeLayout layoutMain;

    public RelativeLayout countLayout;

    public View divider;

    DisplayMetrics displayMetrics;

    ItemClickListener clickListener;


    /**
     * Receives the RelativeLayout that was tapped, so the caller can tell rows apart by their
     * views.
     */
    public interface ItemClickListener {
        void onItemClick(RelativeLayout layout);
    }

    public ItemViewHolder(View itemView) {
        super(itemView);
        itemText = (TextView) itemView.findViewById(R.id.item_text);
        logoImage = (ImageView) itemView.findViewById(R.id.logo_child);
        expandImage = (ImageView) itemView.findViewById(R.id.expand_image);
        layoutMain = (RelativeLayout) itemView.findViewById(R.id.layoutMain_item);
        divider = itemView.findViewById(R.id.divider);
        requestCountText = (TextView) itemView.findViewById(R.id.request_count_text);
        countLayout = (RelativeLayout) itemView.findViewById(R.id.count_layout);
        layoutMain.setOnClickListener(this);

        displayMetrics = itemView.getContext().getResources()
                .getDisplayMetrics();

        // The divider is sized from the whole display, not from its parent. On a 1080 x 1920
        // screen it becomes 810 px wide and 5 px tall, because 1920 * 0.003 = 5.76 and the int
        // cast truncates it.
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                ((int) (width * 0.75), (int) (height * 0.003));

        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The BELOW rule only places the divider if a sibling with id l1 exists in the same
        // RelativeLayout.
        params.addRule(RelativeLayout.BELOW, R.id.l1);

        divider.setLayoutParams(params);

    }


    @Override
    public void onClick(View view) {
        // In this class the listener is registered only on layoutMain, which is a RelativeLayout,
        // so clicks registered here pass the check.
        if (view instanceof RelativeLayout) {
            clickListener.onItemClick((RelativeLayout) view);
        }
    }
}
