/*
 * Package-private holder that keeps a single TextView, label.
 */
package adapter;

import android.widget.TextView;

class TextHolder {
    TextView label;
}
