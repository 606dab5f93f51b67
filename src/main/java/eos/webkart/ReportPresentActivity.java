/*
 * Shows the personnel currently present in one section. onCreate defaults presentDate to now, and
 * bindViews shows a date and a time at the top and wires up the section picker and search button.
 * loadDefaultSection fetches the user's sections, keeps them for the picker and selects the first
 * one. The search sends the selected section's code with the user's personnel number. The result
 * list is then shown through PresentListAdapter, or a short message appears when it is empty.
 */
package eos.webkart;

import Controls.ButtonCardView;

import adapter.PresentListAdapter;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import api.PersonnelApi;
import app.net.ApiResult;

import app.attendance.codes.ResponseStatus;
import app.attendance.codes.ResultCode;

import app.dialog.SearchableListDialog;

import app.lookup.LookupItem;
import app.lookup.LookupList;
import app.model.present.Assignment;
import app.model.present.AssignmentList;

import app.ui.ResultListener;

import app.util.TextTruncator;
import app.util.ToastUtils;

import com.eos.webkart.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReportPresentActivity extends BaseSessionActivity {

    TextView dateText;
    TextView timeText;
    ButtonCardView sectionButton;
    FloatingActionButton searchFabButton;

    ListView listView;

    /**
     * Only the time text is taken from this field. onCreate sets it to the current time when null,
     * before bindViews formats it.
     */
    public Date presentDate;

    /**
     * One request fills both this picker list and the initial selection. It stays null until that
     * request returns Ok.
     */
    private ArrayList<LookupItem> sections;
    private LookupItem selectedSection;
    private List<Assignment> results;

    /**
     * Uses the same rule as the other report screens: a trimmed name over 26 characters is passed
     * to TextTruncator with a limit of 26. Picking a section also hides old results.
     */
    private void selectSection(LookupItem section) {
        selectedSection = section;
        if (section.getName().trim().length() > 26)
            sectionButton.setValue(TextTruncator.truncate(section.getName().trim(), 26));
        else
            sectionButton.setValue(section.getName().trim());
        sectionButton.refresh();
        listView.setVisibility(View.GONE);
    }

    private void bindViews() {
        this.dateText = (TextView) findViewById(R.id.date);
        this.timeText = (TextView) findViewById(R.id.time);

        com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar persianCalendar = new com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar();
        // The time comes from presentDate as 24-hour HH:mm. The date text comes from a new PersianCalendar
        // object, not from presentDate.
        String time = new SimpleDateFormat("HH:mm").format(presentDate);
        dateText.setText(persianCalendar.getPersianShortDate());
        timeText.setText(time);

        sectionButton = (ButtonCardView) findViewById(R.id.section_card_view);
        sectionButton.setOnClickListener(createSectionPickerListener());
        searchFabButton = (FloatingActionButton) findViewById(R.id.search_fab_button);
        searchFabButton.setBackgroundTintList(getResources().getColorStateList(R.color.float_btn));
        searchFabButton.setOnClickListener(searchClickListener);
        listView = (ListView) findViewById(R.id.list_view);
    }

    private void loadDefaultSection() {
        // Hides the progress indicator that onCreate started. It handles the Ok, CanNotLoad and
        // Fail codes; any other code leaves sections and the selection unchanged.
        PersonnelApi.fetchDedicatedSection(currentUser.getPerno(),
                new ResultListener() {
                    @Override
                    public void onResult(ApiResult result) {
                        showProgress(false);

                        if (result.code != ResponseStatus.OK) {
                            handleUnauthorized(result);
                            return;
                        }

                        try {
                            LookupList response = (LookupList) result.body;
                            if (response.getResultType() == ResultCode.Ok.getCode()) {
                                sections = response.getItems();
                                // The first item becomes the default only when the list is
                                // non-empty. With an empty list nothing is selected and the picker
                                // has no entries, so the search keeps refusing with the
                                // forget_work_group message.
                                if (sections.size() != 0) {
                                    selectSection(sections.get(0));
                                }
                            } else if (response.getResultType() == ResultCode.CanNotLoad.getCode()) {
                                ToastUtils.handleServerError(getBaseContext(), response.getMessage());
                            } else if (response.getResultType() == ResultCode.Fail.getCode()) {
                                ToastUtils.showErrorMessage(getBaseContext(), R.string.unhandled_error_from_server);
                            }
                        } catch (Exception ex) {
                            ToastUtils.showErrorMessage(getBaseContext(), getResources().getString(R.string.unhandled_error_from_server));
                        }
                    }
                });

    }

    /**
     * This method create a section picker listener, this listener show the searchable list dialog for section
     *
     * @return the section picker listener
     */
    private ButtonCardView.OnCardClickListener createSectionPickerListener() {
        return new ButtonCardView.OnCardClickListener() {
            @Override
            public void onClick(ButtonCardView view) {
                SearchableListDialog<LookupItem> dialog =
                        new SearchableListDialog<>();
                // The dialog receives the current sections list, which may still be null if the
                // section request has not returned Ok.
                dialog.setItems(sections, R.string.section,
                        new SearchableListDialog.ItemSelectedListener() {
                            @Override
                            public void onItemSelected(Object item) {
                                // Selections that are not LookupItem objects are ignored.
                                if (item instanceof LookupItem) {
                                    selectSection((LookupItem) item);
                                }
                            }
                        });

                dialog.show(getSupportFragmentManager(), "");
            }
        };
    }

    /**
     * This click listener handle the search button click event
     */
    View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Uses the same forget_work_group message as the work-group report, because nothing
            // can be searched without a section.
            if (selectedSection == null) {
                ToastUtils.showErrorMessage(getBaseContext(), R.string.forget_work_group);
                return;
            }

            showProgress(true);
            // INVISIBLE hides the old rows while keeping the list's layout space. The list becomes
            // visible again only when a non-empty result arrives.
            listView.setVisibility(View.INVISIBLE);
            PersonnelApi.fetchPresentPersonnel(selectedSection.getCode().trim(), currentUser.getPerno(),
                    new ResultListener() {
                        @Override
                        public void onResult(ApiResult result) {
                            showProgress(false);

                            if (result.code != ResponseStatus.OK) {
                                handleUnauthorized(result);
                                return;
                            }

                            try {
                                AssignmentList response = (AssignmentList) result.body;
                                if (response.getResultType() == ResultCode.Ok.getCode()) {
                                    results = response.getItems();
                                    // A non-empty result gets a new adapter and the list is shown.
                                    // An empty one gets only a short info message, and the list
                                    // stays invisible from the step before the request.
                                    if (results.size() != 0) {
                                        listView.setAdapter(new PresentListAdapter(results, getBaseContext()));
                                        listView.setVisibility(View.VISIBLE);
                                    } else if (results.size() == 0) {
                                        ToastUtils.showShortInfo(getBaseContext(),R.string.no_result);
                                    }
                                } else if (response.getResultType() == ResultCode.Fail.getCode()) {
                                    ToastUtils.showErrorMessage(getBaseContext(), R.string.unhandled_error_from_server);
                                }
                            } catch (Exception ex) {
                                ToastUtils.showErrorMessage(getBaseContext(), getResources().getString(R.string.unhandled_error_from_server));
                            }
                        }
                    });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_present);
        // Needed before bindViews, which formats this date's time as 24-hour HH:mm.
        if (presentDate == null)
            presentDate = new Date();

        bindViews();
        // Turned off in the section callback. Until that request answers, no section is selected
        // and the search refuses to run.
        showProgress(true);
        loadDefaultSection();
    }
}
