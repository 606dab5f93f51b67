package Controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.eos.webkart.R;

/**
 * Card with a label, a value and an expand icon. A tap anywhere on the card calls the listener
 * given to one of the setOnClickListener overloads. The label colour tells whether a value is
 * chosen.
 */
public class ButtonCardView extends CardView {
    TextView labelText;
    TextView valueText;
    // Only one listener is kept, and a new one replaces it.
    private OnCardClickListener listener;
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null)
                listener.onClick(ButtonCardView.this);
        }
    };

    /**
     * The label and the first value come from the CardView attributes labelText and valueText.
     */
    public ButtonCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.control_time_card_view, this, true);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CardView, 0, 0);
        labelText = (TextView) view.findViewById(R.id.label_text);
        labelText.setText(array.getString(R.styleable.CardView_labelText));
        valueText = (TextView) view.findViewById(R.id.value_text);
        valueText.setText(array.getString(R.styleable.CardView_valueText));
        array.recycle();

        // The inner views are not clickable, so a tap on any of them reaches the card.
        super.setOnClickListener(clickListener);
        refresh();
    }

    public void setLabel(int labelResId) {
        setLabel(getContext().getString(labelResId));
    }

    public void setLabel(String label) {
        labelText.setText(label);
    }

    /**
     * Shows the value as given; null shows nothing. The label colour changes only through
     * refresh or the mark methods.
     */
    public void setValue(String value) {
        valueText.setText(value);
    }

    /**
     * Marks the card filled when it shows a value and empty when it does not.
     */
    public void refresh() {
        setValueSelected(valueText.length() > 0);
    }

    public void markFilled() {
        setValueSelected(true);
    }

    public void markEmpty() {
        setValueSelected(false);
    }

    public void setValueSelected(boolean selected) {
        labelText.setTextColor(getResources().getColor
                (selected ? R.color.control_label_filled : R.color.control_label));
    }

    public void setOnClickListener(OnCardClickListener listener) {
        this.listener = listener;
    }

    public interface OnCardClickListener {
        void onClick(ButtonCardView view);
    }
}
