/*
 * Shows one person's profile header and a menu built from that person's permissions, with a title
 * that fades in as the app bar collapses. onCreate looks up the views, loads the customer title
 * and, if the intent carries a person number, fetches the profile. A successful profile fetch
 * starts the period-type and permission-flag requests and fills the header, which then loads the
 * permission list one second later. setupMenu turns that list into menu entries and a new adapter.
 * onResume refreshes the request counts and rebuilds the menu when the adapter already holds
 * flags, and several fields are static so they outlive the instance.
 */
package eos.webkart;

import Controls.CustomHeader;

import adapter.GroupRecyclerAdapter;

import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import api.AccountApi;
import api.IoApi;
import app.net.ApiResult;
import app.net.HttpHelper;

import app.ui.ResultListener;

import app.attendance.codes.OperationCode;
import app.attendance.codes.ReportPeriod;
import app.attendance.codes.ResponseStatus;
import app.attendance.codes.ResultCode;

import com.eos.webkart.R;
import com.pkmmte.view.CircularImageView;

import app.dialog.PersonInfoDialog;

import response.BooleanResponse;
import response.StringResponse;
import app.model.group.NavItem;
import app.requests.TypedPeriod;
import app.requests.TypedPeriodList;
import app.profile.Counts;
import app.profile.CountsResponse;
import app.profile.IntegerList;
import app.profile.UserProfile;
import app.profile.UserProfileResponse;

import app.util.PermissionMenuBuilder;
import app.util.RequestTypeMapper;
import app.util.TextUtil;
import app.util.ToastUtils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The class implements OnOffsetChangedListener so that app bar scrolling drives the title fade and
 * the toolbar background through onOffsetChanged. onDestroy resets only hasCachedMenu and the
 * adapter's flags; the other static fields keep their last values.
 */
public class HomeActivity extends BaseSessionActivity implements AppBarLayout.OnOffsetChangedListener {

    /**
     * Stays true for the 3 seconds after a first back press; a second press inside that window
     * finishes the activity.
     */
    private boolean backPressedOnce = false;

    /**
     * Operation codes rebuilt from scratch on every setupMenu call, then filtered by
     * canAddEntries.
     */
    private List<OperationCode> menuItems;

    private boolean startFlag = true;
    /**
     * True while the toolbar has its transparent background; it makes the slide animation run only
     * once each time the 0.89 threshold is crossed.
     */
    private boolean toolbarBackgroundDefault = true;

    /**
     * Key of the intent extra that carries the person number; without it no profile, menu or
     * counts are requested.
     */
    public static String personNoExtraKey = "perNo";
    /**
     * Written only by loadPeriodType's callback: Monthly when the first period's type is "1",
     * otherwise Periodic. It stays null until that callback succeeds.
     */
    public static ReportPeriod periodType;
    /**
     * Set true in onResume when the menu is rebuilt from the adapter's flags, and reset in
     * onDestroy.
     */
    public static boolean hasCachedMenu = false;

    /**
     * Set from GroupRecyclerAdapter.arrayFlag in onResume when a menu is rebuilt, and cleared
     * at the start of every onResume.
     */
    public static Boolean[] cachedMenuFlags;

    /**
     * Entries built by PermissionMenuBuilder from menuItems and handed to each new adapter.
     */
    private List<NavItem> menuEntries;
    /**
     * Comes from the checkEmploymentDate response and defaults to false, so any menu built before
     * that callback arrives has the three add entries removed.
     */
    private boolean canAddEntries;
    /**
     * Fraction of the app bar that is collapsed, from 0 when expanded to 1 when fully collapsed,
     * rewritten on every offset change.
     */
    public static float scrollRatio;
    /**
     * Screen pixel size, read from the display metrics in bindProfile.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Current date and time in the default locale's format, refreshed in bindProfile and setupMenu
     * and written to the log.
     */
    private String lastUpdated;

    public static AppBarLayout appBar;
    /**
     * Behavior installed on the app bar's CoordinatorLayout params in bindViews.
     */
    public static AppBarLayout.Behavior appBarBehavior;
    /**
     * Captured in readIntentExtras during onCreate and read again in onResume; it is null when the
     * launching intent had no extras.
     */
    private Bundle intentExtras;

    RecyclerView recyclerView;
    GroupRecyclerAdapter menuAdapter;
    RelativeLayout recyclerLayout;
    RelativeLayout titleLayout;
    LinearLayout personalLayout;
    TextView personIdText;
    TextView workingGroupText;
    TextView sectionText;
    TextView nameText;
    TextView personIdLabel;
    TextView sectionLabel;
    TextView workingGroupLabel;
    TextView titleText;
    CircularImageView profileImage;
    CustomHeader header;
    ImageView backImage;
    CircularImageView toolbarImage;
    public static CollapsingToolbarLayout collapsingToolbar;
    public static Toolbar toolbar;
    /**
     * Profile exactly as returned by the server, which may be null, unlike currentUser, which is
     * then replaced by an empty UserProfile.
     */
    private UserProfile userInfo;


    //  Title behaviour
    private boolean titleFaded = false;

    /**
     * The title text and toolbar image fade in once the ratio reaches 0.9 and fade out below it.
     * titleFaded makes each fade run only when the threshold is crossed: going from 0.5 to 0.95
     * fades them in, and a following 0.97 does nothing.
     */
    private void updateTitleVisibility(float scrollRatio) {
        if (scrollRatio >= 0.9f) {
            if (!titleFaded) {
                fadeView(titleText, 200, View.VISIBLE);
                fadeView(toolbarImage, 50, View.VISIBLE);
                titleFaded = true;
            }
        } else {
            if (titleFaded) {
                fadeView(titleText, 200, View.INVISIBLE);
                fadeView(toolbarImage, 50, View.INVISIBLE);
                titleFaded = false;
            }
        }
    }


    /**
     * Animates alpha from 0 to 1 for VISIBLE and from 1 to 0 for any other value, without changing
     * the view's visibility property. A duration of 0 applies the end state at once.
     */
    public static void fadeView(View view, long durationInMilli, int visibility) {
        AlphaAnimation animation;
        if (visibility == View.VISIBLE) {
            animation = new AlphaAnimation(0.0f, 1.0f);
        } else {
            animation = new AlphaAnimation(1.0f, 0.0f);
        }
        animation.setDuration(durationInMilli);
        // Keeps the final alpha after the animation ends; without it a fade-out would snap the
        // view back to opaque.
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }


    /**
     * Loads the profile for the given person number. On an Ok result it stores the profile as
     * currentUser and starts the follow-up requests. Any other result code, including
     * CanNotFindUser and Fail, ends with a toast.
     */
    private void fetchPersonInfo(String personNo) {
        AccountApi.loadEosPersonelDetail(personNo, new ResultListener() {
            @Override
            public void onResult(ApiResult result) {
                showProgress(false);
                // A non-OK status gets a generic error toast here, whereas the other callbacks
                // pass it to handleUnauthorized.
                if (result.code != ResponseStatus.OK) {
                    ToastUtils.showErrorMessage(getBaseContext(), R.string.unhandled_error_from_server);
                } else {
                    try {
                        UserProfileResponse response = (UserProfileResponse) result.body;
                        if (response.getResultType() == ResultCode.Ok.getCode()) {
                            userInfo = response.getProfile();
                            // currentUser comes from the base class. A null profile is replaced by
                            // a fresh UserProfile so that currentUser is non-null for the calls
                            // that follow.
                            currentUser = userInfo;
                            if (currentUser == null)
                                currentUser = new UserProfile();
                            // loadPeriodType and loadPermissionFlag are asynchronous, so
                            // bindProfile runs before either of them responds.
                            showProgress(true);
                            loadPeriodType();
                            loadPermissionFlag();
                            bindProfile();
                        } else if (response.getResultType() == ResultCode.CanNotFindUser.getCode()) {
                            ToastUtils.handleServerError(getBaseContext(), ResultCode.CanNotFindUser.getMessage());
                        } else if (response.getResultType() == ResultCode.Fail.getCode()) {
                            ToastUtils.showErrorMessage(getBaseContext(), R.string.unhandled_error_from_server);

                        }
                       } catch (Exception e) {
                        ToastUtils.showInfo(getBaseContext(), getResources().getString(R.string.unhandled_error_from_server));
                    }
                }
            }
        });
    }

    /**
     * Maps each integer permission code through RequestTypeMapper and skips codes that map to
     * Nothing. When canAddEntries is false it then removes AddInOut, AddVacation and AddMission.
     * For example, codes mapping to AddVacation, Nothing and AddMission leave an empty menu when
     * the flag is false, and AddVacation and AddMission when it is true.
     */
    private void setupMenu(List<Integer> list) {
        //  build menu list
        menuItems = new ArrayList<>();
        for (int index = 0; index < list.size(); index++) {
            OperationCode requestType = RequestTypeMapper.toRequestType(list.get(index).intValue());
            if (requestType != OperationCode.Nothing) {
                menuItems.add(requestType);
            }
        }
        if (!canAddEntries) {
            // List.remove(Object) drops only the first occurrence, so a code that appears twice in
            // the server list leaves one copy behind.
            menuItems.remove(OperationCode.AddInOut);
            menuItems.remove(OperationCode.AddVacation);
            menuItems.remove(OperationCode.AddMission);
        }
        menuEntries = PermissionMenuBuilder.buildPermissionMenu(getBaseContext(), menuItems);
        // Each call installs a new layout manager and a new adapter, so running it again replaces
        // the whole list instead of updating it.
        recyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false));
         menuAdapter = new GroupRecyclerAdapter(getBaseContext(), menuEntries);
        recyclerView.setAdapter(menuAdapter);
       lastUpdated = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());
        Log.i("===>", "false  " + lastUpdated);
        showProgress(false);
    }

    /**
     * Looks up the views, gives the app bar a new AppBarLayout.Behavior, registers this activity
     * for offset changes, hides the title and toolbar image at once, and then starts loading the
     * customer title.
     */
    private void bindViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_main);
        recyclerLayout = (RelativeLayout) findViewById(R.id.recycler_layout);
        nameText = (TextView) findViewById(R.id.name_profile_text);
        personIdText = (TextView) findViewById(R.id.person_id_text);
        personIdLabel = (TextView) findViewById(R.id.person_id_label);
        workingGroupText = (TextView) findViewById(R.id.working_group_text);
        workingGroupLabel = (TextView) findViewById(R.id.working_group_label);
        sectionText = (TextView) findViewById(R.id.section_text);
        sectionLabel = (TextView) findViewById(R.id.section_name_label);
        backImage = (ImageView) findViewById(R.id.image_back);
        header = (CustomHeader) findViewById(R.id.header);
        personalLayout = (LinearLayout) findViewById(R.id.personal_layout);
        toolbarImage = (CircularImageView) findViewById(R.id.image_tool_bar);
        profileImage = (CircularImageView) findViewById(R.id.img_profile);
        appBar = (AppBarLayout) findViewById(R.id.app_bar_layout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapse_toolbar);

        // Copying the existing params keeps the app bar's size and margins while attaching the
        // behavior that appBarBehavior also refers to.
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(appBar.getLayoutParams());
        appBarBehavior = new AppBarLayout.Behavior();
        params.setBehavior(appBarBehavior);
        appBar.setLayoutParams(params);

        appBar.addOnOffsetChangedListener(this);

        // An empty collapsing-toolbar title leaves titleText as the only title that is shown.
        collapsingToolbar.setTitle("");
        titleText = (TextView) findViewById(R.id.main_text_title);
        titleLayout = (RelativeLayout) findViewById(R.id.main_layout_title);
        // The zero-duration fade hides both views at once, which matches titleFaded starting as
        // false, so the first time the ratio reaches 0.9 they fade in.
        fadeView(titleText, 0, View.INVISIBLE);
        fadeView(toolbarImage, 0, View.INVISIBLE);
        loadTitle();
    }

    /**
     * Starts the profile fetch only when the extras contain a person number under
     * personNoExtraKey; otherwise the screen shows just the header title.
     */
    private void readIntentExtras() {
        intentExtras = getIntent().getExtras();
        if (intentExtras != null) {
            if (intentExtras.getString(personNoExtraKey) != null) {
                showProgress(true);
                fetchPersonInfo(intentExtras.getString(personNoExtraKey));
            }
        }

    }

    /**
     * Fetches the customer name using HttpHelper.authToken and sets it, trimmed, as the header
     * title, falling back to R.string.eos_name when the value is null. showProgress(false) is
     * reached only when the status is OK.
     */
    private void loadTitle() {
        showProgress(true);
        AccountApi.loadCustomerName(HttpHelper.authToken, new ResultListener() {
            @Override
            public void onResult(ApiResult result) {
                if (result.code != ResponseStatus.OK) {
                    handleUnauthorized(result);
                } else {
                    try {
                        StringResponse response = (StringResponse) result.body;
                        if (response.getResultType() == ResultCode.Ok.getCode()) {
                            String titleBody = response.getValue();
                            if (titleBody != null)
                                header.setTitle(titleBody.trim());
                            else header.setTitle(R.string.eos_name);

                        } else if (response.getResultType() == ResultCode.Fail.getCode()) {
                            ToastUtils.showErrorMessage(getBaseContext(), R.string.unhandled_error_from_server);
                        } else if (response.getResultType() == ResultCode.NotExistAnyData.getCode()) {
                            ToastUtils.showInfo(getBaseContext(), ResultCode.NotExistAnyData.getMessage());
                        } else if (response.getResultType() == ResultCode.CanNotLoad.getCode()) {
                            ToastUtils.handleServerError(getBaseContext(), response.getMessage());
                        }
                    } catch (Exception e) {
                        ToastUtils.showInfo(getBaseContext(), getResources().getString(R.string.unhandled_error_from_server));
                    }

                    showProgress(false);
                }
            }
        });
    }

    /**
     * Fills the text fields from currentUser, trimmed and passed through TextUtil.format, and
     * wires the toolbar to open a details dialog. It picks both images, asks for the request
     * counts, and schedules the menu load.
     */
    private void bindProfile() {
        nameText.setText(TextUtil.format(currentUser.getPersonName().trim()));
        personIdText.setText(currentUser.getPerno().trim());
        titleText.setText(TextUtil.format(currentUser.getPersonName().trim()));
        workingGroupText.setText(TextUtil.format(currentUser.getWorkGroup().trim()));
        sectionText.setText(TextUtil.format(currentUser.getSectionName().trim()));

        DisplayMetrics metrics = getBaseContext().getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        Log.i("=====*******====", " widthPixels " + screenWidth);
        screenHeight = metrics.heightPixels;
        // The dialog reads currentUser when it is clicked, so it reflects the profile at that
        // moment, not at bind time.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonInfoDialog personDialog = new PersonInfoDialog();
                personDialog.setData(currentUser.getSectionName().trim(), currentUser.getWorkGroup().trim(),
                        currentUser.getPersonName().trim(), currentUser.getPerno().toString().trim(), currentUser.getPersonImage());
                personDialog.show(getSupportFragmentManager(), "");
            }
        });
        // The image string is compared with the literal text "null". Only that text leads to a
        // default picture: a null sex or "1" gives man, "2" gives woman, and any other value
        // leaves both images unchanged.
        if (!(currentUser.getPersonImage().equals("null"))) {
            profileImage.setImageBitmap(TextUtil.decodeBitmap(currentUser.getPersonImage()));
            toolbarImage.setImageBitmap(TextUtil.decodeBitmap(currentUser.getPersonImage()));
        } else {
            if (currentUser.getSex() == null) {
                profileImage.setImageDrawable(getBaseContext().getResources().getDrawable(R.drawable.man));
                toolbarImage.setImageDrawable(getBaseContext().getResources().getDrawable(R.drawable.man));
            } else if (currentUser.getSex().equals("1")) {
                profileImage.setImageDrawable(getBaseContext().getResources().getDrawable(R.drawable.man));
                toolbarImage.setImageDrawable(getBaseContext().getResources().getDrawable(R.drawable.man));
            } else if (currentUser.getSex().equals("2")) {
                profileImage.setImageDrawable(getBaseContext().getResources().getDrawable(R.drawable.woman));
                toolbarImage.setImageDrawable(getBaseContext().getResources().getDrawable(R.drawable.woman));
            }
        }

        PermissionMenuBuilder.loadRequestCounts();
        lastUpdated = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());
        Log.i("===>", "true " + lastUpdated);

        // loadMenuItems leads to setupMenu, which reads canAddEntries. That flag is only set when
        // loadPermissionFlag's callback arrives; if the permission list comes first, that
        // callback builds the menu again.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Progress is shown again here and hidden at the end of setupMenu when the
                // permission list loads successfully.
                showProgress(true);
                loadMenuItems();
            }
        }, 1000);
    }

    /**
     * Asks for the period dates of the current Persian year and uses only the type of the first
     * period returned. An empty item list throws inside the try, ends with the info toast, and
     * leaves periodType unchanged.
     */
    private void loadPeriodType() {
        com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar mDateTime =
                new com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar();
        // The year sent is getPersianYear() minus 1300. For example, 1403 is sent as 103.
        int currentYear = mDateTime.getPersianYear() - 1300;
        IoApi.loadPeriodBeginAndEndDate(currentUser.getPerno(), currentYear, new ResultListener() {
            @Override
            public void onResult(ApiResult result) {
                showProgress(false);
                if (result.code != ResponseStatus.OK) {
                    handleUnauthorized(result);
                } else {
                    try {
                        TypedPeriodList response = (TypedPeriodList) result.body;
                        if (response.getResultType() == ResultCode.Ok.getCode()) {
                            TypedPeriod item = response.getItems().get(0);
                            // Only the string "1" selects Monthly; every other string selects
                            // Periodic.
                            if (item.getType().equals("1")) {
                                periodType = ReportPeriod.Monthly;
                            } else {
                                periodType = ReportPeriod.Periodic;
                            }

                        } else if (response.getResultType() == ResultCode.CanNotLoad.getCode()) {
                            ToastUtils.handleServerError(getBaseContext(), response.getMessage());
                        } else if (response.getResultType() == ResultCode.Fail.getCode()) {
                            ToastUtils.showErrorMessage(getBaseContext(), R.string.unhandled_error_from_server);
                        }
                    } catch (Exception e) {
                        ToastUtils.showInfo(getBaseContext(), getResources().getString(R.string.unhandled_error_from_server));
                    }
                }
            }
        });
    }

    /**
     * Reads the add-entries flag from checkEmploymentDate into canAddEntries. If menuAdapter
     * already exists, the menu was built with the earlier value, so the permission list is loaded
     * again to rebuild it.
     */
    private void loadPermissionFlag() {
        showProgress(true);
        AccountApi.checkEmploymentDate(currentUser.getPerno(), new ResultListener() {
            @Override
            public void onResult(ApiResult result) {
                showProgress(false);
                if (result.code != ResponseStatus.OK) {
                    handleUnauthorized(result);
                } else {
                    try {
                        BooleanResponse response = (BooleanResponse) result.body;
                        if (response.getResultType() == ResultCode.Ok.getCode()) {
                            canAddEntries = response.getPageNo();
                            if (menuAdapter != null) loadMenuItems();
                        } else if (response.getResultType() == ResultCode.Fail.getCode()) {
                            ToastUtils.showErrorMessage(getBaseContext(), R.string.unhandled_error_from_server);
                        }
                    } catch (Exception e) {
                        ToastUtils.showInfo(getBaseContext(), getResources().getString(R.string.unhandled_error_from_server));
                    }
                }
            }
        });
    }


    /**
     * Fetches the permission list for currentUser and passes the items to setupMenu on an Ok
     * result. It is called from bindProfile's delayed runnable, from loadPermissionFlag's callback
     * and from onResume, so the menu can be built more than once.
     */
    private void loadMenuItems() {
        AccountApi.loadPermissionList(currentUser.getPerno(), new ResultListener() {
            @Override
            public void onResult(ApiResult result) {
                if (result.code != ResponseStatus.OK) {
                    handleUnauthorized(result);
                } else {
                    try {
                        IntegerList response = (IntegerList) result.body;
                        if (response.getResultType() == ResultCode.Ok.getCode()) {
                            setupMenu(response.getItems());
                        } else if (response.getResultType() == ResultCode.CanNotFindPermission.getCode()) {
                            ToastUtils.handleServerError(getBaseContext(), ResultCode.CanNotFindPermission.getMessage());
                        } else if (response.getResultType() == ResultCode.Fail.getCode()) {
                            ToastUtils.showErrorMessage(getBaseContext(), R.string.unhandled_error_from_server);
                        }
                    } catch (Exception e) {
                        ToastUtils.showInfo(getBaseContext(), getResources().getString(R.string.unhandled_error_from_server));
                    }
                }
            }
        });
    }

    //  scroll changed event
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // verticalOffset is 0 when the bar is expanded and negative while it collapses. For
        // example, an offset of -270 with a range of 300 gives 0.9, which fades in the title and
        // switches the toolbar background. A range of 0 gives NaN, which fails both comparisons
        // and takes the else branch.
        final int maxScroll = appBarLayout.getTotalScrollRange();
        float percentage = (float) Math.abs(verticalOffset) / (float) maxScroll;
        scrollRatio = percentage;
        updateTitleVisibility(percentage);
        // The 0.89 threshold sits just below the title's 0.9, so the background switches slightly
        // before the title appears.
        if (scrollRatio >= 0.89) {
            if (toolbarBackgroundDefault) {
                Animation slideAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide);
                toolbar.startAnimation(slideAnimation);
                toolbar.setBackground(getResources().getDrawable(R.drawable.hf));
                toolbarBackgroundDefault = false;
            }

        } else {
            toolbarBackgroundDefault = true;
            // The transparent background is set on every offset change below the threshold, not
            // only when the threshold is crossed.
            toolbar.setBackground(getResources().getDrawable(R.color.transparent));
        }
    }

    /**
     * The first press only arms backPressedOnce and shows a styled toast; the flag is cleared
     * again after 3000 ms unless a second press finishes the activity first.
     */
    @Override
    public void onBackPressed() {
        if (backPressedOnce) {
            super.onBackPressed();
            this.finish();
            return;
        }
        this.backPressedOnce = true;
        Toast toast = Toast.makeText(this, getResources().getString(R.string.click_back_again), Toast.LENGTH_LONG);
        View v = toast.getView();
        v.setBackgroundResource(R.drawable.toast_background);
        toast.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                backPressedOnce = false;
            }
        }, 3 * 1000);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // bindViews must run before readIntentExtras, because the profile callbacks write to the
        // views it looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        bindViews();
        readIntentExtras();
    }

    @Override
    protected void onDestroy() {
        // Clearing the static hasCachedMenu and the adapter's static arrayFlag means a later
        // instance does not take this instance's menu as cached.
        super.onDestroy();
        hasCachedMenu = false;
        GroupRecyclerAdapter.arrayFlag = null;
    }

    @Override
    protected void onResume() {
        // Cleared on every resume; it is refilled below only when the menu is rebuilt from the
        // adapter's flags.
        cachedMenuFlags = null;
        showProgress(true);
        if (intentExtras != null) {
            if (intentExtras.getString(personNoExtraKey) != null) {
                // Refreshes the vacation, mission and in/out counts into PermissionMenuBuilder's
                // static fields for the person number from the intent.
                AccountApi.loadAllStateForAdmin(intentExtras.getString(personNoExtraKey), new ResultListener() {
                    @Override
                    public void onResult(ApiResult result) {
                        showProgress(false);
                        if (result.code != ResponseStatus.OK) {
                            handleUnauthorized(result);
                        } else {
                            try {
                                CountsResponse response = (CountsResponse) result.body;
                                if (response.getResultType() == ResultCode.Ok.getCode()) {
                                    Counts item = response.getCounts();
                                    PermissionMenuBuilder.vacationCount = item.getVacationNum();
                                    PermissionMenuBuilder.missionCount = item.getMissionNum();
                                    PermissionMenuBuilder.inOutCount = item.getIoNum();

                                } else if (response.getResultType() == ResultCode.Fail.getCode()) {
                                    ToastUtils.showErrorMessage(getBaseContext(), R.string.unhandled_error_from_server);
                                }
                            } catch (Exception e) {
                                ToastUtils.showInfo(getBaseContext(), getResources().getString(R.string.unhandled_error_from_server));
                            }
                        }
                    }
                });


                // arrayFlag is only non-null once a menu has been built, and onDestroy clears
                // it. So the menu is rebuilt here only on a return to a live activity, with the
                // adapter's flags kept as cachedMenuFlags.
                if (GroupRecyclerAdapter.arrayFlag != null) {
                    cachedMenuFlags = GroupRecyclerAdapter.arrayFlag;
                    hasCachedMenu = true;
                    loadMenuItems();
                }
            }

        }
        // This runs before the request above can answer, so the progress indicator is shown only
        // briefly here, and the callback hides it again.
        showProgress(false);
        // super.onResume is called last, after the requests above have been started.
        super.onResume();
    }
}
