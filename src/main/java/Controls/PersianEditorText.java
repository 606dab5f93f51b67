package Controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Text field of the login form (user name and password).
 */
public class PersianEditorText extends EditText {

    public PersianEditorText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
