/*
 * Presents a generic list of items in a dialog with an optional search field and passes the picked
 * item back through a listener. Callers chain setItems, which copies the list and builds labels,
 * and can also call setSearchVisible, before showing the fragment. onCreateDialog then connects
 * the search box to the adapter's filter and list clicks to the listener. A click records its
 * position in a shared static field, reports the item and dismisses the dialog.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.eos.webkart.R;

import adapter.DialogSearchAdapter;

import app.attendance.codes.ApprovalRequestFilter;
import app.attendance.codes.InOutDirection;
import app.attendance.codes.LeaveRequestFilter;
import app.attendance.codes.ManagementRequestFilter;
import app.attendance.codes.RequestStatusFilter;

import response.NamedItem;

import java.util.ArrayList;
import java.util.List;

public class SearchableListDialog<T> extends DialogFragment {
    /**
     * Because it is static, every instance of this dialog shares it, and it keeps the last clicked
     * position after the dialog closes; it starts at 0.
     */
    public static int selectedPosition = 0;
    private ArrayList<T> items;
    private ArrayList<T> originalItems;
    private List<String> labels;
    private DialogSearchAdapter adapter;
    private int titleRes;
    /**
     * Defaults to true; setSearchVisible can change it before the dialog is created.
     */
    private boolean showSearch = true;

    ItemSelectedListener itemListener;
    RelativeLayout searchLayout;
    TextView titleText;
    SearchView searchView;
    ListView listView;

    public interface ItemSelectedListener<T> {
        void onItemSelected(T item);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_fragment_with_search, null);

        builder.setView(dialogView);

        searchLayout = (RelativeLayout) dialogView.findViewById(R.id.search_layout);

        // The search layout is only made visible here and is never hidden, so when showSearch is
        // false it keeps whatever visibility the layout file gives it.
        if (showSearch)
            searchLayout.setVisibility(View.VISIBLE);

        titleText = (TextView) dialogView.findViewById(R.id.title_text);
        titleText.setText(titleRes);

        searchView = (SearchView) dialogView.findViewById(R.id.auto_complete_text);
        listView = (ListView) dialogView.findViewById(R.id.list_view);

        adapter = new DialogSearchAdapter(items, getContext());

        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Each keystroke filters the adapter with the trimmed query, so leading or
                // trailing spaces do not change the match, and returning true marks the change as
                // handled.
                adapter.filterItems(s.trim());
                listView.invalidate();
                return true;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The index is stored before the listener is called and before dismissal, so
                // selectedPosition already holds it when onItemSelected runs.
                selectedPosition = position;

                if (itemListener != null) {
                    itemListener.onItemSelected(items.get(position));
                }
                dismiss();
            }
        });

        listView.setAdapter(adapter);

        return builder.create();
    }

    public SearchableListDialog setItems(ArrayList<T> items, int titleRes, ItemSelectedListener itemSelectedListener) {
        // ArrayList.clone is a shallow copy, so later changes to the caller's list do not change
        // what this dialog shows, while the elements themselves are shared.
        this.items = (ArrayList<T>) items.clone();
        this.titleRes = titleRes;
        this.itemListener = itemSelectedListener;

        originalItems = new ArrayList<>();
        originalItems.addAll(items);

        labels = new ArrayList<>();

        // Collect a display label for each supported item type
        for (Object obj : items) {
            // Names are trimmed, while filter labels and strings are taken as they are. An item of
            // any other type adds no label, so labels can end up shorter than items.
            if (obj instanceof NamedItem) {
                labels.add(((NamedItem) obj).getName().trim());
            } else if (obj instanceof ApprovalRequestFilter) {
                labels.add(((ApprovalRequestFilter) obj).getLabel());
            } else if (obj instanceof LeaveRequestFilter) {
                labels.add(((LeaveRequestFilter) obj).getLabel());
            } else if (obj instanceof ManagementRequestFilter) {
                labels.add(((ManagementRequestFilter) obj).getLabel());
            } else if (obj instanceof RequestStatusFilter) {
                labels.add(((RequestStatusFilter) obj).getLabel());
            } else if (obj instanceof InOutDirection) {
                labels.add(((InOutDirection) obj).getLabel());
            }
            else if (obj instanceof String) {
                labels.add((String) obj);
            }
        }

        return this;
    }

    public SearchableListDialog setSearchVisible(boolean isVisible) {
        this.showSearch = isVisible;
        return this;
    }
}
