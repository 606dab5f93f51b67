/*
 * Shows a searchable list of labels in a dialog, for several item types. The constructor copies
 * the given list into allItems. filterItems then rebuilds the caller's list in place from that
 * copy, so the list object the caller passed in changes as the query changes. A match is a
 * case-insensitive substring test on the trimmed name or label, using the default locale. getView
 * shows the same text, passed through TextUtil.format for every type except plain String.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.attendance.codes.ApprovalRequestFilter;
import app.attendance.codes.InOutDirection;
import app.attendance.codes.LeaveRequestFilter;
import app.attendance.codes.ManagementRequestFilter;
import app.attendance.codes.RequestStatusFilter;

import app.util.TextUtil;

import com.eos.webkart.R;

import response.NamedItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DialogSearchAdapter<T> extends BaseAdapter {
    private Context context;
    /**
     * This is the caller's own list, which filterItems clears and refills, so it must be mutable.
     */
    private List<T> items;
    /**
     * A copy taken at construction and the only source filterItems reads. Items added to the
     * caller's list later are not searched and disappear at the next filter.
     */
    private ArrayList<T> allItems;


    public DialogSearchAdapter(List<T> items, Context context) {
        this.context = context;
        this.items = items;
        allItems = new ArrayList<>();
        allItems.addAll(items);
    }

    public void filterItems(String nameText) {
        // The query is lowercased here and each label the same way below, so e.g. "ab" matches a
        // label "  xAByz " once it is trimmed and lowercased to "xabyz".
        nameText = nameText.toLowerCase(Locale.getDefault());

        items.clear();
        // An empty query restores every item in its original order.
        if (nameText.length() == 0) {
            items.addAll(allItems);
        } else {
            // Only NamedItem, String, LeaveRequestFilter, ManagementRequestFilter,
            // RequestStatusFilter, InOutDirection and ApprovalRequestFilter can match. Rows of any
            // other type are left out while a query is set.
            for (T item : allItems) {
                // Each type is cast and read through its own accessor, getName for NamedItem and
                // getLabel for the filter types, which is the same text getView shows.
                if (item instanceof NamedItem) {
                    if (nameText.length() != 0 && ((NamedItem) item).getName().trim().toLowerCase(Locale.getDefault()).contains(nameText)) {
                        items.add(item);
                    } else if (nameText.length() != 0 && ((NamedItem) item).getName().trim().toLowerCase(Locale.getDefault()).contains(nameText)) {
                        items.add(item);
                    }
                } else if (item instanceof String) {
                    if (nameText.length() != 0 && ((String) item).trim().toLowerCase(Locale.getDefault()).contains(nameText)) {
                        items.add(item);
                    } else if (nameText.length() != 0 && ((String) item).trim().toLowerCase(Locale.getDefault()).contains(nameText)) {
                        items.add(item);
                    }
                } else if (item instanceof LeaveRequestFilter) {
                    if (nameText.length() != 0 && ((LeaveRequestFilter) item).getLabel().trim().toLowerCase(Locale.getDefault()).contains(nameText)) {
                        items.add(item);
                    } else if (nameText.length() != 0 && ((LeaveRequestFilter) item).getLabel().trim().toLowerCase(Locale.getDefault()).contains(nameText)) {
                        items.add(item);
                    }
                } else if (item instanceof ManagementRequestFilter) {
                    if (nameText.length() != 0 && ((ManagementRequestFilter) item).getLabel().trim().toLowerCase(Locale.getDefault()).contains(nameText)) {
                        items.add(item);
                    } else if (nameText.length() != 0 && ((ManagementRequestFilter) item).getLabel().trim().toLowerCase(Locale.getDefault()).contains(nameText)) {
                        items.add(item);
                    }
                } else if (item instanceof RequestStatusFilter) {
                    if (nameText.length() != 0 && ((RequestStatusFilter) item).getLabel().trim().toLowerCase(Locale.getDefault()).contains(nameText)) {
                        items.add(item);
                    } else if (nameText.length() != 0 && ((RequestStatusFilter) item).getLabel().trim().toLowerCase(Locale.getDefault()).contains(nameText)) {
                        items.add(item);
                    }
                }else if (item instanceof InOutDirection) {
                    if (nameText.length() != 0 && ((InOutDirection) item).getLabel().trim().toLowerCase(Locale.getDefault()).contains(nameText)) {
                        items.add(item);
                    } else if (nameText.length() != 0 && ((InOutDirection) item).getLabel().trim().toLowerCase(Locale.getDefault()).contains(nameText)) {
                        items.add(item);
                    }
                } else if (item instanceof ApprovalRequestFilter) {
                    // For this type the test runs without the length check, which the surrounding
                    // else branch already guarantees.
                    if (((ApprovalRequestFilter) item).getLabel().trim().toLowerCase(Locale.getDefault()).contains(nameText)) {
                        items.add(item);
                    }
                }

            }
        }
        // The ListView redraws from the rebuilt list.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_dialog, null);
            holder = new TextHolder();
            holder.label = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (TextHolder) convertView.getTag();
        }

        // Reads from items, not allItems, so positions follow the current filter.
        T item = items.get(position);
        if (item instanceof NamedItem) {
            // "" + makes a String of whatever TextUtil.format returns.
            holder.label.setText("" + TextUtil.format(((NamedItem) item).getName().trim()));
        } else if (item instanceof LeaveRequestFilter) {
            holder.label.setText("" + TextUtil.format(((LeaveRequestFilter) item).getLabel()));
        } else if (item instanceof ManagementRequestFilter) {
            holder.label.setText("" + TextUtil.format(((ManagementRequestFilter) item).getLabel()));
        } else if (item instanceof RequestStatusFilter) {
            holder.label.setText("" + TextUtil.format(((RequestStatusFilter) item).getLabel()));
        } else if (item instanceof InOutDirection) {
            holder.label.setText("" + TextUtil.format(((InOutDirection) item).getLabel()));
        }else if (item instanceof String) {
            // Plain strings are trimmed but not passed through TextUtil.format.
            holder.label.setText(((String) item).trim());
        } else if (item instanceof ApprovalRequestFilter) {
            holder.label.setText("" + TextUtil.format(((ApprovalRequestFilter) item).getLabel()));
        }

        return convertView;
    }
}
