/*
 * Inflates control_editor_card_view into the card and fills the label and the edit field once from
 * the XML attributes. After that, the text is read and written through getValue and setValue.
 * Subclasses such as MultiLineEditorCardView change valueEdit's input settings directly.
 */
package Controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eos.webkart.R;

/**
 * Card with a label and a one-line text field. The label and the first text come from the
 * CardView attributes labelText and valueText.
 */
public class EditorCardView extends CardView {
    TextView labelText;
    EditText valueEdit;

    public EditorCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.control_editor_card_view, this, true);

        // Both attributes are looked up in the CardView styleable. An attribute left out of the
        // XML gives null, which shows as empty text.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CardView, 0, 0);
        labelText = (TextView) view.findViewById(R.id.label_text);
        labelText.setText(array.getString(R.styleable.CardView_labelText));
        valueEdit = (EditText) view.findViewById(R.id.value_edit);
        valueEdit.setText(array.getString(R.styleable.CardView_valueText));
        array.recycle();
    }

    public String getValue() {
        return valueEdit.getText().toString();
    }

    public void setValue(String value) {
        valueEdit.setText(value);
    }
}
