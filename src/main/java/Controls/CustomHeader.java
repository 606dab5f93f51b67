/*
 * Inflates control_custom_header into this layout and keeps its header_title text view, whose text
 * both setTitle overloads replace.
 */
package Controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eos.webkart.R;

/**
 * Title bar of a screen.
 */
public class CustomHeader extends RelativeLayout {
    TextView titleText;

    public CustomHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.control_custom_header, this, true);
        titleText = (TextView) view.findViewById(R.id.header_title);
    }

    /**
     * The resource id is turned into text with the view's context and passed to the String
     * overload.
     */
    public void setTitle(int titleResId) {
        setTitle(getContext().getString(titleResId));
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }
}
