package Controls;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * EditorCardView whose text field takes several lines and shows at least three.
 */
public class MultiLineEditorCardView extends EditorCardView {

    public MultiLineEditorCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        valueEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        valueEdit.setMinLines(3);
        valueEdit.setGravity(Gravity.TOP | Gravity.START);
    }
}
